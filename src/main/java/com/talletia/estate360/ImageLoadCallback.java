package com.talletia.estate360;

import android.graphics.drawable.Drawable;

import com.talletia.estate360.request.ImageLoadListener;

class ImageLoadCallback extends ImageLoadListener
{
	// true until the image at the current index has been shown once
	boolean firstImage;
	
	final ImagesBrowserActivity activity;

	ImageLoadCallback(ImagesBrowserActivity paramImagesBrowserActivity)
	{       
		firstImage = true;
	        activity = paramImagesBrowserActivity;
	}
	
	public void onImageLoaded(int paramInt, Drawable paramDrawable)
	{
	    if ((firstImage) && (paramInt == activity.currentIndex))
	    {
	  	activity.imageSwitcher.setImageDrawable(paramDrawable);
	  	firstImage = false;
	    }
	}

}
