/*
 * Favourites tab handler. It highlights the tab and, only when a phone number is set, embeds
 * WebViewActivity in the container body with a page path built from that number. Without a number
 * it shows a toast and leaves the previous content in place, even though the tab icon is already
 * highlighted.
 */
package com.talletia.ar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talletia.estate360.R;
import com.talletia.estate360.WebViewActivity;

class FavouriteTabClickListener implements View.OnClickListener {
	final MainGroupActivity activity;

	FavouriteTabClickListener(MainGroupActivity mainGroupActivity) {
		this.activity = mainGroupActivity;
	}

	@Override
	public void onClick(View v) {
		activity.homeShown = false;
		activity.updateTabIcons();
		activity.favouriteTab.setImageResource(R.drawable.icon_favourite_highlight);

		// A null or empty number blocks loading because the page path needs it.
		if (AppConfig.phoneNumber == null || AppConfig.phoneNumber.length() <= 0) {
			Toast.makeText(activity, "您需要先设置本机号码!", Toast.LENGTH_SHORT).show();
		}
		else {
			activity.containerBody.removeAllViews();
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// With the number 13300000000 the page extra becomes "/favourite/13300000000".
			bundle.putString("page", "/favourite/" + AppConfig.phoneNumber);
			intent.putExtras(bundle);
			intent.setClass(activity, WebViewActivity.class)
				  .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The id "favourite" plus SINGLE_TOP makes LocalActivityManager reuse a running
			// instance rather than start another.
			activity.containerBody
				.addView(
						activity.getLocalActivityManager()
								.startActivity("favourite",
										intent).getDecorView(),
						layoutParams);
		}
	}
}
