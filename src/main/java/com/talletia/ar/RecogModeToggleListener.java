/*
 * Recognition-mode toggle for ARClientActivity. It first clears the location list, AR content and
 * POI overlay, switches to view 3, resets the recognition flags and hides the view-switch bar. It
 * then flips AppConfig.isVisualRecog. Afterwards the home tab icon shows the new mode, and the
 * toggle button shows the other mode.
 */
package com.talletia.ar;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.estate360.R;

class RecogModeToggleListener implements View.OnClickListener {

	final ARClientActivity activity;

	RecogModeToggleListener(ARClientActivity arclientactivity) {
		this.activity = arclientactivity;
	}

	@Override
	public void onClick(View view) {
		// Clearing before the flip keeps results from the old mode off the screen in the new one.
		activity.orientationListener.setLocationList(null);
		activity.clearArContent();
		activity.clearPoiOverlay();
		activity.switchView(3);
		activity.resetRecognitionFlags();
		// 模式切换按钮进入去激活状态
		activity.viewSwitchLayout.setVisibility(View.GONE);

		// 切换
		if (AppConfig.isVisualRecog){
			LoggerUtil.getInstance().log(Level.INFO, "ARClientActivity:" + "切换到位置识别模式");
			AppConfig.isVisualRecog = false;
			Activity parent = activity.getParent();
			// The null check covers the activity running without a parent; when it has one, the
			// parent is cast to MainGroupActivity.
			if (parent != null) {
				((MainGroupActivity) parent).homeTab
						.setImageResource(R.drawable.btn_show_home_location_bg);
			}
			//切换到位置识别后，切换按钮显示为视觉识别
			activity.recogModeButton.setImageResource(R.drawable.btn_visual_recogmode_bg);
			Toast.makeText(activity.context, "已切换为位置识别", Toast.LENGTH_SHORT).show();
		}
		else {
			Activity parent = activity.getParent();
			if (parent != null) {
				((MainGroupActivity) parent).homeTab
						.setImageResource(R.drawable.btn_show_home_visual_bg);
			}
			LoggerUtil.getInstance().log(Level.INFO, "ARClientActivity:" + "切换到视觉识别模式");
			AppConfig.isVisualRecog = true;
			//切换到视觉识别后，切换按钮显示为位置识别
			activity.recogModeButton.setImageResource(R.drawable.btn_location_recogmode_bg);
			Toast.makeText(activity.context, "已切换为视图识别", Toast.LENGTH_SHORT).show();
		}
	}
}
