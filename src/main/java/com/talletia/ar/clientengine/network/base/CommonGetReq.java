/*
 * Base for GET requests: getType always reports 1 and writes 1 back into the type field.
 */
package com.talletia.ar.clientengine.network.base;

/**
 * GET请求的基类
 */
public abstract class CommonGetReq extends CommonReq {
	
	private static final long serialVersionUID = 1L;

	public CommonGetReq(String requestName,String requestPageName) {
		super(requestName,requestPageName);
	}

	@Override
	public int getType() {
		type = 1;
		return this.type;
	}
	
}
