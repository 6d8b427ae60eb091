/*
 * Lazily created single instance holding one RequestMark per name-and-page key; UICallbackProxy
 * looks marks up here to decide whether a response is still current.
 */
package com.talletia.ar.clientengine.network.callback;

import com.talletia.ar.clientengine.network.entity.RequestMark;

import java.util.HashMap;

/**
 * RequestMark容器，按key保存请求标记
 */
public class MarkContainer {
	
	/**
	 * 单例类
	 */
	private static MarkContainer markContainer ;
	
	private HashMap<String,RequestMark> requestMarkHashMap;
	
	private MarkContainer(){
		this.requestMarkHashMap = new HashMap<String, RequestMark>();
	}
	
	/**
	 * 获取实例
	 * @return 
	 */
	public static MarkContainer instance(){
		if(markContainer == null){
			markContainer = new MarkContainer();
		}
		return markContainer;
	}
	
	public void addRequestMark(RequestMark requestMark){
		// A new mark with an existing key replaces the old one, so only the latest request per key
		// is kept.
		requestMarkHashMap.put(requestMark.getKey(), requestMark);
	}
	
	public RequestMark getRequestMark(String key){
		return requestMarkHashMap.get(key);
	}
	

}
