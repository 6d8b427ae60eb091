/*
 * Global holder of screen metrics and storage paths; the SCREEN_ values are defaults until
 * ARConfiguration.initMetrics overwrites them. The paths chain from getStoragePath: the root plus
 * "/", then "download/", then "download/file". initStorageDir creates them in that order.
 */
package com.talletia.ar.clientengine.configuration;

import java.io.File;

public class ARSystem {

	private static ARSystem myARSystem;
	public static final String STORAGE_NOSDCARD_ADDRESS = "com.talletia.ar.clientengine";

	public static ARSystem instance() {
		if (myARSystem == null) {
			myARSystem = new ARSystem();
		}
		return myARSystem;
	}

	public static boolean ISROOT = false;/* 是否暂时小组使用 手机root */

	public static int SCREEN_WIDTH = 480;

	public static int SCREEN_HEIGHT = 800;

	public static int SCREEN_BANNER_HEIGHT = 100;

	public static int SCREEN_ICON_WIDTH = 115;
	public static int SCREEN_ICON_WIDTH_SLIP = 80;
	public static int SCREEN_ICON_HEIGHT_SLIP = 100;

	public static int SCREEN_MAXVALUE = 10000;

	public final static int FAILED = 0;

	public final static int SUCCESS = 1;

	public static int SCREEN_HEIGHT_SLIP = 50;

	public static int SCREEN_ICON_HEIGHT = 160;

	public static int SCREEN_ICON_WIDTH_CAT = 100;
	public static int SCREEN_ICON_HEIGHT_CAT = 100;

	public static int SCREEN_ICON_WIDTH_SORT = 70;
	public static int SCREEN_ICON_HEIGHT_SORT = 70;

	public static void initStorageDir() {
		try {

			String storagePath = getStoragePath();
			File storageData = new File(storagePath);
			if (!storageData.exists()) {
				// mkdir creates only the last path element, so its parent must already exist; that
				// is why root is created before download, and download before file.
				storageData.mkdir();
			}

			String pathDown = getDownloadPath();
			File downFile = new File(pathDown);

			if (!downFile.exists()) {
				downFile.mkdir();
			}

			String pathDownFile = getDownloadFilePath();

			File fileDir = new File(pathDownFile);

			if (!fileDir.exists()) {
				fileDir.mkdir();
			}

		} catch (Exception e) {
			// Failures are printed and swallowed, so callers get no signal that a directory is
			// missing.
			e.printStackTrace();
		}
	}

	public static String getStoragePath() {

		return ARConfiguration.getInstance().getSystemRootStorePath() + "/";
	}

	/***
	 * 下载路径
	 */
	public static String getDownloadPath() {
		
		return getStoragePath() + "download/";
	}
	
	public static String getDownloadCachePath() {
		
		// A fixed internal path that does not depend on whether an SD card is present.
		return  "/data/data/"+STORAGE_NOSDCARD_ADDRESS+"/download/";
	}

	/***
	 * 文件保存路径
	 */
	public static String getDownloadFilePath() {
		
		return getDownloadPath() + "file";
	}

}
