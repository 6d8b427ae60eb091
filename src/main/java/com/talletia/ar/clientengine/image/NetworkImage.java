package com.talletia.ar.clientengine.image;

import com.talletia.ar.clientengine.configuration.Paths;

import java.io.File;

/**
 * An image at a URL, kept once downloaded in the image cache folder under a name made from the URL.
 */
public class NetworkImage {

	public final String Url;
	private final String myType;

	public NetworkImage(String url, String type) {
		Url = url;
		myType = type;
	}

	/** Full path of the cached file for url. */
	public String makeImageFileName(String url, String type) {
		return Paths.imagenetworkCacheDirectory() + "/" + Integer.toHexString(url.hashCode()) + "."
				+ type;
	}

	public String getFileName() {
		return makeImageFileName(Url, myType);
	}

	/** True once the image has been downloaded. */
	public boolean isSynchronized() {
		return new File(getFileName()).exists();
	}
}
