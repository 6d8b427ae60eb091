/*
 * Foreground service that, on creation, starts ten threads, each running a ScanLoopRunnable built
 * with this service. The volatile running flag is cleared when the service is destroyed.
 * onStartCommand posts the foreground notification, and clients bind through a ScanFileBinder.
 * listRootFiles returns the names of the entries in the external storage root as one-key maps.
 */
package com.talletia.estate360;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanFileService extends Service {
	
	/**
	 * Volatile so that values written on the main thread in onCreate and onDestroy are seen by
	 * other threads without locking.
	 */
	volatile boolean running = false;	
	
	private IBinder binder = new ScanFileBinder(this);
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {	
		// The flag is set before any thread starts, so none of them begins by seeing false.
		running = true;
		startScanTasks();
		
		super.onCreate();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Notification notification = new Notification(R.drawable.app_icon, "非省电模式", System.currentTimeMillis());
		Intent notificationIntent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(this, getText(R.string.app_name), "建议设置为省电模式", pendingIntent);
		// The service stays in the foreground with notification id 1 until onDestroy removes the
		// notification through stopForeground(true).
		startForeground(1, notification);
		
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	
	
	@Override
	public void onDestroy() {
		running = false;
		stopForeground(true);
		
		super.onDestroy();
	}
	
	private void startScanTasks(){
		new Thread(new ScanLoopRunnable(this)).start();
		new Thread(new ScanLoopRunnable(this)).start();
		new Thread(new ScanLoopRunnable(this)).start();
		new Thread(new ScanLoopRunnable(this)).start();
		new Thread(new ScanLoopRunnable(this)).start();
		new Thread(new ScanLoopRunnable(this)).start();
		new Thread(new ScanLoopRunnable(this)).start();
		new Thread(new ScanLoopRunnable(this)).start();
		new Thread(new ScanLoopRunnable(this)).start();
		new Thread(new ScanLoopRunnable(this)).start();
	}
	
	/***
	 * 列出SD卡根目录下的所有文件的文件名
	 * @return 文件名列表
	 */
	public List<Map<String, Object>> listRootFiles(){
		// Each entry is a map with the single key text_content holding a file name; the list is
		// empty when storage is not mounted.
		List<Map<String, Object>> rootList = new ArrayList<Map<String,Object>>();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	File sdRoot = Environment.getExternalStorageDirectory();
	        File rootFile = new File(sdRoot.getAbsolutePath());		        
	        // listFiles returns null if the directory cannot be read; the list then stays empty.
	        File[] rootFiles = rootFile.listFiles();
	        if(rootFiles != null && rootFiles.length>0)
	        {
		       for(File tmp : rootFiles){
		    	   Map<String,Object> item = new HashMap<String,Object>();
		    	   item.put("text_content", tmp.getName());
		    	   rootList.add(item);
		       }
	        }
		       
        }          
		return rootList;
	}
	
	
}
