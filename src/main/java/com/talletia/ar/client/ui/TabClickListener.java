/*
 * Makes a tab choose the renderer's load type and open its grid like an accordion. Opening one tab
 * collapses any other expanded grid, and clicking an open tab collapses it. gridExpanded and
 * gridViews are parallel lists indexed by tab.
 */
package com.talletia.ar.client.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final VRSceneActivity activity;
	private int index;

	public TabClickListener(VRSceneActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// loadType is set even when this click collapses the grid.
		activity.engineRenderer.loadType = index;
		if (!activity.gridExpanded.get(index)) {
			for (int i = 0; i < activity.gridExpanded.size(); i++) {
				if (activity.gridExpanded.get(i)) {
					activity.gridExpanded.set(i, false);
					activity.gridViews.get(i).setVisibility(View.GONE);
				}
			}
			activity.gridViews.get(index).setVisibility(View.VISIBLE);
			activity.gridExpanded.set(index, true);
		} else {
			activity.gridViews.get(index).setVisibility(View.GONE);
			activity.gridExpanded.set(index, false);
		}
	}
}
