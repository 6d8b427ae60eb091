/*
 * Base for POST requests: getType reports 2, and subclasses supply the JSON body through
 * getPostData.
 */
package com.talletia.ar.clientengine.network.base;

import com.google.gson.JsonObject;

public abstract class CommonPostReq extends CommonReq {
	
	public CommonPostReq(String requestName,String requestPageName) {
		super(requestName,requestPageName);
	}

	@Override
	public int getType() {
		type = 2;
		return this.type;
	}
	
	public abstract JsonObject getPostData();

}
