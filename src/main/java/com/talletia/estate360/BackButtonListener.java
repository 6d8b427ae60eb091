package com.talletia.estate360;

import android.view.View;

class BackButtonListener implements android.view.View.OnClickListener
{
	
	final ContentFrameActivity activity;
	
	BackButtonListener(ContentFrameActivity paramContentFrameActivity)
    {
	 this.activity = paramContentFrameActivity;
    }
	
	public void onClick(View v)
	{
		if(!activity.backHistory())
	    {
	     activity.finish();
	    }
	}
}
