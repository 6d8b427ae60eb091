/*
 * Dialog button listener with an empty body, so a click only dismisses the dialog.
 */
package com.talletia.ar;

import android.content.DialogInterface;

class DialogNoopListener implements DialogInterface.OnClickListener {
	final ARClientActivity activity;

	DialogNoopListener(ARClientActivity arclientactivity) {
		this.activity = arclientactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
