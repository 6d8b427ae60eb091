/*
 * Wraps a UICallback so that call reaches it only when the mark of the client's current response
 * equals the mark registered under the same key; fail is always forwarded.
 */
package com.talletia.ar.clientengine.network.callback;

import com.talletia.ar.clientengine.network.ARHttpClient;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.entity.RequestMark;

public class UICallbackProxy implements UICallback{
	
	private ARHttpClient serviceCtrl = ARHttpClient.instance();
	private UICallback callback;

	public UICallbackProxy(UICallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void call() {
		BaseRes baseRes = serviceCtrl.getBaseRes();
		if(baseRes!=null){
			RequestMark requestMark = baseRes.getRequestMark();
			// 只有与容器中登记的同一请求标记相同时才回调
			RequestMark containerRequestMark = MarkContainer.instance().getRequestMark(requestMark.getKey()); 
			// Equal marks share name, page and creation time, so a response to an older request
			// with the same key is dropped.
			if(containerRequestMark != null && requestMark.equals(containerRequestMark)){
				this.callback.call();
			}
		}
		
	}

	@Override
	public void fail() {
		this.callback.fail();
		
	}

}
