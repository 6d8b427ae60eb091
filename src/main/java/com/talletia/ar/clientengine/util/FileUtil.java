/*
 * Collects the app's external-storage paths and small file helpers. initDir creates the working
 * folders, copyFileToSDCard and unpackOnSdCard copy bundled assets out to disk, and readFromFile
 * reads a whole file as text. The paths are built once when the class loads, from the external
 * storage root at that time.
 */
package com.talletia.ar.clientengine.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtil {
	public final static String SD_ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * All working paths sit under HOME_DIR; only UNPACK_DIR ends with a slash, so file names can
	 * be appended to it directly.
	 */
	public final static String HOME_DIR = SD_ROOT_PATH + "/ARZTE";
	public final static String UPLOAD_DIR = HOME_DIR + "/Upload";
	public final static String DOWNLOAD_DIR = HOME_DIR + "/Download";
	public final static String CONFIG_DIR = HOME_DIR + "/Config";
	public final static String IP_CONFIG_PATH = CONFIG_DIR + "/ip.txt";
	public final static String KEYFRAME_PATH = DOWNLOAD_DIR + "/keyframe.jpg";
	public final static String UNPACK_DIR = HOME_DIR + "/data/";

	// 从assets复制文件到SD卡
	public static void copyFileToSDCard(Context context, String assetsPath,
			String sdCardPath) {
		AssetManager assetMgr = context.getAssets();
		// Both streams close through try-with-resources. An IOException is only printed, so the
		// caller cannot tell a failed or partial copy, and the target's parent directory must
		// already exist.
		try (InputStream in = assetMgr.open(assetsPath);
				FileOutputStream fos = new FileOutputStream(sdCardPath)) {
			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = in.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void createDir(String dirpath) {
		File file = new File(dirpath);
		if (!file.exists())
			file.mkdirs();
	}

	/**
	 * Creates parent folders as needed and leaves existing directories alone; UNPACK_DIR is not
	 * created here.
	 */
	public static void initDir() {
		createDir(HOME_DIR);
		createDir(UPLOAD_DIR);
		createDir(DOWNLOAD_DIR);
		createDir(CONFIG_DIR);
	}

	/**
	 * Returns an empty string rather than throwing when the file is missing or unreadable; after a
	 * read error partway through, the text read so far is returned.
	 */
	public static String readFromFile(String path) {
		StringBuffer strBufferResult = new StringBuffer();
		FileInputStream fileInputStream = null;
		BufferedInputStream bufferedInputStream;
		char bufferTemp[] = new char[1024];
		try {
			File file = new File(path);
			fileInputStream = new FileInputStream(file);
			bufferedInputStream = new BufferedInputStream(fileInputStream);
			// Decoded as one stream with the platform charset, so a multibyte character split
			// across two reads stays whole.
			InputStreamReader reader = new InputStreamReader(bufferedInputStream);
			int len;
			while ((len = reader.read(bufferTemp, 0, 1024)) != -1) {
				strBufferResult.append(bufferTemp, 0, len);
			}
			fileInputStream.close();
			bufferedInputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileInputStream != null)
					fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strBufferResult.toString();
	}

	public static void unpackOnSdCard(AssetManager assetManager, Context c)
			throws IOException {
		String filesPath = c.getFilesDir().getAbsolutePath() + "/data/";
		Log.i("FILES PATH", filesPath);
		File filesDir = new File(filesPath);

		// A plain file at this path aborts with IOException; the same check guards UNPACK_DIR
		// below.
		if (filesDir.exists() && !filesDir.isDirectory()) {
			Log.i("FILES ERROR", "var not avaiable");
			throw new IOException("Irrlicht exists and is not a directory on SD Card");
		}
		if (!filesDir.exists()) {
			filesDir.mkdirs();
		}

		String path = FileUtil.UNPACK_DIR;
		Log.i("UNPACK PATH", path);

		File dir = new File(path);

		if (dir.exists() && !dir.isDirectory()) {
			Log.i("UNPACK ERROR", "var not avaiable");
			throw new IOException("unpack exists and is not a directory on SD Card");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Each asset under the data folder is copied flat into UNPACK_DIR under the same name,
		// overwriting any existing file. An IOException in one copy propagates and skips the
		// remaining files.
		for (String filename : assetManager.list("data")) {
			Log.i("Irrlicht", "filename:" + filename);
			try (InputStream in = assetManager.open("data/" + filename);
					OutputStream out = new FileOutputStream(path + filename)) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.flush();
			}
		}
	}
}
