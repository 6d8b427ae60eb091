/*
 * UI notification with two argument-free methods, call and fail.
 */
package com.talletia.ar.clientengine.network.callback;

/**
 * UI回调接口类
 */
public interface UICallback {
	
	public void call();
	
	public void fail();

}
