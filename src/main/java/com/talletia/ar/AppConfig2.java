package com.talletia.ar;

import com.google.code.microlog4android.Level;

/**
 * Process-wide settings read from ParamValue.xml by Estate360Activity; each field keeps its
 * default until a valid value is read (the ParamValue.xml key is named beside each field).
 */
public class AppConfig2
{
	public static int appMode = 1;	// EnableLog，0或1
	public static Level logLevel = Level.DEBUG;	// LogLevel，1-5
	public static float overlayAlpha = 0.5f;	// Percent，0--1.0
	public static int retryCount = 3;	// ViewType，1、2或3
	public static int connectTimeout = 1000;	// SearchRadius，周边查询搜索半径（米）
	public static int readTimeout = 1000;	// GpsSearchRadius，轨迹查询搜索半径（米）
	public static int maxThreads = 2;	// ResultOption，1或2
	public static int pageSize = 1;	// GetDetailInfoInd，0或1
	public static int lastSyncTime = 0;	// ContentCategoryFilter，0--255
	public static int arEnabled = 1;	// GetKeyFrameInd，0或1
	public static String cityName = "北京";	// City，城市名称
	public static int searchRadius = 1500;	// BatteryCapacity，电池容量 0--9000
	public static int startIndex = 0;	// BatteryMode，电池模式 0或1
	public static int markerSize = 20;	// BatteryLow，低电量值 0--100
	public static int screenWidth = 640;	// PictureWidth，图片宽度 0--3000
	public static int screenHeight = 480;	// PictureHeight，图片高度 0--3000
	public static int markerSizeSmall = 80;	// PictureQuality，图片质量 0--100
	public static String serverAddress = "127.0.0.1:8080";	// TelePositionURL，定位服务地址（不含http://）
	public static String adminAccount = "";	// Username，登录认证用户
	public static String passwordHash = "";	// Password，登录认证密码
	public static String userId = "0";	// LocationType，位置类型
}
