/*
 * Click handler for the config editor's cancel path; the launching activity gets the cancel code
 * and AppConfig is not changed.
 */
package com.talletia.ar;

import android.view.View;

/**
 * Leaves the editor with RESULT_CANCEL; nothing is saved.
 */
class ConfigCancelListener implements View.OnClickListener {
	final EditConfigActivity activity;

	ConfigCancelListener(EditConfigActivity editconfigactivity) {
		this.activity = editconfigactivity;
	}

	@Override
	public void onClick(View view) {
		// The result is set before finish() so that it reaches the launching activity.
		this.activity.setResult(EditConfigActivity.RESULT_CANCEL);
		this.activity.finish();
		return;
	}
}
