/*
 * Picks a camera picture or preview size for a screen: the largest-area supported size that fits
 * within both screen dimensions. When none fits, it takes the size with the smallest width. Both
 * methods run the same steps on different size lists.
 */
package com.talletia.ar.clientengine.util;

import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;

import java.util.Collections;
import java.util.List;

/**
 ** 选取合适的相机分辨率的工具类
 **/

public class CameraUtil {
	// 选取最合适的图片大小
	public static Size getBestPictureSize(int screenWidth, int screenHeight,
			Parameters parameters) {
		Size bestSize = null;
		List<Size> sizeList = parameters.getSupportedPictureSizes();
		for (Size s : sizeList) {
			// Width is compared with screenWidth, so the screen must be given in the same
			// orientation as the camera sizes. For example, on a 1280x720 screen offering
			// 1920x1080, 1280x720 and 640x480, the 1280x720 size wins.
			if (s.width <= screenWidth && s.height <= screenHeight) {
				if (bestSize != null) {
					int bestArea = bestSize.width * bestSize.height;
					int newArea = s.width * s.height;
					// The comparison is strictly greater, so on equal area the earlier size is
					// kept.
					if (newArea > bestArea) {
						bestSize = s;
					}
				} else {
					bestSize = s;
				}
			}
		}
		if (bestSize == null) {
			List<Size> sizes = parameters.getSupportedPictureSizes();
			if (sizes != null) {
				Collections.sort(sizes, new CompareCameraSize());
				bestSize = sizes.get(0);
			}
		}
		return bestSize;
	}

	// 选取最合适的预览分辨率
	public static Size getBestPreviewSize(int screenWidth, int screenHeight,
			Parameters parameters) {
		Size bestSize = null;
		List<Size> sizeList = parameters.getSupportedPreviewSizes();
		for (Size s : sizeList) {
			if (s.width <= screenWidth && s.height <= screenHeight) {
				if (bestSize != null) {
					int bestArea = bestSize.width * bestSize.height;
					int newArea = s.width * s.height;
					if (newArea > bestArea) {
						bestSize = s;
					}
				} else {
					bestSize = s;
				}
			}
		}
		if (bestSize == null) {
			List<Size> sizes = parameters.getSupportedPreviewSizes();
			if (sizes != null) {
				Collections.sort(sizes, new CompareCameraSize());
				bestSize = sizes.get(0);
			}
		}
		return bestSize;
	}
}
