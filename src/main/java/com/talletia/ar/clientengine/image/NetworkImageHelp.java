/*
 * Shared downloader for NetworkImage files. performCoverSynchronization starts at most one
 * background thread per URL, and requests made while that thread runs only queue their callback.
 * When the thread ends, whether the download worked or not, every queued callback runs on that
 * thread.
 */
package com.talletia.ar.clientengine.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.talletia.ar.clientengine.network.util.HttpURLConnectionUtil;

/**
 * Downloads network images in the background, one download per URL, and runs the waiting
 * callbacks when each ends.
 */
public class NetworkImageHelp {

	private static NetworkImageHelp ourInstance = null;

	/**
	 * A URL is a key only while its download runs, and its list keeps callbacks in request order.
	 */
	private final HashMap<String, List<Runnable>> myOnCoverSyncRunnables = new HashMap<String, List<Runnable>>();

	public static synchronized NetworkImageHelp Instance() {
		if (ourInstance == null) {
			ourInstance = new NetworkImageHelp();
		}
		return ourInstance;
	}

	public synchronized boolean isCoverLoading(String url) {
		return myOnCoverSyncRunnables.containsKey(url);
	}

	public synchronized void addCoverSynchronizationRunnable(String url, Runnable runnable) {
		List<Runnable> runnables = myOnCoverSyncRunnables.get(url);
		// A URL that is not loading gets nothing queued, so the callback is dropped.
		if (runnables != null) {
			runnables.add(runnable);
		}
	}

	public synchronized void performCoverSynchronization(final NetworkImage image, Runnable postRunnable) {
		if (isCoverLoading(image.Url)) {
			addCoverSynchronizationRunnable(image.Url, postRunnable);
			return;
		}
		List<Runnable> runnables = new ArrayList<Runnable>();
		runnables.add(postRunnable);
		myOnCoverSyncRunnables.put(image.Url, runnables);
		new Thread(new Runnable() {
			public void run() {
				download(image);
				List<Runnable> done;
				synchronized (NetworkImageHelp.this) {
					// The list is removed under the lock, so no callback can be added after it is
					// taken; the callbacks run outside the lock, so they may start new requests.
					done = myOnCoverSyncRunnables.remove(image.Url);
				}
				for (Runnable r : done) {
					r.run();
				}
			}
		}).start();
	}

	private static void download(NetworkImage image) {
		File file = new File(image.getFileName());
		// Data goes into this .part file and is renamed only when complete, so isSynchronized
		// never sees half an image.
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = HttpURLConnectionUtil.getInstance().getHttpURLConnection(image.Url, "GET", "text/html", "");
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(part);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
				part.renameTo(file);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			part.delete();
		}
	}
}
