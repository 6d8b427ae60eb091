/*
 * Click handler for the setting tab of the MainGroupActivity tab host. It resets the tab icons and
 * highlights the setting tab. It then replaces everything in the body area with the decor view of
 * SettingActivity, started under the id "setting" in the local activity manager.
 */
package com.talletia.ar;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.talletia.estate360.R;

class SettingTabClickListener implements View.OnClickListener {
	final MainGroupActivity activity;

	SettingTabClickListener(MainGroupActivity mainGroupActivity) {
		this.activity = mainGroupActivity;
	}

	@Override
	public void onClick(View v) {
		// Clears the home flag so the next home click reloads home.
		activity.homeShown = false;
		activity.updateTabIcons();
		activity.settingTab.setImageResource(R.drawable.icon_setting_highlight);
		// The body is emptied first, so only the setting screen's view remains in it.
		activity.containerBody.removeAllViews();
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Starting the same id with FLAG_ACTIVITY_SINGLE_TOP lets the local activity manager reuse
		// a SettingActivity that is already running instead of building another.
		activity.containerBody
				.addView(
						activity.getLocalActivityManager()
								.startActivity("setting",
										new Intent(activity, SettingActivity.class)
												.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
								.getDecorView(),
						layoutParams);
	}
}
