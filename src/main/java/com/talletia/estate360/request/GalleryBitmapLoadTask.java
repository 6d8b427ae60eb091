/*
 * Background loader for GalleryImageAdapter. doInBackground downloads each path in the adapter's
 * urls from AppConfig.serverUrl in order, decodes it into a Bitmap held softly in the adapter's
 * cache, and publishes its index. onProgressUpdate, on the UI thread, puts that bitmap into the
 * matching visible gallery child and reports it to the adapter's listener. A failure is logged for
 * that image and the loop moves on.
 */
package com.talletia.estate360.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.AppConfig;
import com.talletia.ar.clientengine.util.LoggerUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

class GalleryBitmapLoadTask extends AsyncTask 
{
	final GalleryImageAdapter adapter;
	
	GalleryBitmapLoadTask(GalleryImageAdapter adapter)
    {
	        this.adapter = adapter;
    }
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		return loadBitmaps((String[])params);
	}
	
	@Override 
	protected void onProgressUpdate(Object... values)
	{
		updateView((Integer[])values);
	}
	
	protected String loadBitmaps(String... urls)
	{
		
		String url = null;
		
		URL u = null;
		
		
		InputStream is = null;
		
		for(int i = 0; i < adapter.urls.length; i++)
		{
		  url = AppConfig.serverUrl + adapter.urls[i];
		
		  try
		  {
		    u = new URL(url);
		  
		    is = u.openStream();
		    
		    if(is == null)
		    {
		      LoggerUtil.getInstance().log(Level.FATAL, 
		      "stream is null");
		      
		    }else
		    {
		      try
		      {
		        byte[] data = readStream(is);
		      
		        if(data != null)
		        {
	        	  BitmapFactory.Options options = new BitmapFactory.Options();
	        	  // Integer division: 180 KB gives 3, and anything under 50 KB gives 0, which the
	        	  // decoder treats as no subsampling.
	        	  options.inSampleSize = data.length / (50 * 1024);// one sampling step per 50 KB of data
		          Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length,options);
		          // Keyed by the relative path, the same key that getDrawable and updateView use;
		          // the soft reference lets the bitmap be reclaimed when memory runs low.
		          adapter.cache.put(adapter.urls[i], new SoftReference<Bitmap>(bmp));
		          // Passes the index to onProgressUpdate, which runs on the UI thread where views
		          // may be touched.
		          publishProgress(new Integer[]{i});
		        }
		      }catch(Exception e)
		       {
		           e.printStackTrace();
		           LoggerUtil.getInstance().log(Level.ERROR, e);
		       }
		    
		      is.close(); 
		    }

		  }catch(Exception e)
		   {
		      e.printStackTrace();
		      LoggerUtil.getInstance().log(Level.ERROR, e);
		   }

		}
				
		return null;
	}
	
	protected void updateView(Integer... values)
	{
		final int i = values[0];
		
		// Children cover only the visible window, so the adapter index is shifted by the first
		// visible position; an off-screen index gives null and is skipped.
		final ImageView imageView = (ImageView)adapter.gallery.getChildAt(i - adapter.gallery.getFirstVisiblePosition());
		
		if(imageView != null)
		{
		  Bitmap b = adapter.cache.get(adapter.urls[i]).get();
		  
		  BitmapDrawable drawable = new BitmapDrawable(b);
		  imageView.setImageDrawable(drawable);
		  
		  if(adapter.listener != null)
		  {
		    adapter.listener.onImageLoaded(i, drawable);
		  }
		}
	}
	
	public byte[] readStream(InputStream inStream) throws IOException  
    {  
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
      
      try
      {
      
       byte[] buffer = new byte[1024];  
       
       int len = -1;  
       
       while ((len = inStream.read(buffer)) != -1)
       {  
         outStream.write(buffer, 0, len);  
       }
      
      }finally
      {
         // Both streams are closed even when a read throws; toByteArray still works after a
         // ByteArrayOutputStream is closed.
         outStream.close();
   	     inStream.close();
      }
      
      return outStream.toByteArray();  
    }  
	
}
