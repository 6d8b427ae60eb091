/*
 * Callback told the index and drawable each time a gallery image has been loaded and set on its
 * view.
 */
package com.talletia.estate360.request;

import android.graphics.drawable.Drawable;

public abstract class ImageLoadListener 
{
    public abstract void onImageLoaded(int index,Drawable drawable);
}
