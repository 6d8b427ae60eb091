/*
 * Cache entry that keeps its message in memory, or, after save2File, as the whole serialized entry
 * in a file under the string cache folder. cacheState 2 marks the file form, and both
 * getCacheObject and del check it to read or remove that file.
 */
package com.talletia.ar.clientengine.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * string缓存对象
 */
public class StringCache extends CacheObject {

	
	public StringCache(Object message, String key, Date startTime,
			Long timeOut, int cacheType) {
		super(message, key, startTime, timeOut, cacheType);
	}
	
	/***
	 * 保存到文件
	 */
	public void save2File(){

		try (ObjectOutputStream out = new ObjectOutputStream(new
					 FileOutputStream(generateFilePath()))) {
			 out.writeObject(this);
			 out.close();
			 // This is reached only when the write succeeded; an IOException leaves the state
			 // unchanged, so reads keep using the in-memory message.
			 cacheState = 2;
			 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void del() {

		message=null;
		timeOut=null;
		startTime=null;
		key=null;
		
		if(cacheState==2){//保存在文件中
			File file = new File(generateFilePath());
			if(file.exists()){
				file.delete();
			}
		}

	}

	/**
	 * 生成文件路径
	 */
	public String generateFilePath() {
		
		return  generadirPath()+"/"+CachePathProperty.getStringCachePath()+"/"+generateFileName();
	}

	/***
	 * 获取缓存对象
	 */
	@Override
	public Object getCacheObject() {
		Object message = null;
		
		if(cacheState==2){//保存在文件中
			
			try (ObjectInputStream in = new ObjectInputStream(new
						 FileInputStream(generateFilePath()))) {
				// The file holds a whole entry, so only its message field is returned; any read or
				// class failure leaves the result null.
				CacheObject cached = (CacheObject) in.readObject();
				in.close();
				message = cached.message;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}else{
			message = this.message;
		}
		
		return message;
	}


}
