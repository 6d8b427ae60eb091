/*
 * Static holders for image and string cache paths; each getter returns whatever was last set, or
 * null before any setter runs.
 */
package com.talletia.ar.clientengine.cache;

import android.content.Context;

public class CachePathProperty {
	
	private static String imageCachePath;
	
	private static String stringCachePath;
	
	private static Context context;

	public static String getImageCachePath() {
		return imageCachePath;
	}

	public static String getStringCachePath() {
		if(context!=null){
			
		}
		return stringCachePath;
	}

	public static void setImageCachePath(String imageCachePath) {
		CachePathProperty.imageCachePath = imageCachePath;
	}

	public static void setStringCachePath(String stringCachePath) {
		CachePathProperty.stringCachePath = stringCachePath;
	}
	
	
	

}
