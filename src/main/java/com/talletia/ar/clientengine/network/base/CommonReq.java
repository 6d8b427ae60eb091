/*
 * Abstract request description for the GET, POST and upload subclasses. Each instance gets a
 * RequestMark stamped at construction and carries cache, timeout and identity settings, while
 * subclasses supply the URL and the response bean. A callback passed in is wrapped so that UI
 * notification is tied to that mark.
 */
package com.talletia.ar.clientengine.network.base;

import com.talletia.ar.clientengine.network.callback.UICallback;
import com.talletia.ar.clientengine.network.callback.UICallbackProxy;
import com.talletia.ar.clientengine.network.entity.RequestMark;

import java.io.Serializable;

public abstract class CommonReq implements Serializable {

	/** 是否缓存 */
	private boolean needCache = false;
	
    /** 请求超时的时间 **/
    private long timeOut;
    
    private int cacheType =1;
    
    /** 请求方式：1 GET，2 POST，3 文件上传 */
    public int type = 1;
    
    private String userid;

    private String token;

    private RequestMark requestMark;
    
    private UICallback curCallBack;
    
    public CommonReq(String requestName,String requestPageName) {
    	// The mark records the creation time, so two requests with the same name and page get
    	// unequal marks unless they are created in the same millisecond.
    	this.requestMark = new RequestMark(requestName,requestPageName);
    }
    
    public abstract String generUrl();

    public int getCacheType() {
		return cacheType;
	}

	public UICallback getCurCallBack() {
		return curCallBack;
	}

	public RequestMark  getRequestMark(){
    	return this.requestMark;
    }
    
    public abstract BaseRes getResBean();
    
    public abstract Class<BaseRes> getResClass();
    
    public long getTimeOut() {
        return timeOut;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

	public boolean isNeedCache() {
		return needCache;
	}

	public void setCacheType(int cacheType) {
		this.cacheType = cacheType;
	}
	
	public void setCurCallBack(UICallback callback){
		if(callback != null){
			// Wrapping makes call fire only when the current response's mark matches the one
			// registered in MarkContainer; fail is forwarded unchanged.
			this.curCallBack = new UICallbackProxy(callback);
		}else{
			this.curCallBack = null;
		}
	}

	/**
	 *  设置 该请求是否需要缓存
	 * @param needCache
	 */
	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}

	public void setRequestMark(RequestMark requestMark) {
		this.requestMark = requestMark;
	}

    /**
     * 设置超时的时间
     * @param timeOut 传递过来超时 时间的参数
     */
    public void setTimeOut(long timeOut) {
    	
        this.timeOut = timeOut;
        
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        // The GET, POST and upload subclasses overwrite type inside getType, so a value set here
        // is replaced on the next getType call.
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
