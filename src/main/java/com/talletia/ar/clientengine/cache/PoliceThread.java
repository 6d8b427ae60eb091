/*
 * Timer task that removes expired entries from the shared CacheContainer on each run.
 */
package com.talletia.ar.clientengine.cache;

import java.util.TimerTask;

/**
 * 定期任务计划 验证过期响应对象
 */
public class PoliceThread extends TimerTask{
	
	private CacheContainer cacheContainer;

	@Override
	public void run() {
		
		CacheContainer.instance().removeTimeOutcacheObject();
		
		
	}

}
