/*
 * Rounds each device orientation reading to the nearest multiple of 90 and stores it on the camera
 * view.
 */
package com.talletia.ar.client.ui;

import android.content.Context;
import android.view.OrientationEventListener;

class DeviceOrientationListener extends OrientationEventListener {
	final CustomCameraView cameraView;

	DeviceOrientationListener(CustomCameraView view, Context context) {
		super(context);
		this.cameraView = view;
	}

	@Override
	public void onOrientationChanged(int degrees) {
		// For example, 50 gives 95/90*90 = 90, and 330 gives 360 rather than 0; the unknown
		// reading -1 rounds to 0.
		this.cameraView.deviceOrientationDegree = (degrees + 45) / 90 * 90;
	}
}
