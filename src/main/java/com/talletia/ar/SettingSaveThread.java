/*
 * Runs SettingActivity.sendContext on its own thread once start() is called, off the caller's
 * thread.
 */
package com.talletia.ar;

class SettingSaveThread extends Thread {
	final SettingActivity activity;

	SettingSaveThread(SettingActivity settingactivity) {
		this.activity = settingactivity;
	}

	public void run() {
		this.activity.sendContext();
		return;
	}
}
