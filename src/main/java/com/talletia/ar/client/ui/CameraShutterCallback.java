/*
 * Shutter callback whose handler does nothing when the shutter fires; it only holds a reference to
 * the camera view.
 */
package com.talletia.ar.client.ui;

import android.hardware.Camera;

class CameraShutterCallback implements Camera.ShutterCallback {
	final CustomCameraView cameraView;

	CameraShutterCallback(CustomCameraView view) {
		this.cameraView = view;
	}

	@Override
	public void onShutter() {
	}
}
