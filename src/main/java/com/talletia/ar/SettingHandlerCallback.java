package com.talletia.ar;

import android.os.Handler;
import android.os.Message;

/**
 * SettingActivity's handler callback; nothing sends it messages, so it handles none.
 */
class SettingHandlerCallback implements Handler.Callback {
	final SettingActivity activity;

	SettingHandlerCallback(SettingActivity settingactivity) {
		this.activity = settingactivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
