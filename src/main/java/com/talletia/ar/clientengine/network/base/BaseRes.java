/*
 * Response bean that adds a numeric code to the id, status and message of ResponseBaseBean, and
 * carries the request mark, the originating request and its callback; UICallbackProxy reads the
 * mark from here to decide whether to notify the UI.
 */
package com.talletia.ar.clientengine.network.base;

import com.talletia.ar.clientengine.network.callback.UICallback;
import com.talletia.ar.clientengine.network.entity.RequestMark;

public class BaseRes extends ResponseBaseBean {
	private int code;
	
	private RequestMark requestMark;
	
	private CommonReq commonReq;
	
	private UICallback curCallBack;

	public int getCode() {
		return code;
	}
	
	public CommonReq getCommonReq() {
		return commonReq;
	}
	
	public UICallback getCurCallBack() {
		return curCallBack;
	}

	public RequestMark getRequestMark() {
		return requestMark;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	public void setCommonReq(CommonReq commonReq) {
		this.commonReq = commonReq;
	}
	
	/**
	 * 设置当前的回调方法
	 * @param callback
	 */
	public void setCurCallBack(UICallback callback){
		// Stored as given, without the UICallbackProxy wrapping that CommonReq applies.
		this.curCallBack = callback;
	}

	public void setRequestMark(RequestMark requestMark) {
		this.requestMark = requestMark;
	}
}
