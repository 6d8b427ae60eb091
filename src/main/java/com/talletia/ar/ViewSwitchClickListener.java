/*
 * Maps the clicked view's integer tag to a switchView mode on ARClientActivity.
 */
package com.talletia.ar;

import android.view.View;

class ViewSwitchClickListener implements View.OnClickListener
{
    final ARClientActivity activity;

    ViewSwitchClickListener(ARClientActivity arclientactivity) {
    	this.activity = arclientactivity;
    }

    @Override
	public void onClick(View v)
    {
        // The tag is unboxed as an Integer. Tag 0 leads to view 2 only when arEnabled is 1 and to
        // view 3 otherwise; tags without a case do nothing.
        int tag = (Integer)v.getTag();
        switch (tag) {
        case 0:
			if (AppConfig.arEnabled == 1) {
				activity.switchView(2);
			} else {
				activity.switchView(3);
			}
			break;
        case 1:
			activity.switchView(0);
			break;
        case 2:
			activity.switchView(3);
			break;
        case 3:
			activity.switchView(1);
			break;
        }
    }

}
