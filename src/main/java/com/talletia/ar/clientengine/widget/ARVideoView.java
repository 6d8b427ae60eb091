/*
 * Shows a local video with playback controls in a fixed 640x480 view. The view is either centred
 * in its FrameLayout parent or has its centre placed at a given point through its left and top
 * margins. updatePosition later moves it by recomputing those margins and reapplying the layout
 * parameters.
 */
package com.talletia.ar.clientengine.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;

import java.io.File;

public class ARVideoView extends VideoView {
	private FrameLayout.LayoutParams mParams;
	private float mPosX;
	private float mPosY;

	public ARVideoView(Context context, String url) {
		super(context);
		File videoFile  = new File(url);
		// A missing file is only logged; playback is still set up with the path.
		if (!videoFile.exists()) {
			LoggerUtil.getInstance().log(Level.ERROR, "Video file not found: " + url);
		} 
		setZOrderMediaOverlay(true);
		MediaController mediaController = new MediaController(context);
		setMediaController(mediaController);
		setVideoPath(url);
		mParams = new FrameLayout.LayoutParams(640, 480);
		mParams.gravity = Gravity.CENTER;
		setLayoutParams(mParams);
		LoggerUtil.getInstance().log(Level.INFO, "Play video: " + url);
	}
	
	public ARVideoView(Context context, String url, float x, float y) {
		super(context);
		File videoFile  = new File(url);
		if (!videoFile.exists()) {
			LoggerUtil.getInstance().log(Level.ERROR, "Video file not found: " + url);
		} 
		setZOrderMediaOverlay(true);
		MediaController mediaController = new MediaController(context);
		setMediaController(mediaController);
		setVideoPath(url);
		mParams = new FrameLayout.LayoutParams(640, 480);
		mPosX = x;
		mPosY = y;
		// These margins put the centre at (x, y); for example, x 500 and y 400 give left 180 and
		// top 160.
		mParams.leftMargin = (int) (mPosX - mParams.width / 2);
		mParams.topMargin = (int) (mPosY - mParams.height / 2);
		setLayoutParams(mParams);
		LoggerUtil.getInstance().log(Level.INFO, "Play video: " + url);
	}
	
	public void updatePosition(float x, float y) {
		mPosX = x;
		mPosY = y;
		// 320 and 240 are half of the 640x480 size, matching the constructor's centring.
		mParams.leftMargin = (int) (mPosX - 320);
		mParams.topMargin = (int) (mPosY - 240);
		// Setting the params again requests a new layout so that the changed margins take effect.
		setLayoutParams(mParams);
	}
}
