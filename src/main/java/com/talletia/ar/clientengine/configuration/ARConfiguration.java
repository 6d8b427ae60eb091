/*
 * Holds app-wide settings in static fields (service URLs, location type, account strings) and
 * computes screen-dependent icon sizes into ARSystem. init fills in the metrics and then creates
 * the storage directories, whose root comes from getSystemRootStorePath. initMetrics is also rerun
 * from ZBaseActivity.onResume.
 */
package com.talletia.ar.clientengine.configuration;

import android.content.Context;
import android.content.res.Configuration;

import com.talletia.ar.clientengine.util.PhoneInfoUtil;

/***
 * AR 程序重要配置信息
 */
public class ARConfiguration {

	private static final ARConfiguration instance = new ARConfiguration();

	public static ARConfiguration getInstance() {
		return instance;
	}

	public static String REGULAR_URL = "";//正则地址

	public static String TELE_POSITION_URL = "";//地址转换服务

	public static String LOCATION_TYPE = "0";// 0gisTest


	private static String username = "";
	private static String password = "";
	private static String number = "";

	public static String getLOCATION_TYPE() {
		return LOCATION_TYPE;
	}

	public static String getNumber() {
		return number;
	}

	public static String getPassword() {
		return password;
	}

	public static String getREGULAR_URL() {
		return REGULAR_URL;
	}

	public static String getTELE_POSITION_URL() {
		return TELE_POSITION_URL;
	}

	public static String getUsername() {
		return username;
	}

	public static void setLOCATION_TYPE(String lOCATION_TYPE) {
		LOCATION_TYPE = lOCATION_TYPE;
	}

	public static void setNumber(String number) {
		ARConfiguration.number = number;
	}

	public static void setPassword(String password) {
		ARConfiguration.password = password;
	}

	public static void setREGULAR_URL(String rEGULAR_URL) {

		REGULAR_URL = rEGULAR_URL;
	}

	public static void setREGULAR_URL(String ip, String port) {
		REGULAR_URL = "http://" + ip + ":" + port;
	}

	public static void setTELE_POSITION_URL(String tELE_POSITION_URL) {
		TELE_POSITION_URL = "http://" + tELE_POSITION_URL;
	}

	public static void setUsername(String username) {
		ARConfiguration.username = username;
	}

	public String getSystemRootStorePath() {

		// With an SD card, the root is the main directory option's value (by default the external
		// storage path plus "/AREngine"); otherwise it is the app's internal data directory.
		if (PhoneInfoUtil.isExistSdCard()) {
			return Paths.mainDirectoryOption().getValue();
		} else {

			return "/data/data/" + ARSystem.STORAGE_NOSDCARD_ADDRESS;
		}

	}

	public void init(Context context) {
		initMetrics(context);
		// Runs after initMetrics; directory creation reads getSystemRootStorePath to find its
		// root.
		ARSystem.initStorageDir();
	}

	public void initMetrics(Context context) {

		ARSystem.SCREEN_WIDTH = PhoneInfoUtil.getWidth(context);
		ARSystem.SCREEN_HEIGHT = PhoneInfoUtil.getHeight(context);

		// Landscape buckets use SCREEN_HEIGHT: up to 320, 321 to 479, and 480 or more.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			if (ARSystem.SCREEN_HEIGHT <= 320) {
				ARSystem.SCREEN_ICON_WIDTH_CAT = 75;
				ARSystem.SCREEN_ICON_HEIGHT_CAT = 75;
				ARSystem.SCREEN_ICON_WIDTH = 75;
				ARSystem.SCREEN_ICON_HEIGHT = 90;
				ARSystem.SCREEN_ICON_WIDTH_SORT = 42;
				ARSystem.SCREEN_ICON_HEIGHT_SORT = 42;
			} else if (ARSystem.SCREEN_HEIGHT > 320
					&& ARSystem.SCREEN_HEIGHT < 480) {
				ARSystem.SCREEN_ICON_WIDTH_CAT = 75;
				ARSystem.SCREEN_ICON_HEIGHT_CAT = 75;
				ARSystem.SCREEN_ICON_WIDTH = 75;
				ARSystem.SCREEN_ICON_HEIGHT = 104;
				ARSystem.SCREEN_ICON_WIDTH_SORT = 48;
				ARSystem.SCREEN_ICON_HEIGHT_SORT = 48;
			} else {
				ARSystem.SCREEN_ICON_WIDTH_CAT = 100;
				ARSystem.SCREEN_ICON_HEIGHT_CAT = 100;
				ARSystem.SCREEN_ICON_WIDTH = 115;
				ARSystem.SCREEN_ICON_HEIGHT = 160;
				ARSystem.SCREEN_ICON_WIDTH_SORT = 70;
				ARSystem.SCREEN_ICON_HEIGHT_SORT = 70;
			}

		}

		// Portrait buckets use SCREEN_WIDTH: below 320, 320 to 479, and 480 or more. For example,
		// width 400 gives category 72x72, icon 75x104 and sort 48x48. Any orientation that is
		// neither landscape nor portrait leaves the previous values in place.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (ARSystem.SCREEN_WIDTH < 320) {
				ARSystem.SCREEN_ICON_WIDTH_CAT = 48;
				ARSystem.SCREEN_ICON_HEIGHT_CAT = 48;
				ARSystem.SCREEN_ICON_WIDTH = 75;
				ARSystem.SCREEN_ICON_HEIGHT = 90;
				ARSystem.SCREEN_ICON_WIDTH_SORT = 42;
				ARSystem.SCREEN_ICON_HEIGHT_SORT = 42;
			} else if (ARSystem.SCREEN_WIDTH >= 320
					&& ARSystem.SCREEN_WIDTH < 480) {
				ARSystem.SCREEN_ICON_WIDTH_CAT = 72;
				ARSystem.SCREEN_ICON_HEIGHT_CAT = 72;
				ARSystem.SCREEN_ICON_WIDTH = 75;
				ARSystem.SCREEN_ICON_HEIGHT = 104;
				ARSystem.SCREEN_ICON_WIDTH_SORT = 48;
				ARSystem.SCREEN_ICON_HEIGHT_SORT = 48;
			} else {
				ARSystem.SCREEN_ICON_WIDTH_CAT = 100;
				ARSystem.SCREEN_ICON_HEIGHT_CAT = 100;
				ARSystem.SCREEN_ICON_WIDTH = 115;
				ARSystem.SCREEN_ICON_HEIGHT = 160;
				ARSystem.SCREEN_ICON_WIDTH_SORT = 70;
				ARSystem.SCREEN_ICON_HEIGHT_SORT = 70;
			}
		}
	}

}
