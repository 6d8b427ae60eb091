package com.talletia.estate360;

import android.view.View;

class ImagesBrowserCloseListener implements android.view.View.OnClickListener
{
	
	final ImagesBrowserActivity activity;
	
	ImagesBrowserCloseListener(ImagesBrowserActivity paramImagesBrowserActivity)
    {
	        activity = paramImagesBrowserActivity;
    }
	
	public void onClick(View paramView)
	{
	 activity.finish();
	}

}
