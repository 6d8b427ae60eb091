/*
 * Click handler that asks the renderer to reset its camera by raising a pending flag; the renderer
 * does the reset itself.
 */
package com.talletia.ar.client.ui;

import android.view.View;

class CameraResetClickListener implements View.OnClickListener {
	final VRSceneActivity activity;

	CameraResetClickListener(VRSceneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.engineRenderer.resetCameraPending = true;
	}
}
