/*
 * Caches the latest accelerometer reading as three floats and then calls an empty run() hook, so a
 * subclass can react to each new sample by reading the getters inside run().
 */
package com.talletia.ar.clientengine.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ARAccelerometerListener implements SensorEventListener {

	// 重力感应传感器（加速度传感器）

	private float accelerometerOnX;
	private float accelerometerOnY;
	private float accelerometerOnZ;

	public float getAccelerometerOnX() {
		return accelerometerOnX;
	}

	public float getAccelerometerOnY() {
		return accelerometerOnY;
	}

	public float getAccelerometerOnZ() {
		return accelerometerOnZ;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events from other sensors are ignored, so the cached values and run() change only on
		// accelerometer samples.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerOnX = event.values[SensorManager.DATA_X];
			accelerometerOnY = event.values[SensorManager.DATA_Y];
			accelerometerOnZ = event.values[SensorManager.DATA_Z];
			run();
		}
		return;
	}

	/**
	 * Called after all three axes are stored, so an override sees a consistent sample.
	 */
	protected void run() {
		// 内容由用户指定
	}

	public void setAccelerometerOnX(float accelerometerOnX) {
		this.accelerometerOnX = accelerometerOnX;
	}

	public void setAccelerometerOnY(float accelerometerOnY) {
		this.accelerometerOnY = accelerometerOnY;
	}

	public void setAccelerometerOnZ(float accelerometerOnZ) {
		this.accelerometerOnZ = accelerometerOnZ;
	}

}
