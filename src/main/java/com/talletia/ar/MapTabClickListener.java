/*
 * Map tab handler that highlights the map tab and embeds ARMapActivity in the container body under
 * the id "map".
 */
package com.talletia.ar;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.talletia.estate360.ARMapActivity;
import com.talletia.estate360.R;

class MapTabClickListener implements View.OnClickListener {
	final MainGroupActivity activity;

	MapTabClickListener(MainGroupActivity mainGroupActivity) {
		this.activity = mainGroupActivity;
	}

	@Override
	public void onClick(View v) {
		// homeShown false means the home tab is not current, so its next click reloads it.
		activity.homeShown = false;
		activity.updateTabIcons();
		activity.mapTab.setImageResource(R.drawable.icon_map_highlight);
		activity.containerBody.removeAllViews();
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
				// Unlike the other tabs it uses CLEAR_TOP, so LocalActivityManager destroys any
				// running "map" instance and starts a fresh one on each click.
				activity.containerBody.addView(activity.getLocalActivityManager().startActivity(
						"map", new Intent(activity, ARMapActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView(),
						layoutParams);
	}
}
