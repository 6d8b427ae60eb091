// Stands in for OpenCVLoader of OpenCV's Android SDK (no registry serves it as a jar): initDebug
// loads OpenCV's native library through the loader of the served org.openpnp:opencv package.
package org.opencv.android;

import nu.pattern.OpenCV;

public class OpenCVLoader {

	/**
	 * Loads the library once per class loader; false when it can't be loaded here.
	 */
	public static boolean initDebug() {
		try {
			OpenCV.loadLocally();
			return true;
		} catch (LinkageError e) {
			return false;
		}
	}
}
