package com.talletia.ar;

import android.content.DialogInterface;

/**
 * Confirms exit by finishing the tab host.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final MainGroupActivity activity;

	ExitDialogListener(MainGroupActivity mainGroupActivity) {
		this.activity = mainGroupActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 退出
		activity.finish();
	}
}
