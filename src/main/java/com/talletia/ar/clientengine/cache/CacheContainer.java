/*
 * Process-wide response cache that keeps each entry in two places: a map keyed by request URL, and
 * a list in insertion order. Adding an entry first makes room. While the summed size is at or
 * above the limit, it saves entries whose state is 1 to file, then evicts the most recently added
 * entries. The constructor starts a timer that runs PoliceThread, which drops entries whose
 * timeout has passed.
 */
package com.talletia.ar.clientengine.cache;

import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.base.CommonReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 请求数据缓存器
 */
public class CacheContainer{
	private static CacheContainer cacheContainer;
	
	private List<CacheObject> cacheObjectList = null;//响应的先后顺序
	
	/**
	 * This limit is compared against the sum of CacheObject.getSize over the list.
	 */
	private long cacheSize = 1024 * 2; //可缓存大小
	
	private Timer timer = new Timer();
	
	private HashMap<String, CacheObject> cacheObjectContainer;//hash存放响应

	public static CacheContainer instance() {
		
		if(cacheContainer == null)
			cacheContainer = new CacheContainer();
		
		return cacheContainer;
	}
	
	
	private CacheContainer(){
		
		cacheObjectContainer = new HashMap<String, CacheObject>();
		cacheObjectList = new ArrayList<CacheObject>();
		
		startCheck();
	}
	
	public void addCacheObject(String url,CacheObject cacheObject){
		
		// Room is made before the new object goes in, so the new object's own size is not counted
		// in this check.
		changeStorageState();
		
		cacheObjectContainer.put(url, cacheObject);
		cacheObjectList.add(cacheObject);
	}
	
	/**
	 * 需要转换缓存到文件
	 */
	private void changeStorageState() {
		
		if(isNeedChange()){
			
			for(CacheObject data : cacheObjectList){
				
				if(data.getCacheState()==1){
					data.save2File();
				}
				
				if(!isNeedChange())
					return;
			}
		}
		if(isNeedChange()){
			int len = cacheObjectList.size();
			// Evicts from the end of the list at most len times, so a cache of 3 entries loses at
			// most 3 even if it stays over the limit.
			for(;;){
				removeNewestCacheObject();
				
				--len;
				if(!isNeedChange()||len<=0)
					return;
			}
		}
		
		
	}

	public void addCacheObject(BaseRes baseRes){
		
		if(baseRes.getCommonReq().getCacheType() == 1){//如果是缓存到文件
			
		}
		
	}



	/***
	 * 是否需要改变缓存容器
	 */
	public boolean isNeedChange(){
		return getSizeInMemory()>=cacheSize;
	}
	
	
	/**
	 * 获取内存中对象大小
	 */
	public long getSizeInMemory(){
		
		long size = 0l;
		
		for(CacheObject data : cacheObjectList){
			size += data.getSize();
		}
		
		return size;
	}
	
	private void remove(CacheObject cacheObject){

		cacheObjectList.remove(cacheObject);
		// values().remove drops only the first mapping that holds this object.
		cacheObjectContainer.values().remove(cacheObject);
		cacheObject.del();
	}
	
	/***
	 * 清除即时长最短的缓存对象
	 */
	public void removeNewestCacheObject(){
		if(cacheObjectList!=null&&cacheObjectList.size()>0)
		remove(cacheObjectList.get(cacheObjectList.size()-1));
	}
	
	
	/**
	 * 移除超时的缓存对象
	 */
	public void removeTimeOutcacheObject(){
		int len = cacheObjectList.size();
		// Walks backwards so that removing index i does not shift the entries still to be visited.
		for(int i =len-1;i>=0;i--){
			CacheObject cacheObject = cacheObjectList.get(i);
			if(cacheObject.isOutTime()){
				remove(cacheObject);
			}
		}
	}
	
	private void startCheck(){
		// The first check runs after 10000 ms, then every 3600000 ms (one hour).
		timer.schedule(new PoliceThread(), 10000, 3600000);
	}
	
	/***
	 * 获取指定响应对象
	 */
	public CacheObject getCacheObject(String key){
		
		return cacheObjectContainer.get(key);
	}
	
	
	public BaseRes getCacheObject(CommonReq commonReq) {
		// Callers must check contains first, because getCacheObject returns null for a missing
		// key.
		return (BaseRes) getCacheObject(commonReq.generUrl()).getMessage();
	}

	/**
	 * 判断缓存中是否包含指定请求
	 */
	public boolean contains(CommonReq commonReq) {
		return contains(commonReq.generUrl());
	}
	public boolean contains(String key) {
		return cacheObjectContainer.containsKey(key);
	}
	
	/**
	 * 清楚所有缓存对象
	 */
	public void CleanAllCacheObject(){
		
		for(CacheObject cacheObject:cacheObjectList){
			
			cacheObject.del();
		}
		
		cacheObjectList.clear();
		
		cacheObjectContainer.clear();
		
	}
	
	
}
