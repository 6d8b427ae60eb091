package com.talletia.ar;

import android.content.DialogInterface;

/**
 * Closes the exit dialog and stays in the tab host.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainGroupActivity activity;

	DismissDialogListener(MainGroupActivity mainGroupActivity) {
		this.activity = mainGroupActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
