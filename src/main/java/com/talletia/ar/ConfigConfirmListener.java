package com.talletia.ar;

import android.view.View;

/**
 * Leaves the editor with RESULT_CANCEL despite the class name; nothing is saved.
 */
class ConfigConfirmListener implements View.OnClickListener {
	final EditConfigActivity activity;

	ConfigConfirmListener(EditConfigActivity editconfigactivity) {
		this.activity = editconfigactivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.setResult(EditConfigActivity.RESULT_CANCEL);
		this.activity.finish();
		return;
	}
}
