/*
 * Negative-button handler for the upgrade dialog; it only dismisses the dialog, and the app
 * carries on as before.
 */
package com.talletia.estate360.request;

import android.content.DialogInterface;

class UpdateDialogCancelListener implements DialogInterface.OnClickListener
{
	final ConfigRes response;
	
	UpdateDialogCancelListener(ConfigRes response)
    {
	     this.response = response;
    }
	
	public void onClick(DialogInterface dialog, int which)
	{
	    dialog.dismiss();
	}
}
