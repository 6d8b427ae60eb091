/*
 * Tab handler for MainGroupActivity that shows DecorateActivity inside the shared container body.
 * It clears the home state, resets the tab icons and highlights the decorate tab, then embeds the
 * child activity's window.
 */
package com.talletia.ar;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.talletia.estate360.R;

class DecorateTabClickListener implements View.OnClickListener {
	final MainGroupActivity activity;

	DecorateTabClickListener(MainGroupActivity mainGroupActivity) {
		this.activity = mainGroupActivity;
	}

	@Override
	public void onClick(View v) {
		// Clearing homeShown makes the next home-tab click reload the home screen instead of
		// starting recognition.
		activity.homeShown = false;
		activity.updateTabIcons();
		activity.decorateTab.setImageResource(R.drawable.icon_decorate_highlight);
		activity.containerBody.removeAllViews();
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Because of the id "decorate" and SINGLE_TOP, LocalActivityManager reuses a running
		// instance and delivers onNewIntent instead of creating a new one.
		activity.containerBody
				.addView(
						activity.getLocalActivityManager()
								.startActivity("decorate",
										new Intent(activity, DecorateActivity.class)
												.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
								.getDecorView(),
						layoutParams);
	}
}
