/*
 * Home tab handler with two roles, chosen by homeShown. A click while another tab is shown embeds
 * ARClientActivity under the id "home"; a click while home is already shown starts manual
 * recognition on that same instance.
 */
package com.talletia.ar;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.talletia.estate360.R;

class HomeTabClickListener implements View.OnClickListener {
	final MainGroupActivity activity;

	HomeTabClickListener(MainGroupActivity mainGroupActivity) {
		this.activity = mainGroupActivity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.homeShown){
			activity.homeShown = true;
			activity.updateTabIcons();
			// The tab icon follows the current recognition mode, visual or location.
			if (AppConfig.isVisualRecog){
				activity.homeTab.setImageResource(R.drawable.btn_show_home_visual_bg);
			}
			else {
				activity.homeTab.setImageResource(R.drawable.btn_show_home_location_bg);
			}
			activity.containerBody.removeAllViews();
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			     activity.containerBody
					.addView(
							activity.getLocalActivityManager()
									.startActivity("home",
											new Intent(activity, ARClientActivity.class)
													.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
									.getDecorView(),
							layoutParams);
		}
		else {
			//ARClientActivity中的手动识别功能
			ARClientActivity arClientActivity = (ARClientActivity) activity.
					getLocalActivityManager().getActivity("home");
			// This relies on the "home" entry created by the first branch; getActivity returns the
			// instance running under that id.
			arClientActivity.startManualRecognition();
		}
	}

}
