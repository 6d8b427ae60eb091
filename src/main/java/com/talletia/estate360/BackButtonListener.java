/*
 * Click handler that asks the activity to go back in its history, and closes the activity when
 * backHistory returns false.
 */
package com.talletia.estate360;

import android.view.View;

class BackButtonListener implements android.view.View.OnClickListener
{
	
	final ContentFrameActivity activity;
	
	BackButtonListener(ContentFrameActivity activity)
    {
	 this.activity = activity;
    }
	
	public void onClick(View v)
	{
		if(!activity.backHistory())
	    {
	     activity.finish();
	    }
	}
}
