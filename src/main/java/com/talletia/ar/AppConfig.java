package com.talletia.ar;

import android.content.Context;

import com.google.code.microlog4android.Level;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Process-wide settings held in static fields; the config file persists only phone number, server
 * URL and AR server URL.
 */
public class AppConfig
{
	public static int retryCount = 0;	// 网络请求失败后的重试次数
	public static int connectTimeout = 30000;		// 建立连接超时时间（毫秒）
	public static String connectTimeoutMessage = "连接网络超时";		// 连接超时提示信息
	public static int readTimeout = 15000;	// 读取时间响应超时（毫秒）
	public static boolean isOfflineMode = false;	// 是否是离线模式
	
	public static final long startTime = System.currentTimeMillis();
	public static String host = "";
	public static String baseUrl = "";
	/**
	 * Built once at class load from baseUrl, so later changes to baseUrl do not reach it.
	 */
	public static String serviceUrl = baseUrl + "servicedata.do";
	public static boolean isVisualRecog = true; //视觉识别模式
	
	//用户中心参数定义 begin
	public static String serverUrl = "http://203.0.113.10:8080/estatetest";
	public static String arServerUrl = "";
	public static String phoneNumber = "13300000000";
	//用户中心参数定义 end
	
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	private static boolean configLoaded = false;
	
	private boolean isInitialized = false;
	private static final AppConfig INSTANCE = new AppConfig();
	
	// Read from ParamValue.xml by Estate360Activity; each field keeps its default until a valid
	// value is read (the ParamValue.xml key is named beside each field).
	public static int enableLog = 1;	// EnableLog，0或1
	public static Level logLevel = Level.DEBUG;	// LogLevel，1-5
	public static float percent = 0.5f;	// Percent，0--1.0
	public static int viewType = 3;	// ViewType，1、2或3
	public static int searchRadius = 1000;	// SearchRadius，周边查询搜索半径（米）
	public static int gpsSearchRadius = 1000;	// GpsSearchRadius，轨迹查询搜索半径（米）
	public static int resultOption = 2;	// ResultOption，1或2
	public static int getDetailInfoInd = 1;	// GetDetailInfoInd，0或1
	public static int contentCategoryFilter = 0;	// ContentCategoryFilter，0--255
	public static int arEnabled = 1;	// GetKeyFrameInd，0或1
	public static String cityName = "北京";	// City，城市名称
	public static int batteryCapacity = 1500;	// BatteryCapacity，电池容量 0--9000
	public static int batteryMode = 0;	// BatteryMode，电池模式 0或1
	public static int batteryLow = 20;	// BatteryLow，低电量值 0--100
	public static int pictureWidth = 640;	// PictureWidth，图片宽度 0--3000
	public static int pictureHeight = 480;	// PictureHeight，图片高度 0--3000
	public static int pictureQuality = 80;	// PictureQuality，图片质量 0--100
	public static String telePositionUrl = "127.0.0.1:8080";	// TelePositionURL，定位服务地址（不含http://）
	public static String loginUsername = "";	// Username，登录认证用户
	public static String loginPassword = "";	// Password，登录认证密码
	public static String locationType = "0";	// LocationType，位置类型
	
	public static void loadConfig(Context context){
		FileInputStream inStream = null;
		//手机号码，服务器地址，AR服务器地址依次定义在第一行，第二行，第三行
        if (!configLoaded){
        	configLoaded = true;
			try
			{
				inStream = context.openFileInput("config");
				// available() is taken as the whole file size and one read() as filling the
				// buffer.
				byte[] bytes = new byte[inStream.available()];
				inStream.read(bytes);
				inStream.close();
				String temp = new String(bytes, Charset.forName("utf-8"));
				// Line 1 is the phone number, line 2 the server URL, line 3 the AR server URL; missing
				// lines keep their defaults.
				String[] items = temp.split("\n");
				if (items.length > 0)
					phoneNumber = items[0];	//用户手机号码定义在第一行
				if (items.length > 1)
					serverUrl = items[1];	//服务器端地址定义在第二行
				if (items.length > 2)
					arServerUrl = items[2];	//AR服务器地址定义在第三行
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally{
				if (inStream != null){
					try
					{
						inStream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
        }
	}
	
	public static void saveConfig(Context context){
		FileOutputStream outStream = null;
		try {
			// MODE_PRIVATE overwrites the file, so all three fields are always written together in
			// the order loadConfig reads them.
			outStream = context.openFileOutput("config", Context.MODE_PRIVATE);
			StringBuffer content = new StringBuffer(phoneNumber);	//用户手机号码定义在第一行
			content.append("\n").append(serverUrl);
			content.append("\n").append(arServerUrl);
			outStream.write(content.toString().getBytes(Charset.forName("utf-8")));
			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null){
				try
				{
					outStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
