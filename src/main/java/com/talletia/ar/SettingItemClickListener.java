/*
 * Handler for the settings rows. It opens EditConfigActivity for a result and passes the value to
 * edit in the "title" extra; clicks on other views are ignored.
 */
package com.talletia.ar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talletia.estate360.R;

class SettingItemClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingItemClickListener(SettingActivity settingactivity) {
		this.activity = settingactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		Bundle bundle;
		switch (view.getId()) {
		case R.id.phonenum:
			intent = new Intent();
			bundle = new Bundle();
			// "phonenum" and "serveraddr" are the same keys PhoneOrUrlSaveListener compares with
			// configKey. The request code tells SettingActivity which edit has returned.
			bundle.putString("title", "phonenum");
			intent.putExtras(bundle);
			intent.setClass(this.activity, EditConfigActivity.class);
			this.activity.startActivityForResult(intent,
					this.activity.REQUEST_PHONE);
			break;
		case R.id.serveraddr:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("title", "serveraddr");
			intent.putExtras(bundle);
			intent.setClass(this.activity, EditConfigActivity.class);
			this.activity.startActivityForResult(intent,
					this.activity.REQUEST_SERVER);
			break;
		default:
			break;
		}
	}
}
