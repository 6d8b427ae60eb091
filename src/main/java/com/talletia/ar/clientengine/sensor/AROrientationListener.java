/*
 * Receives orientation events and stores azimuth, pitch and roll in static fields shared by every
 * instance. On each event it pushes the heading and the last known location to optional radar and
 * POI views. The location list is also static, so all listeners and the views driven by this class
 * draw the same points. Call setLocationList before addLocationList, and register the listener
 * through SensorManager4Ar so that events arrive.
 */
package com.talletia.ar.clientengine.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;

import com.talletia.ar.clientengine.location.LocationServer;
import com.talletia.ar.clientengine.widget.PoisView;
import com.talletia.ar.clientengine.widget.RadarView;

import java.util.List;

/**
 ** AR方向传感器类
 **/

public class AROrientationListener implements SensorEventListener {

	private static List<Location> mLocationList;

	private static float azimuth = 0; // 左右
	private static float pitch = 0; // 上下
	private static float roll = 0;

	public static float getAzimuth() {
		return azimuth;
	}

	public static List<Location> getLocationList() {
		return mLocationList;
	}

	public static float getPitch() {
		return pitch;
	}

	public static float getRoll() {
		return roll;
	}

	private Location mCurLocation;
	private float mDirection;
	private PoisView mPoiView;
	private RadarView mRadarView;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			setAzimuth(event.values[0]);
			setPitch(event.values[1]);
			setRoll(event.values[2]);
			run();
		}
		return;
	}

	protected void run() {

		// The heading is passed on negated: an azimuth of 90 reaches both views as -90.
		mDirection = AROrientationListener.getAzimuth();
		mCurLocation = LocationServer.getInstance().getLastLocation();

		// Either view may be unset; each is updated only when it has been set.
		if (mRadarView != null) {
			mRadarView.updateDirection(-mDirection, mCurLocation,
					mLocationList);
		}

		if (mPoiView != null) {
			// 更新POI数据
			mPoiView.updateDirection(-mDirection, mCurLocation, mLocationList);
		}

	}

	/**
	 * Appends to the shared list, so it needs a prior setLocationList call with a list that
	 * supports addAll.
	 */
	public void addLocationList(List<Location> locationList) {
		mLocationList.addAll(locationList);
	}

	public PoisView getPoiView() {
		return mPoiView;
	}

	public RadarView getRadarView() {
		return mRadarView;
	}

	public void setAzimuth(float azimuth) {
		AROrientationListener.azimuth = azimuth;
	}

	public void setLocationList(List<Location> locationList) {
		AROrientationListener.mLocationList = locationList;
	}

	public void setPitch(float pitch) {
		AROrientationListener.pitch = pitch;
	}

	public void setPoiView(PoisView poiView) {
		this.mPoiView = poiView;
	}

	public void setRadarView(RadarView radarView) {
		this.mRadarView = radarView;
	}

	public void setRoll(float roll) {
		AROrientationListener.roll = roll;
	}

}
