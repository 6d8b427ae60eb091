/*
 * Save-button handler for the config editor. Depending on configKey, it stores a trimmed,
 * non-empty phone number or server URL in AppConfig, passing the phone number to ARConfiguration
 * as well. It then closes the editor with RESULT_OK.
 */
package com.talletia.ar;

import android.view.View;
import android.widget.Toast;

import com.talletia.ar.clientengine.configuration.ARConfiguration;

class PhoneOrUrlSaveListener implements View.OnClickListener {
	final EditConfigActivity activity;

	PhoneOrUrlSaveListener(EditConfigActivity editconfigactivity) {
		this.activity = editconfigactivity;
	}

	@Override
	public void onClick(View view) {
		if("phonenum".equals(activity.configKey)) {
			//设置手机号码
			String phoneNum = this.activity.infoEdit.getText().toString().trim();
			// Blank or whitespace-only input shows a toast and returns, so the editor stays open
			// and no result is set.
			if (phoneNum.length() > 0) {
				AppConfig.phoneNumber = phoneNum;
				ARConfiguration.setNumber(AppConfig.phoneNumber);
			}
			else {
				Toast.makeText(this.activity, "请填写您的手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		else if ("serveraddr".equals(activity.configKey)) {
			//设置URL地址
			String serverAddr = this.activity.infoEdit.getText().toString().trim();
			if (serverAddr.length() > 0) {
				AppConfig.serverUrl = serverAddr;
			}
			else {
				Toast.makeText(this.activity, "请填服务器的URL地址!", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// Any other configKey saves nothing but still returns RESULT_OK. These values stay in
		// memory and reach the config file only through AppConfig.saveConfig.
		this.activity.setResult(EditConfigActivity.RESULT_OK);
		this.activity.finish();
		return;
	}
}
