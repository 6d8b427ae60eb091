package com.talletia.ar;

import android.os.Handler;
import android.os.Message;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.ar.clientengine.widget.ARImageView;
import com.talletia.ar.clientengine.widget.ARTextView;
import com.talletia.estate360.R;

/**
 * Builds the overlay for the content type in message.what and always reports the message handled.
 */
class ArMessageHandler implements Handler.Callback {
	final ARClientActivity activity;

	ArMessageHandler(ARClientActivity arclientactivity) {
		this.activity = arclientactivity;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// Integer division comes before the float widening, so an odd width of 1081 gives 540,
			// not 540.5.
			float f2 = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getWidth() / 2;
			float f3 = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getHeight() / 2;
			activity.arTextView = new ARTextView(this.activity.context,
					activity.poiName, f2, f3);
			break;
		case 2:
			// Set before the view is built, so trackingType already names the new type while
			// construction runs.
			activity.trackingType = 2;
			float f1 = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getWidth() / 2;
			float f = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getHeight() / 2;
			activity.arImageView = new ARImageView(activity.context,
					activity.imagePath, f1, f);
			break;
		case 3:
			activity.trackingType = 3;
			com.talletia.ar.clientengine.widget.ARAudioView localARAudioView = new com.talletia.ar.clientengine.widget.ARAudioView(
					this.activity, this.activity.audioPath, R.drawable.music);
			activity.audioView = localARAudioView;
			break;
		case 4:
			activity.trackingType = 4;
			float f4 = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getWidth() / 2;
			float f5 = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getHeight() / 2;
			com.talletia.ar.clientengine.widget.ARVideoView localARVideoView = new com.talletia.ar.clientengine.widget.ARVideoView(
					this.activity, this.activity.videoPath, f4, f5);
			this.activity.videoView = localARVideoView;
			break;
		case 5:
			activity.trackingType = 5;
			// Case 5 only hands the path to the renderer; no view is built for it.
			activity.renderer.loadModel(this.activity.modelPath);
			break;
		}
		// Logged for every message, including codes with no case.
		LoggerUtil.getInstance().log(
				Level.DEBUG,
				LogTimeFormatter.formatNow() + "增强内容显示到屏幕");
		return true;
	}

}
