/*
 * Positive-button handler for the upgrade dialog. It shows a long toast and starts
 * AutoUpdateService with the app name's string id and a package download address under serverUrl.
 * It then sends the user to the home screen and ends the process.
 */
package com.talletia.estate360.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.talletia.ar.AppConfig;
import com.talletia.estate360.AutoUpdateService;
import com.talletia.estate360.R;

class UpdateDialogConfirmListener implements DialogInterface.OnClickListener
{
	final ConfigRes response;
	private final Context context;
	UpdateDialogConfirmListener(ConfigRes response, Context context)
	{
	  this.response = response;
	  this.context = context;
	}
	public void onClick(DialogInterface dialog, int which)
	{
	  Toast toast = Toast.makeText(context.getApplicationContext(),
	  "请稍后，房产360即将开始升级 ...", Toast.LENGTH_LONG);
	  toast.show();
	  Intent i = new Intent(context, AutoUpdateService.class);
	  i.putExtra("titleId", R.string.app_name);
	  i.putExtra("downloadUrl",
	  AppConfig.serverUrl + "/js/estate360.apk");
	  context.startService(i);
	  Log.d("estate360", "invoke auto update service.");
	  Intent homeIntent = new Intent("android.intent.action.MAIN");
	  homeIntent.addCategory("android.intent.category.HOME");
	  // FLAG_ACTIVITY_NEW_TASK is needed when the activity is started from a context that is not
	  // an activity.
	  homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  context.startActivity(homeIntent);
	  System.exit(0);
	}
}
