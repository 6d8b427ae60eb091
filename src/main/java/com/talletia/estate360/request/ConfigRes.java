/*
 * Server config reply served from /config. On success it installs the returned AR server address
 * into AppConfig. When the server's version number is above the installed versionCode, it shows an
 * upgrade dialog whose buttons start the update or dismiss the dialog.
 */
package com.talletia.estate360.request;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.talletia.ar.AppConfig;

@RequestPath(value = "/config")
public class ConfigRes extends ServerResponse
{
	private String arserver;
	private int version;
	
	public String getARServer()
	{
	  return arserver;
	}
	
	public int getVersion()
	{
	  return version;
	}
	
	
	@Override
	protected void success(BaseRequest req)
	{
	  AppConfig.arServerUrl = arserver;
	  
	  try
	  {
	    PackageInfo packageInfo = req.getContext().getPackageManager().getPackageInfo(
	    req.getContext().getPackageName(), 0);
	    // Example: server version 5 against installed versionCode 4 shows the dialog; a server
	    // version of 4 or lower shows nothing.
	    if (this.version > packageInfo.versionCode)
	    {
	      Context context = req.getContext();
	      AlertDialog.Builder builder = new AlertDialog.Builder(
	        context);
	      builder
	        .setTitle("软件升级")
	        .setMessage("发现新版本,建议立即更新使用.")
	        .setPositiveButton("更新",
	          new UpdateDialogConfirmListener(this, context))
	        .setNegativeButton("取消", new UpdateDialogCancelListener(this));
	      builder.create().show();
	    }
	  }
	  catch (android.content.pm.PackageManager.NameNotFoundException e)
	  {
	  }
	  android.util.Log.i("estate360", "AR Platform: " + arserver + ",Version=" + version);
	  
	}
	
}
