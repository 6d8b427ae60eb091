/*
 * Turns a tapped item into a load request. It stores the tapped index on the renderer, then raises
 * one pending flag chosen by the renderer's current loadType: 0 to 3 are model slots, 4 is the
 * floor texture and 5 is the wall texture.
 */
package com.talletia.ar.client.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final VRSceneActivity activity;

	ItemClickListener(VRSceneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only i == position matches, so the body runs once for any position below the item count.
		// A loadType outside 0 to 5 stores the index but raises no flag.
		for (int i = 0; i < parent.getCount(); i++) {
			if (position == i) {
				activity.engineRenderer.selectedIndex = i;
				switch (activity.engineRenderer.loadType) {
				case 0:
					activity.engineRenderer.firstModelPending = true;
					break;
				case 1:
					activity.engineRenderer.secondModelPending = true;
					break;
				case 2:
					activity.engineRenderer.thirdModelPending = true;
					break;
				case 3:
					activity.engineRenderer.fourthModelPending = true;
					break;
				case 4:
					activity.engineRenderer.floorTexturePending = true;
					break;
				case 5:
					activity.engineRenderer.wallTexturePending = true;
					break;
				}
			}
		}
	}
}
