package com.talletia.estate360;

import android.widget.Toast;

import com.talletia.estate360.request.BaseRequest;
import com.talletia.estate360.request.EffectImages;

class EffectImagesRequest extends BaseRequest<EffectImages>
{
	final ImagesBrowserActivity activity;
	
	EffectImagesRequest(ImagesBrowserActivity paramImagesBrowserActivity,String paramString)
    {
	       super(paramString);
	       activity = paramImagesBrowserActivity;
	   }
	   
	   protected void onSuccess(EffectImages paramEffectImages)
	   {
	     String[] arrayOfString = paramEffectImages.getImages();
	     if (arrayOfString != null)
	   	activity.loadImages(arrayOfString);
	     else
	       Toast.makeText(getContext(), "无图片!", 0).show();
	   }
}
