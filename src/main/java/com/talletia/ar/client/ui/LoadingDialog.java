/*
 * Dialog in the dialog style that shows nothing but an indeterminate progress spinner, centred in
 * a layout that fills the dialog.
 */
package com.talletia.ar.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talletia.estate360.R;

public class LoadingDialog extends Dialog {

	/**
	 * The context is kept from the constructor because the views are built in onCreate, which runs
	 * when the dialog is first shown.
	 */
	private Context context = null;

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加了一个进度条
		LinearLayout spinnerContainer = new LinearLayout(this.context);
		ProgressBar progressBar = new ProgressBar(this.context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The spinner is placed with full-parent layout params and centre gravity, so it sits in
		// the middle of the container.
		lp.gravity = Gravity.CENTER;
		spinnerContainer.addView(progressBar, lp);
		setContentView(spinnerContainer);
	}
}
