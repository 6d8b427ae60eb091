/*
 * Click handler that finishes the image browser activity, whichever view was clicked.
 */
package com.talletia.estate360;

import android.view.View;

class ImagesBrowserCloseListener implements android.view.View.OnClickListener
{
	
	final ImagesBrowserActivity activity;
	
	ImagesBrowserCloseListener(ImagesBrowserActivity activity)
    {
	        this.activity = activity;
    }
	
	public void onClick(View v)
	{
	 activity.finish();
	}

}
