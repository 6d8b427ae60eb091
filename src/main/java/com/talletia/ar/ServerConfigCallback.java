/*
 * Response handler for a configuration request made from SettingActivity. A failure shows a toast
 * saying the server address is unusable; success does nothing.
 */
package com.talletia.ar;

import android.widget.Toast;

import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.estate360.request.BaseRequest;
import com.talletia.estate360.request.ConfigRes;

class ServerConfigCallback extends BaseRequest<ConfigRes> {
	final SettingActivity activity;

	ServerConfigCallback(SettingActivity settingactivity) {
		this.activity = settingactivity;
	}

	@Override
	protected void onFailure(BaseRes baseres) {
		Toast.makeText(this.getContext(), "设置的服务器地址不可用!", Toast.LENGTH_SHORT)
				.show();
		return;
	}

	@Override
	protected void onSuccess(ConfigRes configres) {
		return;
	}
}
