/*
 * Picture callback whose handler discards the delivered image data; it only holds a reference to
 * the camera view.
 */
package com.talletia.ar.client.ui;

import android.hardware.Camera;

class EmptyPictureCallback implements Camera.PictureCallback {
	final CustomCameraView cameraView;

	EmptyPictureCallback(CustomCameraView view) {
		this.cameraView = view;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
	}
}
