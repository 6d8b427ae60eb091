/*
 * Lazily creates one process-wide wrapper around the system SensorManager. It uses it to attach
 * the project's accelerometer and orientation listeners at game rate, or to detach a listener.
 */
package com.talletia.ar.clientengine.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 ** AR自带的传感器管理类，用户调用传感器时需要通过这个类 来实例化特定的传感器
 **/

public class SensorManager4Ar {
	private static final String TAG = "SensorManager4Ar";
	private static SensorManager4Ar sensorManager4Ar;
	// 基础传感器管理
	private SensorManager sensorMan = null;

	private SensorManager4Ar(Context context) {
		sensorMan = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
	}
	
	/**
	 * Only the first call's context is used; later contexts are ignored once the instance exists.
	 */
	public static SensorManager4Ar instance(Context context){
		if (sensorManager4Ar == null) {
			sensorManager4Ar = new SensorManager4Ar(context);
		}
		return sensorManager4Ar;
	}

	public void registerAccelerometerListener(
			ARAccelerometerListener accelerometerListener) {
		// When the device has no default sensor of this type, nothing is registered and only an
		// error is logged, so the listener never receives events.
		if (sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
			sensorMan.registerListener(accelerometerListener,
					sensorMan.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		} else {
			Log.e(TAG, "No Accelerometer Sensor!");
		}
	}

	public void registerOrientationListener(
			AROrientationListener orientationListener) {
		if (sensorMan.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
			sensorMan.registerListener(orientationListener,
					sensorMan.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_GAME);
		} else {
			Log.e(TAG, "No Orientation Sensor!");
		}
	}

	/**
	 * Detaches the listener from every sensor it was registered for.
	 */
	public void unregisterListener(SensorEventListener listener) {
		sensorMan.unregisterListener(listener);
	}

}
