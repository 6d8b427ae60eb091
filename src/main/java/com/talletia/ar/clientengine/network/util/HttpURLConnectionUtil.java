/*
 * Builds HttpURLConnection objects set up with method, content headers and timeouts, optionally
 * routed through a fixed proxy. init or setAPN must run first: it reads the access point name and
 * sets build_type, which decides whether the proxy is used, and before that call no proxy is
 * applied. The timeouts are static fields read on each call, so changing them affects later
 * connections.
 */
package com.talletia.ar.clientengine.network.util;

import android.content.Context;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;
import com.talletia.ar.clientengine.util.PhoneInfoUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** 
 * 网络请求 参数配置
 */
public class HttpURLConnectionUtil {
	
	public final static int BUILD_DEVICE = 0;
	public final static int BUILD_EMULATOR = 1;
	public final static int BUILD_ASSIGNTYPE = 2;
	public static String TIME_OUT_ALERT = "连接网络超时";
	/***机器还是模拟器  默认是真是机器**/
	public static int build_type = BUILD_DEVICE;
	/****** HTTP读取 时间 ******/
	public static int READ_TIME_OUT = 30000;
	/****** 连接客户端时间 ******/
	public static int CONN_TIME_OUT = 15000;
	/**客户端开启的时间*/
	public final static long TIME_CLIENTOPEN=System.currentTimeMillis();
	
	public static String USERNAME = "";
	
	
	public final static String DEFAULT_PROXY = "http://10.0.0.172";
	public final static String DEFAULT_PROXYPORT = "80";
	/** 默认请求的地址 也就是 默认的 请求根连接  */
	public static String DEFAULT_BASIC_URL = "";
	
	/**
	 * Computed once at class load, so assigning DEFAULT_BASIC_URL later does not change this
	 * value.
	 */
	public static String DEFAULT_BASEURL =DEFAULT_BASIC_URL + "servicedata.do";
	
	public static boolean isdel = false;
	
	private static final HttpURLConnectionUtil instance = new HttpURLConnectionUtil();
	
	private boolean isNeedProxy = false;
	
	public static HttpURLConnectionUtil getInstance() {
		return instance;
	}
	
	private void setNeedProxy() {
		// Emulator builds connect directly; every other build type goes through the proxy.
		if (build_type == BUILD_EMULATOR) {
			isNeedProxy = false;
		} else {
			isNeedProxy = true;
		}
		
	}

	/**
	 * 获取链接
	 * 
	 * @param requestUrl
	 *            请求的连接
	 * @param methodType
	 *            请求的方式一般是Post和GET
	 * @param contentType
	 *            请求的类型
	 * @param contentLength
	 *            数据的发送的长度
	 * @return 创建的连接，出错时为null
	 */
	public HttpURLConnection getHttpURLConnection(String requestUrl,
			String methodType, String contentType, String contentLength) {
		// 声明一个返回类型
		HttpURLConnection urlConnection = null;

		try {

			// WAP接入点需要经代理请求，原主机名放在X-Online-Host中
			if (HttpURLConnectionUtil.getInstance().isNeedProxy()) {
				String proxyUrl = DEFAULT_PROXY + ":" + DEFAULT_PROXYPORT;
				// Path part: the slash search starts one character past the scheme, and everything
				// from the first slash after the host onward is appended to the proxy address and
				// port.
				String serverurl = requestUrl.substring(requestUrl
						.indexOf("/", requestUrl.indexOf("http://")
								+ "http://".length() + 1), requestUrl.length());
				String url = proxyUrl + serverurl;
				// Host part: the text between the scheme and the next slash, later sent as
				// X-Online-Host. Without a slash after the host, indexOf gives -1 and substring
				// throws an exception that neither catch block handles.
				String onlinehost = requestUrl.substring(requestUrl
						.indexOf("http://")
						+ "http://".length(), requestUrl.indexOf("/",
						requestUrl.indexOf("http://") + "http://".length()));

				URL serviceUrl = new URL(url);

				urlConnection = ((HttpURLConnection) serviceUrl
						.openConnection());
				urlConnection.setDoInput(true);

				// The comparison ignores case, so POST in any capitalization enables the output
				// stream for a request body.
				if (methodType.toLowerCase().equals("post")) {
					urlConnection.setDoOutput(true);
				}

				// 设置连接的超时时间
				urlConnection.setConnectTimeout(CONN_TIME_OUT);
				// 设置读取的超时时间
				urlConnection.setReadTimeout(READ_TIME_OUT);

				urlConnection.setRequestProperty("X-Online-Host", onlinehost);

			} else {
				URL serviceUrl = new URL(requestUrl);

				urlConnection = ((HttpURLConnection) serviceUrl
						.openConnection());
				urlConnection.setDoInput(true);

				if (methodType.toLowerCase().equals("post")) {
					urlConnection.setDoOutput(true);
				}

				// 设置连接的超时时间
				urlConnection.setConnectTimeout(CONN_TIME_OUT);
				// 设置读取的超时时间
				urlConnection.setReadTimeout(READ_TIME_OUT);

			}

			urlConnection.setRequestMethod(methodType);
			urlConnection.setRequestProperty("Content-Type", contentType);

			// An empty length string leaves the Content-Length header unset.
			if (contentLength.length() != 0) {
				urlConnection.setRequestProperty("Content-Length",
						contentLength);
			}
		} catch (MalformedURLException e) {
			// MalformedURLException is a subclass of IOException, so it has to be caught first;
			// both paths log and return null.
			urlConnection = null;
			LoggerUtil.getInstance().log(Level.ERROR, e);
		} catch (IOException e) {
			urlConnection = null;
			LoggerUtil.getInstance().log(Level.ERROR, e);
		}
		// Null when the URL, the connection or the method fails; the cause is logged.
		return urlConnection;
	}

	public void init(Context context) {
		setAPN(context);
	}

	public boolean isNeedProxy() {
		return isNeedProxy;
	}

	public void setAPN(Context context) {
		String apnName = PhoneInfoUtil.getAPN(context);
		// Any name containing wap, including the cmwap and 3gwap cases, selects the device type
		// and so the proxy; every other name selects a direct connection.
		if (apnName.contains("cmwap")) {
			build_type = BUILD_DEVICE;
			setNeedProxy();
		} else if (apnName.contains("3gwap")) {
			build_type = BUILD_DEVICE;
			setNeedProxy();
		} else if (apnName.contains("wap")) {
			build_type = BUILD_DEVICE;
			setNeedProxy();
		} else if (apnName.contains("uninet")) {
			build_type = BUILD_EMULATOR;
			setNeedProxy();
		} else {
			build_type = BUILD_EMULATOR;
			setNeedProxy();
		}
	}
}
