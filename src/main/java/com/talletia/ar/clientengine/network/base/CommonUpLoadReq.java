/*
 * Base for file upload requests: getType reports 3, and subclasses give the file location and the
 * accompanying JSON data.
 */
package com.talletia.ar.clientengine.network.base;

import com.google.gson.JsonObject;

public abstract class CommonUpLoadReq extends CommonReq{
	public CommonUpLoadReq(String requestName,String requestPageName) {
		super(requestName,requestPageName);
	}

	@Override
	public int getType() {
		type = 3;
		return this.type;
	}
	
	public abstract String getFileUrl();

	public abstract JsonObject getPostData();

}
