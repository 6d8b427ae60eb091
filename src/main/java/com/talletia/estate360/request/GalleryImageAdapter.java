/*
 * Adapter that fills a Gallery with one image per path in urls. The constructor attaches the
 * adapter to the gallery. When there are paths, it also creates the shared soft-reference cache
 * and starts a GalleryBitmapLoadTask to fill it. getView builds a new ImageView on each call and
 * asks getDrawable for the cached bitmap or for a shared loading placeholder.
 */
package com.talletia.estate360.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.talletia.estate360.R;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class GalleryImageAdapter extends BaseAdapter
{
	Gallery gallery;
	String[] urls;
    private Drawable loadingDrawable;
    ConcurrentHashMap<String,SoftReference<Bitmap>> cache;
	ImageLoadListener listener;
	
	public GalleryImageAdapter(Gallery gallery,String[] urls,ImageLoadListener listener)
	{
		this.gallery = gallery;
		this.urls = urls;
		this.listener = listener;
		
		// The cache and loader are created only for a non-empty list; for a null list getCount
		// returns 0.
		if(urls != null && urls.length > 0)
		{
		   cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
		   new GalleryBitmapLoadTask(this).execute(new String[]{""});
		}
		
		gallery.setAdapter(this);
	}
	
	
	@Override
	public int getCount() 
	{
		return urls != null ? urls.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Both getItem and getItemId simply return the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public Drawable getDrawable(int position)
	{
		if(position < urls.length && cache.containsKey(urls[position]))
		{
			SoftReference<Bitmap> refb = cache.get(urls[position]);
		
			Bitmap b = refb.get();
		
			if(b != null)return new BitmapDrawable(b);
		
		}else
		{
			// The placeholder is decoded once from R.drawable.loading and reused for every
			// position not yet in the cache.
			if(loadingDrawable == null)
			{
			  Bitmap b = BitmapFactory.decodeResource(gallery.getContext().getResources(), R.drawable.loading);
			  loadingDrawable = new BitmapDrawable(b);
			}
		}
		
		return loadingDrawable;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ImageView imageView = new ImageView(gallery.getContext());
		imageView.setAdjustViewBounds(true);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
		imageView.setBackgroundColor(0xFF413C38);
		imageView.setImageDrawable(getDrawable(position));
		
		return imageView;
	}
	
}
