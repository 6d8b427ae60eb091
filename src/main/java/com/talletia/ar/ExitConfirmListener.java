/*
 * Confirm handler for the exit dialog that finishes the AR screen and then the activity hosting
 * it.
 */
package com.talletia.ar;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ARClientActivity activity;

	ExitConfirmListener(ARClientActivity arclientactivity) {
		this.activity = arclientactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 退出
		activity.finish();
		// Finishing the parent closes the tab container as well, not just the embedded screen.
		activity.getParent().finish();
	}
}
