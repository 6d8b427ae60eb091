/*
 * Singleton that sits between callers and ARHttpClient. It stores the caller's callback and
 * answers cacheable requests from CacheContainer when a cached response exists; otherwise it
 * passes itself to the client as the callback. When the client finishes, call or fail reads the
 * client's current response, offers it to the cache on success, and routes the event to that
 * response's own callback, or else to the stored one.
 */
package com.talletia.ar.clientengine.cache;

import android.content.Context;

import com.talletia.ar.clientengine.network.ARHttpClient;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.base.CommonReq;
import com.talletia.ar.clientengine.network.callback.UICallback;

/**
 * 请求代理 增加缓存
 */
public class HttpRequestProxy4Cache implements UICallback {

	private UICallback callback;//真正的业务回调

	private HttpRequestProxy4Cache() {
	}

	private static HttpRequestProxy4Cache httpRequestProxy4Cache;

	private ARHttpClient myARHttpClient = ARHttpClient.instance();

	public CacheContainer cacheContainer  = CacheContainer.instance();

	public static HttpRequestProxy4Cache instance() {

		if (httpRequestProxy4Cache == null) {
			httpRequestProxy4Cache = new HttpRequestProxy4Cache();
		}
		return httpRequestProxy4Cache;
	}

	@Override
	public void call() {
		
		BaseRes baseRes = myARHttpClient.getBaseRes();
		
		if(baseRes!=null){
			//缓存
			cacheContainer.addCacheObject(baseRes);
		}
		
		if(baseRes!=null&&baseRes.getCurCallBack()!=null)
			baseRes.getCurCallBack().call();
		else
		callback.call();

	}

	public void commonRequest(CommonReq commonReq, UICallback pcallback,
			Context context) {
		
		httpRequestProxy4Cache = instance();
		
		// This is a shared field, so the latest commonRequest decides where call and fail go when
		// a response has no callback of its own.
		httpRequestProxy4Cache.setCallback(pcallback);//添加业务回调
		
		
			if (commonReq.isNeedCache()) {
				if (cacheContainer.contains(commonReq)) {//从缓存器里获取响应
					BaseRes res = cacheContainer.getCacheObject(commonReq);
					// The cached response takes the current request's mark and is placed in the
					// client so that pcallback reads it through getBaseRes. pcallback is then
					// called at once, without any network request.
					res.setRequestMark(commonReq.getRequestMark());
					myARHttpClient.setBaseRes(res);
					pcallback.call();
				} else {
					myARHttpClient.commonRequest(commonReq,
							httpRequestProxy4Cache, context);
				}

			} else {
				
				myARHttpClient.commonRequest(commonReq,
						httpRequestProxy4Cache, context);
			}
		
		
	}

	public UICallback getCallback() {
		return callback;
	}

	@Override
	public void fail() {
		
		BaseRes baseRes = myARHttpClient.getBaseRes();
		
		if(baseRes!=null&&baseRes.getCurCallBack()!=null)
			baseRes.getCurCallBack().fail();
		else
		callback.fail();
		
	}

	public void setCallback(UICallback callback) {
		this.callback = callback;
	}

}
