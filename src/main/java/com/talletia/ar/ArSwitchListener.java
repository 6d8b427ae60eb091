package com.talletia.ar;

import com.talletia.estate360.OnCheckChangedListener;

/**
 * The AR-tracking switch: sets AppConfig.arEnabled and saves it as GetKeyFrameInd.
 */
class ArSwitchListener implements OnCheckChangedListener {
	final SettingActivity activity;

	ArSwitchListener(SettingActivity settingactivity) {
		this.activity = settingactivity;
	}

	@Override
	public void onCheckChanged(boolean checked) {
		AppConfig.arEnabled = checked ? 1 : 0;
		this.activity.saveParamValue(String.valueOf(AppConfig.arEnabled));
	}
}
