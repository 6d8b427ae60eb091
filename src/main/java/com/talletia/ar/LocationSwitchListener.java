package com.talletia.ar;

import android.content.Intent;
import android.provider.Settings;

import com.talletia.estate360.OnCheckChangedListener;

/**
 * The work-mode switch: opens the system location settings; SettingActivity follows the GPS
 * state when they return (REQUEST_GPS).
 */
class LocationSwitchListener implements OnCheckChangedListener {
	final SettingActivity activity;

	LocationSwitchListener(SettingActivity settingactivity) {
		this.activity = settingactivity;
	}

	@Override
	public void onCheckChanged(boolean checked) {
		this.activity.startActivityForResult(new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS), this.activity.REQUEST_GPS);
	}
}
