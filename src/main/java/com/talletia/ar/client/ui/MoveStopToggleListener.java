/*
 * Flips the renderer's cameraControl flag on each click and relabels the button to match: the
 * label reads move when the flag is enabled and still when it is disabled.
 */
package com.talletia.ar.client.ui;

import android.view.View;

class MoveStopToggleListener implements View.OnClickListener {
	final VRSceneActivity activity;

	MoveStopToggleListener(VRSceneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.engineRenderer.cameraControl) {
			activity.engineRenderer.cameraControl = true;
			activity.cameraMoveButton.setText("移动");
		} else {
			activity.engineRenderer.cameraControl = false;
			activity.cameraMoveButton.setText("静止");
		}
	}
}
