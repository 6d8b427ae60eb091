/*
 * Keeps the device's latest position. When the configured location type is "1", startLocation
 * sends one PositionReq with the configured number and credentials, and the answer arrives through
 * success. Otherwise it registers with LocationManager for GPS and network fixes, which arrive
 * through onLocationChanged. initLocClient must run before any call that uses the manager. Both
 * paths write lastLocation and locType, which getLastLocation and getLocData read.
 */
package com.talletia.ar.clientengine.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.configuration.ARConfiguration;
import com.talletia.ar.clientengine.map.BDLocationData;
import com.talletia.ar.clientengine.model.request.PositionReq;
import com.talletia.ar.clientengine.model.response.PositionRes;
import com.talletia.ar.clientengine.network.RequestDistribute;
import com.talletia.ar.clientengine.network.callback.RequestCallback;
import com.talletia.ar.clientengine.util.LoggerUtil;

/**
 * 
 * @Package: com.talletia.ar.clientengine.location
 * @ClassName: LocationServer
 * @Description: 定位服务，保存设备的最新位置。位置来自系统的LocationManager；
 *               位置类型为1时改由定位服务(PositionReq)给出。
 *
 */
public class LocationServer implements LocationListener, RequestCallback {
	private static LocationServer instance = null;

	private LocationManager locationManager = null;

	/**
	 * Null until a first fix arrives or getLastLocation finds a last known one.
	 */
	private volatile Location lastLocation = null;

	/** 0 未知，1 基站，2 WIFI，3 GPS */
	private volatile int locType = 0;

	/** false 为省电模式，不使用GPS */
	private boolean openGps = true;

	/**
	 * True between startLocation and stopLocation; setOpenGps re-registers only while it is set.
	 */
	private boolean started = false;

	private LocationServer() {

	}

	public static LocationServer getInstance() {
		if (instance == null) {
			instance = new LocationServer();
		}
		return instance;
	}

	public void initLocClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void startLocation() {
		started = true;
		// Written as "1".equals so that a null location type takes the LocationManager path.
		if ("1".equals(ARConfiguration.getLOCATION_TYPE())) {
			// 从定位服务获取本机位置
			PositionReq positionReq = new PositionReq("PositionReq", "LocationServer");
			positionReq.setNumber(ARConfiguration.getNumber());
			positionReq.setUsername(ARConfiguration.getUsername());
			positionReq.setPassword(ARConfiguration.getPassword());
			// This is a single request, so the position is not refreshed until startLocation is
			// called again.
			RequestDistribute.getInstance().startMission(positionReq, this);
		} else {
			requestUpdates();
		}
	}

	public void stopLocation() {
		started = false;
		if (locationManager != null) {
			// Only the LocationManager registration is removed; a PositionReq already sent can
			// still deliver its answer through success.
			locationManager.removeUpdates(this);
		}
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
		// 正在定位时按新的模式重新注册
		if (started && !"1".equals(ARConfiguration.getLOCATION_TYPE())) {
			requestUpdates();
		}
	}

	private void requestUpdates() {
		// Dropping the old registration first means that turning openGps off really stops GPS
		// updates instead of leaving them active.
		locationManager.removeUpdates(this);
		try {
			if (openGps && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
				// Updates come every 5000 ms with no minimum distance; with both providers
				// registered, whichever fix arrives last wins.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
			}
			if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 0, this);
			}
		} catch (SecurityException e) {
			LoggerUtil.getInstance().log(Level.ERROR, e);
		}
	}

	public Location getLastLocation() {
		// 尚未收到定位结果时，取系统保存的上次位置
		if (lastLocation == null && locationManager != null
				&& !"1".equals(ARConfiguration.getLOCATION_TYPE())) {
			try {
				// GPS is tried first unless power saving turned it off, then the network provider.
				Location location = openGps ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
				if (location == null) {
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (location != null) {
					// The fix goes through onLocationChanged, so locType is set to match that
					// fix's provider.
					onLocationChanged(location);
				}
			} catch (SecurityException e) {
				LoggerUtil.getInstance().log(Level.ERROR, e);
			}
		}
		return lastLocation;
	}

	public int getLocType() {
		return locType;
	}

	public BDLocationData getLocData() {
		Location location = getLastLocation();
		if (location == null) {
			return null;
		}
		BDLocationData locData = new BDLocationData();
		locData.latitude = location.getLatitude();
		locData.longitude = location.getLongitude();
		locData.accuracy = location.getAccuracy();
		// The bearing is copied as direction; a fix with no bearing gives 0.
		locData.direction = location.getBearing();
		return locData;
	}

	@Override
	public void onLocationChanged(Location location) {
		LoggerUtil.getInstance().log(Level.DEBUG, "LocationServer:" + location.getProvider()
				+ " latitude:=" + location.getLatitude() + " , longitude:=" + location.getLongitude());
		// 网络定位分不清基站与WIFI，记为未知
		locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 3 : 0;
		lastLocation = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/** 定位服务的应答 */
	@Override
	public void success(Object result) {
		if (result instanceof PositionRes) {
			PositionRes positionRes = (PositionRes) result;
			Location location = new Location("position");
			// The service gives coordinates as strings; a malformed or null one makes parseDouble
			// throw out of this callback.
			location.setLatitude(Double.parseDouble(positionRes.getLatitude()));
			location.setLongitude(Double.parseDouble(positionRes.getLongitude()));
			location.setAccuracy(positionRes.getRadius());
			location.setBearing(positionRes.getDirection());
			location.setSpeed((float) positionRes.getSpeed());
			location.setTime(System.currentTimeMillis());
			LoggerUtil.getInstance().log(Level.DEBUG, "LocationServer:定位服务 latitude:=" + location.getLatitude()
					+ " , longitude:=" + location.getLongitude());
			// 定位服务按号码给出基站位置
			locType = 1;
			lastLocation = location;
		} else {
			// Any other result type leaves the previous position untouched.
			LoggerUtil.getInstance().log(Level.ERROR, "LocationServer:定位服务失败");
		}
	}

	@Override
	public void fail(Object result) {
		// A failed request also leaves lastLocation as it was.
		LoggerUtil.getInstance().log(Level.ERROR, "LocationServer:定位服务失败 " + result);
	}

	@Override
	public void acceptData(Object result) {
	}
}
