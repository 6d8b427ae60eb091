/*
 * Click handler for the decorate page. A click on the btn_decorate view opens VRSceneActivity as a
 * separate activity and logs the navigation; clicks from any other view do nothing.
 */
package com.talletia.ar;

import android.content.Intent;
import android.view.View;

import com.google.code.microlog4android.Level;
import com.talletia.ar.client.ui.VRSceneActivity;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.estate360.R;

class DecorateClickListener implements View.OnClickListener {
	final DecorateActivity activity;

	DecorateClickListener(DecorateActivity decorateactivity) {
		this.activity = decorateactivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_decorate:
			Intent intent = new Intent();
			intent.setClass(this.activity, VRSceneActivity.class);
			this.activity.startActivity(intent);
			LoggerUtil.getInstance().log(Level.INFO,"转到虚拟装修页面");
			break;
		}
	}

}
