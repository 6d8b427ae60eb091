/*
 * Cordova plugin that answers three actions from page scripts: startActivity, backHistory and
 * phonenum. The first two are posted as messages to PluginMessageHandler, so the work runs on the
 * looper of the thread that created the plugin. startActivity then blocks its calling thread on
 * synObj until onActivityResult sees request code 1 come back cancelled and calls wakeUp. phonenum
 * is answered in place from AppConfig and is declared synchronous.
 */
package com.talletia.estate360.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.code.microlog4android.Level;
import com.talletia.ar.AppConfig;
import com.talletia.ar.clientengine.util.LoggerUtil;

import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public class EStatePlugin extends Plugin
{
	private Object synObj = new Object();
	private Handler handler = new PluginMessageHandler(this);
	
	@Override
	public boolean isSynch(String action)
	{
		// Only phonenum is forced synchronous; every other action defers to the base class.
		if(action.equals("phonenum"))return true;
		
		return super.isSynch(action);
	}
	
	@Override
	public PluginResult execute(String action, 
			JSONArray data, 
			String callbackId)
	{
		Log.d("estate360", "Plugin: action:" + action + ",data:" + data.toString() + "callBack:" + callbackId);
		
		PluginResult r = null;
		PluginResult.Status status = PluginResult.Status.OK;
		
		try{	
		
		if(action.equals("startActivity"))
		{
           // The result echoes the class name in data[0]; a missing entry throws into the catch
           // below.
           r = new PluginResult(status,data.getString(0));
		   
	       final Message msg = new Message();
		   msg.what = 1;
		   msg.obj = data;
		   handler.sendMessage(msg);
		   
		   // Blocks until wakeUp; the message is sent first so that the handler can start the
		   // activity whose result will notify.
		   sleep(); 
		   
		}else if(action.equals("backHistory"))
		{
		   r = new PluginResult(status,"");   
		   
	       final Message msg = new Message();
		   msg.what = 2;
		   msg.obj = data;
		   handler.sendMessage(msg);
		}else if(action.equals("phonenum"))
		{
		   r = new PluginResult(status, AppConfig.phoneNumber);
		}
		else
		{
		   r = new PluginResult(PluginResult.Status.INVALID_ACTION);
		}					
		
		}catch (Exception e)
		{
		    e.printStackTrace();
		    LoggerUtil.getInstance().log(Level.ERROR, e);
		    // Any exception, not only a JSON error, is reported as JSON_EXCEPTION with its
		    // message.
		    r = new PluginResult(PluginResult.Status.JSON_EXCEPTION,e.getMessage());
		}
		
		return r;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 1)
		{
		  // Only a cancelled result wakes the waiting startActivity call; other result codes for
		  // request 1 are ignored.
		  if(resultCode == Activity.RESULT_CANCELED)
		  {
			  Log.d("estate360", "Plugin: onActivityResult,requestCode:" + requestCode + ",resultCode:" + resultCode);
			  wakeUp();
		  }
		}else
		{
		   super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void sleep()
	{
		try {
			synchronized(synObj)
		    {
		      // wait releases synObj's lock while blocked, which lets wakeUp take the lock and
		      // call notify.
		      synObj.wait();
		    }
		  
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private void wakeUp()
	{
		synchronized(synObj)
	    {
		  synObj.notify();
	    }
	}
}
