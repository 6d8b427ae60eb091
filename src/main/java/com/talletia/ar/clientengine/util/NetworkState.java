/*
 * A BroadcastReceiver plus static helpers that query the connectivity, telephony and Wi-Fi system
 * services. onReceive sets a static flag when a connectivity-change broadcast arrives. The flag
 * stays set until setNetworkChanged(false), so code polls isNetworkChanged to notice changes. The
 * three check methods describe the active network as a string label: by APN substring, by subtype
 * name, or by coarse 2G/3G group. Each returns "nonetwork" when there is no active network.
 * getCellID and the Wi-Fi getters read the current cell location and the current Wi-Fi connection
 * info.
 */
package com.talletia.ar.clientengine.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

public class NetworkState extends BroadcastReceiver {
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * Subtype codes whose values equal the TelephonyManager constants of the same names.
	 */
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;
	/**
	 * Set by onReceive; only setNetworkChanged clears it.
	 */
	private static boolean networkChanged = false;
	
	public static final String checkAPN(Context context) {
		// 获取联接管理器对象
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which leads to "nonetwork" below.
		NetworkInfo workinfo = cm.getActiveNetworkInfo();
		String net = "";
		// Wi-Fi is matched case-insensitively by type name and is checked before any APN test.
		if (workinfo != null && workinfo.getTypeName().toLowerCase().contains("wifi")) {
			net = "wifi";
		}
		else if (workinfo != null && workinfo.getExtraInfo() != null) {
			String apn = workinfo.getExtraInfo().toLowerCase();
			// The first matching substring wins, in this order; e.g. extra info "3GNET" is
			// lower-cased and returns "3gnet", and text matching none of them returns "unknown".
			if (apn.contains("cmwap"))
				net = "cmwap";
			else if (apn.contains("cmnet"))
				net = "cmnet";
			else if (apn.contains("3gwap"))
				net = "3gwap";
			else if (apn.contains("3gnet"))
				net = "3gnet";
			else if (apn.contains("uniwap"))
				net = "uniwap";
			else if (apn.contains("uninet"))
				net = "uninet";
			else if (apn.contains("ctwap"))
				net = "ctwap";
			else if (apn.contains("ctnet"))
				net = "ctnet";
			else
				net = "unknown";
		} else if (workinfo != null) {
			// Active network with no extra info, so no APN can be matched.
			net = "unknown";
		} else {
			net = "nonetwork";
		}
		return net;
	}
	
	public static final String checkNetworkName(Context context) {
	    ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
	    String net = "";
	    int networkType;
	    if (networkInfo != null) {
	    	networkType = networkInfo.getType();
	      // Wi-Fi gives "wifi", mobile gives the platform subtype name, and any other type gives
	      // an empty string.
	      net = (networkType == ConnectivityManager.TYPE_WIFI) ? "wifi" : "";
	      if (networkType == ConnectivityManager.TYPE_MOBILE) {
		        net = networkInfo.getSubtypeName();
	      }
	    } 
	    else 
	    	net = "nonetwork";
	    return net;
	}
	
	public static final String checkNetworkType(Context context) {
		// 获取联接管理器对象
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = manager.getActiveNetworkInfo();
		String str = "";
		if (net != null) {
			int type = net.getType();
			str = (type == ConnectivityManager.TYPE_WIFI) ? "wifi" : "";
			if (type == ConnectivityManager.TYPE_MOBILE) {
				// Groups mobile subtypes into generations; LTE and HSPA+ fall in "3G", e.g. EDGE
				// gives "2G", and unlisted subtypes give "unknown".
				switch (net.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_LTE: {
					str = "3G";
					break;
				}
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN: {

					str = "2G";
					break;
				}
				default:
					str = "unknown";
				}
			}
		} else {
			str = "nonetwork";
		}

		return str;
	}
	
	/**
	 * 返回基站的ID信息
	 * @param context
	 * @return
	 */
	public static final int getCellID(Context context) {
		TelephonyManager mgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);		

		// May be null; then neither type check below matches and -1 is returned.
		CellLocation cellLocation = mgr.getCellLocation();

		// Stays -1 unless a GSM or CDMA location is found.
		int cellID = -1;
		
        // GSM网络获取CID的方式
        if (cellLocation instanceof GsmCellLocation) { 
            GsmCellLocation gsmlocation = (GsmCellLocation) cellLocation; 
            cellID = gsmlocation.getCid();// 获取基站编号
        	
        } else if (cellLocation instanceof CdmaCellLocation) {
        // CDMA网络获取基站编号的方式
            CdmaCellLocation cdmalocation = (CdmaCellLocation)cellLocation;
            cellID = cdmalocation.getBaseStationId();   //获取基站编号
        }  
		
		return cellID;
	}
	
	/**
	 * 返回Wifi的Mac信息
	 * @param context
	 * @return
	 */
	public static String getWifiMacAddr(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		// Read from the current connection info.
		return info.getMacAddress();			
	}
	
	/**
	 * 返回Wifi的网络ID信息
	 * @param context
	 * @return
	 */
	public static int getWifiNetworkID(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		return info.getNetworkId();					
	}
	public static boolean isNetworkChanged() {
		return networkChanged;
	}

	public static void setNetworkChanged(boolean networkChanged) {
		NetworkState.networkChanged = networkChanged;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// TextUtils.equals also handles a null action without throwing.
		if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
			networkChanged = true;
		}
	}
}
