/*
 * Static helpers that read device facts from the SDK build info, sysfs, the connectivity service
 * and the display metrics; each reads its value on the spot and caches nothing.
 */
package com.talletia.ar.clientengine.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Facts about the phone: SDK level, CPU speed, access point, storage and screen size.
 */
public class PhoneInfoUtil {

	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 最大CPU频率，单位MHz；读不到时为0
	 */
	public static int getMaxCpuFreq() {
		// Declared outside the try so that finally can close it whatever the parse does.
		BufferedReader reader = null;
		try {
			// For a file value of 1512500 kHz, integer division gives 1512 MHz and drops the
			// remainder.
			reader = new BufferedReader(new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			// The file gives kHz.
			return Integer.parseInt(reader.readLine().trim()) / 1000;
		} catch (Exception e) {
			// A missing file, an empty file (readLine gives null) or non-numeric text all land
			// here.
			return 0;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 当前接入点名称（小写），无移动网络时为空串
	 */
	public static String getAPN(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Wi-Fi, no active network, or a mobile network without extra info all give the empty
		// string.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE
				|| info.getExtraInfo() == null) {
			return "";
		}
		return info.getExtraInfo().toLowerCase();
	}

	public static boolean isExistSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int getWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Taken from the current display metrics, so width and height follow the current
		// orientation.
		return dm.widthPixels;
	}

	public static int getHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
