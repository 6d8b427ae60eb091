/*
 * Feeds each preview frame to the tracker once a key frame has been set on the camera view. A
 * non-null result is passed to the hosting activity to update the tracked position.
 */
package com.talletia.ar.client.ui;

import android.hardware.Camera;

import com.google.code.microlog4android.Level;
import com.talletia.ar.ARClientActivity;
import com.talletia.ar.clientengine.util.LoggerUtil;

class PreviewFrameCallback implements Camera.PreviewCallback {

	final CameraSurfaceCallback surfaceCallback;

	PreviewFrameCallback(CameraSurfaceCallback callback) {
		this.surfaceCallback = callback;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Until keyFrameSet is true, frames are dropped without any tracking work.
		if (!this.surfaceCallback.cameraView.keyFrameSet) {
			return;
		}
		LoggerUtil.getInstance().log(Level.DEBUG, "开始计算跟踪结果");

		// processFrame runs outside the try, so its exceptions are not caught here.
		double[] trackResult = this.surfaceCallback.cameraView.trackManager.processFrame(data);
		LoggerUtil.getInstance().log(Level.DEBUG, "获得跟踪结果");
		try {
			// The view's context must be an ARClientActivity; otherwise the cast throws, and that
			// exception is only logged.
			if (trackResult != null) {
				((ARClientActivity) (surfaceCallback.cameraView.context))
						.updateTrackingPosition(trackResult);
			} else {
				LoggerUtil.getInstance().log(Level.INFO, "定位跟踪结果为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtil.getInstance().log(Level.ERROR, e);
		}
	}
}
