package com.talletia.ar.clientengine.entity;

import android.graphics.Bitmap;

/**
 * Brightness histogram of a photo, used to tell a black (failed) capture from a real one.
 */
public class HistogramCalculator {

	/** Pixels at or below this brightness (0-255) count as black. */
	private static final int DARK_LEVEL = 16;

	/** Share of dark pixels above which the photo counts as black. */
	private static final float BLACK_RATIO = 0.98f;

	public static boolean isBlack(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width == 0 || height == 0) {
			return true;
		}
		int[] histogram = new int[256];
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			bitmap.getPixels(row, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				int c = row[x];
				int r = (c >> 16) & 0xff;
				int g = (c >> 8) & 0xff;
				int b = c & 0xff;
				histogram[(r * 299 + g * 587 + b * 114) / 1000]++;
			}
		}
		long dark = 0;
		for (int i = 0; i <= DARK_LEVEL; i++) {
			dark += histogram[i];
		}
		return dark > BLACK_RATIO * width * height;
	}
}
