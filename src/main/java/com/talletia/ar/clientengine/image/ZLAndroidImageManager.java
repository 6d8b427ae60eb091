/*
 * Shared reader that loads a cached NetworkImage file whole into a byte array wrapped in
 * ZLAndroidImageData, leaving decoding to that class.
 */
package com.talletia.ar.clientengine.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a downloaded network image from its cache file.
 */
public class ZLAndroidImageManager {

	private static ZLAndroidImageManager ourInstance = null;

	public static synchronized ZLAndroidImageManager getInstance() {
		if (ourInstance == null) {
			ourInstance = new ZLAndroidImageManager();
		}
		return ourInstance;
	}

	/** Null when the image is not (yet) in the cache. */
	public ZLAndroidImageData getImageData(NetworkImage image) {
		File file = new File(image.getFileName());
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] array = new byte[(int) file.length()];
				int off = 0;
				int len;
				// A single read may return fewer bytes than asked, so this loops until the array
				// is full or the stream ends; a file that shrank meanwhile leaves trailing zeros.
				while (off < array.length && (len = in.read(array, off, array.length - off)) > 0) {
					off += len;
				}
				return new ZLAndroidImageData(array);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
