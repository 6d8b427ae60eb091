/*
 * Downloads an update package in the background into the AutoUpdateService's update file and
 * reports progress through the service's notification. doInBackground hands the URL to download,
 * which creates the directory and file and streams the HTTP body with downloadToFile. download
 * publishes 100 on success, or -1 on failure or any exception. downloadToFile also posts
 * percentage notifications as data arrives. On the UI thread, 100 posts an install notification
 * and -1 posts a failure notice, and both stop the service; in-progress values change nothing
 * there.
 */
package com.talletia.estate360;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;

import org.apache.http.HttpStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UpdateDownloadTask extends AsyncTask<String, Integer, String>
{
    final AutoUpdateService service;
    
    UpdateDownloadTask(AutoUpdateService service) {
		this.service = service;
	}
    
    /**
     * Returns null and does nothing when no URL is given; only params[0] is used.
     */
    protected String download(String... params)
    {
        if (params != null && params.length > 0)
        {
            if (!service.updateDir.exists())
            {
                service.updateDir.mkdirs();
            }
            
            try
            {
                if (!service.updateFile.exists())
                {
                    service.updateFile.createNewFile();
                }
                File updateFile = service.updateFile;
                String updateUrl = params[0];
                // A returned size of 0, from a 404 or an empty body, counts as failure just as an
                // exception does.
                if (this.downloadToFile(updateUrl, updateFile) > 0)
                {
                    this.publishProgress(100);
                }
                else
                {
                	this.publishProgress(-1);
                }
                
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LoggerUtil.getInstance().log(Level.ERROR, e);
                
                this.publishProgress(-1);
            }
        }
        return null;
    }
    
    /**
     * Runs on the UI thread through onProgressUpdate. Only the first value is read, and only 100
     * and -1 lead to any action.
     */
    protected void updateNotification(Integer... values)
    {
        int value = values[0];
        
        if (100 == value)
        {
            Uri uri = Uri.fromFile(service.updateFile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // Tapping the notification opens the downloaded file with the APK package-archive MIME
            // type, which starts installation.
            service.pendingIntent = PendingIntent.getActivity(service, 0, install, 0);
            service.notification.defaults = Notification.DEFAULT_SOUND;
            service.notification.setLatestEventInfo(service, "房产360",
                    "下载完成,请点击安装。", service.pendingIntent);
            service.notificationManager.notify(0, service.notification);
            // Stopping the service here ends it after the success notice; the failure branch below
            // does the same.
            service.stopService(service.serviceIntent);
        }
        else if (-1 == value)
        {
            // The failure notice reuses whatever pendingIntent the service currently holds.
            service.notification.setLatestEventInfo(service, "房产360",
                    "非常抱歉，下载失败！", service.pendingIntent);
            service.notificationManager.notify(0, service.notification);
            service.stopService(service.serviceIntent);
        }
    }
    
    /**
     * Returns the number of bytes written, or 0 on a 404. Other connection or read failures reach
     * download() as IOException.
     */
    public long downloadToFile(String url, File file) throws IOException
    {
        HttpURLConnection httpConnection = null;
        InputStream in = null;
        FileOutputStream out = null;
        byte[] buffer = new byte[4096];
        int readBytes = -1;
        long downloadedSize = 0;
        int contentLength = 0;
        int percent = 0;
        Log.e("estate360", "begin to download update package:"+url);
        
        try
        {
            httpConnection = (HttpURLConnection) new URL(url).openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            // Connecting may take up to 10 seconds, and each read may wait up to 20 seconds.
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // getContentLength() gives -1 when the server sends no length, which the loop's guard
            // treats as unknown.
            contentLength = httpConnection.getContentLength();
            if (httpConnection.getResponseCode() == HttpStatus.SC_NOT_FOUND)
            {
                return 0;
            }
            in = httpConnection.getInputStream();
            // Opening with append set to false truncates any earlier partial download instead of
            // adding to it.
            out = new FileOutputStream(file, false);
            // Stops at end of stream, when read returns -1.
            while ((readBytes = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, readBytes);
                downloadedSize = downloadedSize + readBytes;
                // update the notification in steps of 10 percent
                // with no content length (chunked reply) there is no percentage to show
                if (contentLength > 0 && ((percent == 0)
                        || (((int)(downloadedSize * 100 / contentLength) - 10) > percent)))
                {
                    // With contentLength 1000, the first chunk always reports and sets percent to
                    // 10. Later, at 25 percent, 25 minus 10 is 15, which is over 10, so percent
                    // becomes 20. Since percent rises by only 10 per report, it can lag behind the
                    // real figure, which is what the notification text shows.
                    percent = percent + 10;
                    // Values of 100 or more are not published here, so the success signal comes
                    // only from download() after the stream ends.
                    if (percent < 100)
                    {
                    	this.publishProgress(percent);
                    }
                    
                    service.notification
                            .setLatestEventInfo(
                                    service,
                                    "正在下载",
                                    String.valueOf((int)(downloadedSize * 100 / contentLength))
                                            + "%", service.pendingIntent);
                    
                    service.notificationManager.notify(0, service.notification);
                }
            }
            return downloadedSize;
        }
        finally
        {
            // The connection and both streams are released on every exit path, including the early
            // 404 return.
            if (httpConnection != null)
            {
                httpConnection.disconnect();
            }
            if (in != null)
            {
                in.close();
            }
            if (out != null)
            {
                out.close();
            }
        }
    }

	/**
	 * The task yields no result value; outcomes are reported only through publishProgress.
	 */
	@Override
	protected String doInBackground(String... params) {
		return download(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateNotification(values);
	}
	
	
}
