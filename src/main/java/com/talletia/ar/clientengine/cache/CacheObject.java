/*
 * Abstract cache entry holding a message, its key, a start time and a timeout. Subclasses supply
 * retrieval, deletion and file paths. CacheContainer sums getSize to enforce its limit, reads
 * cacheState to choose entries for save2File, and polls isOutTime to expire entries.
 */
package com.talletia.ar.clientengine.cache;

import android.os.Environment;

import com.talletia.ar.clientengine.util.Sizeof;

import java.io.Serializable;
import java.util.Date;

public abstract class CacheObject implements Serializable {
	
	    protected Object message;
	    protected String key;
	    protected Date startTime;
	    protected Long timeOut;
		/**
		 * The constructor does not set this, so it starts at 0; CacheContainer treats 1 as "save
		 * to file".
		 */
		protected  int cacheState;
		protected int cacheType;
		
		
		public int getCacheType() {
			return cacheType;
		}
		

		/**
		 * 保存到文件
		 */
		public void  save2File(){
			
		}
		

		/**
		 * 生成文件名
		 */
		protected String generateFileName() {
			
			// Based on hashCode, so the name differs per instance unless hashCode is overridden.
			return "cache"+hashCode();
		}
		
		/**
		 * 获取缓存的对象
		 */
		public abstract Object getCacheObject() ;
		
		
		public abstract void del();
		
		/**
		 * 生成文件路径
		 */
		public abstract String generateFilePath();
		public CacheObject(Object message,String key,Date startTime,Long timeOut,int cacheType) {
			
			this.message = message;
			this.key = key;
			this.startTime = startTime;
			this.timeOut =timeOut;
			this.cacheType =cacheType;
		}


		
		public long getSize(){
			return Sizeof.totalSize(this);
		}

		public void setCacheState(int cacheState) {
			this.cacheState = cacheState;
		}
		
		public String generadirPath() {
			
			return Environment.getExternalStorageDirectory().getPath();
		}

		public int getCacheState() {
			return cacheState;
		}

		public void setCacheType(int cacheType) {
			this.cacheType = cacheType;
		}

		public void setMessage(Object message) {
			this.message = message;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setStartTime(Date startTime) {
			this.startTime = startTime;
		}

		public void setTimeOut(Long timeOut) {
			this.timeOut = timeOut;
		}

		public Object getMessage() {
			return message;
		}

		public String getKey() {
			return key;
		}

		public Date getStartTime() {
			return startTime;
		}

		public Long getTimeOut() {
			return timeOut;
		}


		public boolean isOutTime() {
			
			// Milliseconds since startTime; for example, an entry started 5000 ms ago with timeOut
			// 3000 gives true. Both startTime and timeOut must be non-null.
			long cur = new Date().getTime()-startTime.getTime();
			return cur>timeOut;
		}


}
