/*
 * Wraps the native tracker: the constructor loads OpenCV and creates the tracker, init sets the
 * frame scale, keyframe bitmaps train it, and each processed frame returns its tracking array.
 */
package com.talletia.ar.clientengine.track;

import android.graphics.Bitmap;
import android.util.Log;

import com.bit.artrack.MainArTrack;

import org.opencv.android.OpenCVLoader;

public class TrackManager {
	private final String TAG = "TrackManager";
	private MainArTrack mArTrack;

	public TrackManager() {
		// If OpenCV fails to load, mArTrack stays null, so every other method depends on a
		// successful load.
		if (!OpenCVLoader.initDebug()) {
			Log.e(TAG, "Error:Can not load OpenCV library.");
		} else {
			mArTrack = new MainArTrack();
		}
	}

	public void addKeyFrame(Bitmap keyBmp) {
		if (keyBmp.isRecycled()) {
			Log.e(TAG, "Error: The key bitmap is recycled");
		} else {
			mArTrack.trainImageFromData(keyBmp);
		}
	}

	public void init(int w, int h) {
		mArTrack.setScale(w, h);
		mArTrack.ini();
	}

	public double[] processFrame(Bitmap frameBmp) {
		mArTrack.onFrame(frameBmp);
		return mArTrack.getTrackData();
	}

	public double[] processFrame(byte[] dataArray) {
		mArTrack.onFrame(dataArray);
		return mArTrack.getTrackData();
	}
}
