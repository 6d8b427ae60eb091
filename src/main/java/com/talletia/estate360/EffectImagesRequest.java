/*
 * Request whose reply is parsed as EffectImages. On success it hands the list of image paths to
 * the browser activity, or shows a short toast when the reply carries no list.
 */
package com.talletia.estate360;

import android.widget.Toast;

import com.talletia.estate360.request.BaseRequest;
import com.talletia.estate360.request.EffectImages;

class EffectImagesRequest extends BaseRequest<EffectImages>
{
	final ImagesBrowserActivity activity;
	
	EffectImagesRequest(ImagesBrowserActivity activity,String url)
    {
	       super(url);
	       this.activity = activity;
	   }
	   
	   protected void onSuccess(EffectImages images)
	   {
	     String[] imageUrls = images.getImages();
	     if (imageUrls != null)
	   	activity.loadImages(imageUrls);
	     else
	       Toast.makeText(getContext(), "无图片!", Toast.LENGTH_SHORT).show();
	   }
}
