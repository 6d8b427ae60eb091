package com.talletia.ar.clientengine.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The bytes of one image and the bitmap decoded from them, kept until released.
 */
public class ZLAndroidImageData {

	private byte[] myArray;
	private Bitmap myBitmap;

	ZLAndroidImageData(byte[] array) {
		myArray = array;
	}

	public byte[] getMyArray() {
		return myArray;
	}

	public void setMyArray(byte[] array) {
		myArray = array;
	}

	public Bitmap getMyBitmap() {
		return myBitmap;
	}

	public void setMyBitmap(Bitmap bitmap) {
		myBitmap = bitmap;
	}

	/**
	 * The bitmap decoded at the largest power-of-two reduction that still covers width x height.
	 */
	public Bitmap getBitmap(int width, int height) {
		if (myBitmap != null || myArray == null) {
			return myBitmap;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(myArray, 0, myArray.length, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		myBitmap = BitmapFactory.decodeByteArray(myArray, 0, myArray.length, options);
		return myBitmap;
	}
}
