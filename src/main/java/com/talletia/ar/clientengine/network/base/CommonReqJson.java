/*
 * Holds a JSON object plus static fields shared by all instances; each construction reassigns the
 * static fields, and sessionId starts at 0.
 */
package com.talletia.ar.clientengine.network.base;

import com.google.gson.JsonObject;

/**
 * 网络请求的基类
 */
public class CommonReqJson{
   
	protected JsonObject jsonObject;
	
	protected static String mdn;
	
	protected static String userPassword;
	
	protected static String spId;
	
	protected static String appId;
	
	protected static int sessionId=0;
	
	public CommonReqJson(){
		mdn = "12345678900";
		userPassword = "000000";
		spId = "1";
		appId = "1";
	}

}
