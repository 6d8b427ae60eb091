/*
 * Toggles the camera change layout between visible and gone on each click. The shown state is kept
 * in a static field of the activity rather than read from the view.
 */
package com.talletia.ar.client.ui;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {
	final VRSceneActivity activity;

	ToggleVisibilityListener(VRSceneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!VRSceneActivity.cameraPanelShown) {
			VRSceneActivity.cameraPanelShown = true;
			activity.cameraChangeLayout.setVisibility(View.VISIBLE);
		} else {
			VRSceneActivity.cameraPanelShown = false;
			activity.cameraChangeLayout.setVisibility(View.GONE);
		}
	}
}
