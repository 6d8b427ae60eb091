/*
 * A started service that downloads an app update. It reads the download URL from the start intent,
 * targets estate360.apk in the external Download folder, posts a status notification and hands the
 * URL to UpdateDownloadTask. Without a URL the notification shows a failure text instead.
 */
package com.talletia.estate360;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

public class AutoUpdateService extends Service {

	private int titleId = 0;
	File updateDir = null;
	File updateFile = null;
	
	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent activityIntent = null;
	Intent serviceIntent = null;
	PendingIntent pendingIntent = null;
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service can only be started.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		serviceIntent = intent;
		titleId = intent.getIntExtra("titleId", 0);
		String downloadUrl = intent.getStringExtra("downloadUrl");

		// When external storage is not mounted, the target files are not set here and keep their
		// earlier values.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			updateDir = new File(Environment.getExternalStorageDirectory(), "Download");
			updateFile = new File(updateDir.getPath(), "estate360.apk");
		}
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		activityIntent = new Intent(this, Estate360Activity.class);
		pendingIntent = PendingIntent.getActivity(this, 0, activityIntent, 0);
		notification.icon = R.drawable.app_icon;
		notification.tickerText = "房产360升级";
		
		if(downloadUrl != null && downloadUrl.length() > 0){
			notification.setLatestEventInfo(this, "房产360", "0%", pendingIntent);
			new UpdateDownloadTask(this).execute(downloadUrl);
		} else {
			notification.setLatestEventInfo(this, "房产360", "升级失败(内部错误)", pendingIntent);
			notificationManager.notify(0, notification);
		}
		notificationManager.notify(0, notification);
		// If the process is killed, the system restarts the service and delivers the same intent
		// again.
		return START_REDELIVER_INTENT;
	}
	

}
