/*
 * Click handler that toggles the radar view of ARClientActivity between visible and gone.
 */
package com.talletia.ar;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {

	final ARClientActivity activity;

	ToggleVisibilityListener(ARClientActivity arclientactivity) {
		this.activity = arclientactivity;
	}

    @Override
	public void onClick(View view) {
		// INVISIBLE also counts as hidden here, so a click on an invisible radar makes it VISIBLE.
		if (activity.radarView.getVisibility() != View.VISIBLE) {
			activity.radarView.setVisibility(View.VISIBLE);
		} else {
			activity.radarView.setVisibility(View.GONE);
		}
	}
}
