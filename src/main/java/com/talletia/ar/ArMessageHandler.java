/*
 * Turns a numeric message code into AR content on the owning ARClientActivity. It reads the POI
 * name or the image, audio, video or model path from the activity's fields and stores the new view
 * back on it. Codes 2 to 5 also set the activity's trackingType to the same number, while code 1
 * leaves it as it was. Every message is logged and reported as handled, including codes with no
 * case.
 */
package com.talletia.ar;

import android.os.Handler;
import android.os.Message;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.ar.clientengine.widget.ARAudioView;
import com.talletia.ar.clientengine.widget.ARImageView;
import com.talletia.ar.clientengine.widget.ARTextView;
import com.talletia.ar.clientengine.widget.ARVideoView;
import com.talletia.estate360.R;

class ArMessageHandler implements Handler.Callback {
	final ARClientActivity activity;

	ArMessageHandler(ARClientActivity arclientactivity) {
		this.activity = arclientactivity;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// Text, image and video views are anchored at the screen centre. The width is divided
			// as an int before it becomes a float, so a width of 1080 or 1081 both give x = 540.
			float textX = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getWidth() / 2;
			float textY = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getHeight() / 2;
			activity.arTextView = new ARTextView(this.activity.context,
					activity.poiName, textX, textY);
			break;
		case 2:
			activity.trackingType = 2;
			float imageX = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getWidth() / 2;
			float imageY = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getHeight() / 2;
			activity.arImageView = new ARImageView(activity.context,
					activity.imagePath, imageX, imageY);
			break;
		case 3:
			activity.trackingType = 3;
			activity.audioView = new ARAudioView(
					this.activity, this.activity.audioPath, R.drawable.music);
			break;
		case 4:
			activity.trackingType = 4;
			float videoX = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getWidth() / 2;
			float videoY = activity.getWindow().getWindowManager()
					.getDefaultDisplay().getHeight() / 2;
			this.activity.videoView = new ARVideoView(
					this.activity, this.activity.videoPath, videoX, videoY);
			break;
		case 5:
			activity.trackingType = 5;
			// Code 5 builds no view; instead the activity's renderer loads the model from
			// modelPath.
			activity.renderer.loadModel(this.activity.modelPath);
			break;
		}
		LoggerUtil.getInstance().log(
				Level.DEBUG,
				LogTimeFormatter.formatNow() + "增强内容显示到屏幕");
		// Returning true for every code, unmatched ones included, keeps the Handler's own
		// handleMessage from running.
		return true;
	}

}
