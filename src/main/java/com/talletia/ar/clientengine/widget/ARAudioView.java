/*
 * Plays a local media file in a VideoView with a media controller, and sizes the view from a
 * drawable resource: the resource's pixel size becomes the view's layout size, the resource
 * becomes its background, and the view is centred in a FrameLayout parent.
 */
package com.talletia.ar.clientengine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;

import java.io.File;

public class ARAudioView extends VideoView {
	private FrameLayout.LayoutParams mParams;

	public ARAudioView(Context context) {
		super(context);
	}

	public ARAudioView(Context context, String url, int id) {
		super(context);
		File audioFile  = new File(url);
		// A missing file is only logged; the path is still handed to the player below.
		if (!audioFile.exists()) {
			LoggerUtil.getInstance().log(Level.ERROR, "Audio file not found: " + url);
		} 
		setZOrderMediaOverlay(true); 
		MediaController mediaController = new MediaController(context);
		setMediaController(mediaController);
		setVideoPath(url);
		// The decoded bitmap is used only for its width and height.
		Bitmap btmp = BitmapFactory.decodeResource(getResources(), id);
		int width = btmp.getWidth();
		int height = btmp.getHeight();
		System.out.println(width + " * " + height);
		mParams = new FrameLayout.LayoutParams(width, height);
		setBackgroundResource(id);
		mParams.gravity = Gravity.CENTER;
		setLayoutParams(mParams);
		LoggerUtil.getInstance().log(Level.INFO, "Play video: " + url);
	}
}
