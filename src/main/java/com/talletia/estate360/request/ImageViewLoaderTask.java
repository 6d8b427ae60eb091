/*
 * Background loader that fills a fixed set of ImageViews, pairing the i-th path passed to execute
 * with the i-th view. Each path is fetched from AppConfig.serverUrl and decoded into a drawable.
 * Its index is then published so that onProgressUpdate can set the drawable on the UI thread. A
 * failed image is logged and skipped.
 */
package com.talletia.estate360.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.AppConfig;
import com.talletia.ar.clientengine.util.LoggerUtil;

import java.io.InputStream;
import java.net.URL;

public class ImageViewLoaderTask extends AsyncTask
{
	private ImageView[]views;
	private Drawable[] drawables;
	
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		// The varargs arrive as Object[], so they are copied into a String[] before use.
		return loadImages(java.util.Arrays.copyOf(params, params.length, String[].class));
	}
	
	@Override 
	protected void onProgressUpdate(Object... values)
	{
		applyDrawable((Integer[])values);
	}
	
	
	public ImageViewLoaderTask(ImageView... views)
	{
		this.views = views;                  
	}
	
	protected String loadImages(String... urls) 
	{
		
		// Only the shorter of the two lists is processed; for example, 5 paths for 3 views loads 3
		// images.
		final int n = urls.length < views.length ? urls.length : views.length;
		drawables = new Drawable[n];
		
		String url = null;
		
		URL u = null;
		
		Bitmap bmp = null;
		
		for(int i = 0; i < n; i++)
		{
			url = AppConfig.serverUrl + urls[i];
			
			try
			{
			  u = new URL(url);
			  
			  InputStream in = u.openStream();
			  bmp = BitmapFactory.decodeStream(in);
			  in.close();
			  
			  drawables[i] = new BitmapDrawable(views[i].getResources(), bmp);
			  
			  publishProgress(new Integer[]{i});
			  
			}catch(Exception e)
			{
			   e.printStackTrace();
			   LoggerUtil.getInstance().log(Level.ERROR, e);
			}
			
		}
		
		return null;
	}
	
	protected void applyDrawable(Integer... values)
	{
		final int i = values[0];
		views[i].setImageDrawable(drawables[i]);
	}
	
}
