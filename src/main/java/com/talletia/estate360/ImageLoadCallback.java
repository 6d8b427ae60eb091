package com.talletia.estate360;

import android.graphics.drawable.Drawable;

import com.talletia.estate360.request.ImageLoadListener;

class ImageLoadCallback extends ImageLoadListener
{
	// true until the image at the current index has been shown once
	boolean firstImage;
	
	final ImagesBrowserActivity activity;

	ImageLoadCallback(ImagesBrowserActivity activity)
	{       
		firstImage = true;
	        this.activity = activity;
	}
	
	public void onImageLoaded(int index, Drawable drawable)
	{
	    if ((firstImage) && (index == activity.currentIndex))
	    {
	  	activity.imageSwitcher.setImageDrawable(drawable);
	  	firstImage = false;
	    }
	}

}
