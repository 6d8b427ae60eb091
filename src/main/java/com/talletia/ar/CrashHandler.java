/*
 * Process-wide uncaught-exception hook. It writes the app version, the device Build fields and the
 * exception's stack trace to the debug log, then passes the exception to the handler that was the
 * default before it. init must run first, because it captures that previous handler and the
 * context used later for package info. Each log entry is cut to at most 1019 characters.
 */
package com.talletia.ar;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** **
 * 处理未捕获异常类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	/** UncaughtExceptionHandler系统默认实现 **/
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** CrashHandler实例 **/
	private static CrashHandler INSTANCE = new CrashHandler();
	/** 应用程序Context **/
	private Context appContext;
	/** 应用程序设备信息 **/
	private Map<String, String> deviceInfo;

	/** 私有构造方法，使其标准单例模式 **/
	private CrashHandler()
	{
	}

	/** 获取Singleton实例 **/
	public static CrashHandler getInstance()
	{
		// The single instance is created eagerly when the class loads, so every caller gets the
		// same handler.
		return INSTANCE;
	}

	/** **
	 * 初始化CrashHandler
	 * 
	 * @param context 应用程序上下文
	 */
	public void init(Context context)
	{
		this.appContext = context;
		// The previous default is kept before this one replaces it, so crashes still reach it
		// after logging.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/** **
	 * 当有未捕获异常时回调此方法
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// 真实处理异常信息
		handleException(ex);
		// 交给系统默认的异常处理函数处理
		if (ex != null && defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}

	// 处理异常
	private boolean handleException(Throwable ex)
	{
		if (ex == null)
		{
			// A null throwable logs nothing, and uncaughtException does not forward it either.
			return false;
		}

		// 收集设备信息
		collectDeviceInfo(appContext);

		// 保持日志
		saveCrashInfo(ex);
		return true;
	}

	/**
	 * 收集应用程序版本和设备信息，并写入日志
	 */
	public void collectDeviceInfo(Context context)
	{
		// A fresh map is made on each call and cleared after formatting, so it only holds data
		// while this method runs.
		deviceInfo = new HashMap<String, String>();

		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);

			if (null != pi)
			{
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			LoggerUtil.getInstance().log(Level.DEBUG,
					"collectDeviceInfo-name not found Exception while collect package info");
		}

		// Static Build fields are read with a null target; a null field value is stored as "null".
		Field[] fields = Build.class.getDeclaredFields();

		for (Field f : fields)
		{
			try
			{
				f.setAccessible(true);
				// Static Build fields are read with a null target, giving entries such as
				// MODEL=<value>. Fields that throw on access are logged and skipped.
				deviceInfo.put(f.getName(), String.valueOf(f.get(null)));
			} catch (SecurityException e)
			{
				LoggerUtil
						.getInstance()
						.log(Level.DEBUG,
								"collectDeviceInfo-security Exception whiel setAccessible");
			} catch (IllegalAccessException e)
			{
				LoggerUtil
						.getInstance()
						.log(Level.DEBUG,
								"collectDeviceInfo-illegal access Exception while get field");
			}
		}

		StringBuffer sb = new StringBuffer();

		for (Map.Entry<String, String> entry : deviceInfo.entrySet())
		{
			String key = entry.getKey();
			String value = entry.getValue();
			// Entries are joined as key=value& in HashMap iteration order, so the order is not
			// fixed and the text ends with a trailing '&'.
			sb.append(key + "=" + value + "&");
		}

		deviceInfo.clear();

		// 字符超出限制自动截断
		int max = 1019;
		// Math.min keeps the substring in range: a 300-character string stays whole, while a
		// 2000-character one keeps its first 1019.
		int maxIndex = Math.min(max, sb.length());

		String dinfo = sb.substring(0, maxIndex);

		LoggerUtil.getInstance().log(Level.DEBUG, dinfo);
	}

	// 将错误堆栈信息写入日志
	private void saveCrashInfo(Throwable ex)
	{
		Writer stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);

		// After the full trace, each cause in the chain is printed again as its own trace,
		// followed by CRLF.
		Throwable cause = ex.getCause();

		while (cause != null)
		{
			cause.printStackTrace(printWriter);
			printWriter.write("\r\n");
			cause = cause.getCause();
		}

		String result = stringWriter.toString();

		// 字符超出限制自动截断
		int max = 1019;
		int maxIndex = Math.min(max, result.length());

		String crinfo = result.substring(0, maxIndex);

		LoggerUtil.getInstance().log(Level.DEBUG, crinfo);

		try
		{
			// Closing only releases the in-memory writers; their text has already been read into
			// result.
			printWriter.close();
			stringWriter.close();
		} catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}
}
