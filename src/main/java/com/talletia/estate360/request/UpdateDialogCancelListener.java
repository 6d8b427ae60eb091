package com.talletia.estate360.request;

import android.content.DialogInterface;

class UpdateDialogCancelListener implements DialogInterface.OnClickListener
{
	final ConfigRes response;
	
	UpdateDialogCancelListener(ConfigRes paramConfigRes)
    {
	     response = paramConfigRes;
    }
	
	public void onClick(DialogInterface dialog, int which)
	{
	    dialog.dismiss();
	}
}
