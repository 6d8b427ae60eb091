/*
 * Builds storage directory strings. The main directory is a ZLStringOption whose default is the
 * external storage path plus "/AREngine", and the cache and response folders nest under it. The
 * image folders nest under ARConfiguration's root store path instead.
 */
package com.talletia.ar.clientengine.configuration;

import android.os.Environment;

public class Paths {
	public static String systemShareDirectory() {
		return "/system/usr/share/" + Constants.rootname;
	}

	public static String cardDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String cacheDirectory() {
		return mainDirectoryOption().getValue() + "/Cache";
	}

	// 主文件夹
	public static ZLStringOption mainDirectoryOption() {
		// Creates a new option on each call; its getValue may return a stored value instead of the
		// default.
		return new ZLStringOption("Files", "CacheDirectory", cardDirectory() + "/" + Constants.rootname);
	}

	public static String networkCacheDirectory() {
		return cacheDirectory() + "/Response";
	}

	public static String imagenetworkDirectory() {
		return ARConfiguration.getInstance().getSystemRootStorePath() + "/"
				+ Constants.rootname;
	}

	public static String imagecacheDirectory() {
		return imagenetworkDirectory() + "/image";
	}

	public static String imagenetworkCacheDirectory() {
		return imagecacheDirectory() + "/cache";
	}
}
