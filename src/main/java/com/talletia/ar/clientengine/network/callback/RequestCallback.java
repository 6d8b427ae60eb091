/*
 * Callback contract with success, failure and data-arrival methods, each receiving an untyped
 * result.
 */
package com.talletia.ar.clientengine.network.callback;

public interface RequestCallback {
	
	public void success(Object result);
	
	public void fail(Object result);
	
	public void acceptData(Object result);
}
