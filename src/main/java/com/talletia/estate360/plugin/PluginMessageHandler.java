/*
 * Runs the plugin's deferred actions. Message 1 carries the JSONArray from startActivity: data[0]
 * is a class name resolved by reflection and launched for a result with request code 1, and any
 * further entries travel as a string array extra named params. Message 2 goes back in the DroidGap
 * history, or finishes the activity when it is not a DroidGap or has no history left.
 */
package com.talletia.estate360.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;

import org.apache.cordova.DroidGap;
import org.json.JSONArray;

class PluginMessageHandler extends Handler
{
	final EStatePlugin plugin;
	
	PluginMessageHandler(EStatePlugin plugin)
    {
	        this.plugin = plugin;
    }
	
	@Override
	public void handleMessage(Message message) 
	{
		if(message == null)return;
		JSONArray data = (JSONArray)message.obj;	
		
		switch(message.what)
		{
		   case 1:
		   {
			   try
			   {
				 Class<?>c = Class.forName(data.getString(0));
				 Intent intent = new Intent(plugin.ctx.getActivity(), c);
				 
				 if(data.length() > 1)
				 {
					 // Example: data ["a.B","x","y"] gives params {"x","y"}, leaving out the class
					 // name.
					 final String[] params = new String[data.length() - 1];
					 for(int i = 1; i < data.length(); i++)
					 {
						 params[i - 1] = data.getString(i);
					 }
					 
					 final Bundle bundle = new Bundle();
					 bundle.putStringArray("params", params);
					 intent.putExtras(bundle);
				 }
				 
				 plugin.ctx.startActivityForResult(plugin, intent, 1);
				 
			   }catch (Exception e)
			    {
			        e.printStackTrace();
			        LoggerUtil.getInstance().log(Level.ERROR, e);
			   
			    }

		   }
		   break;
		   
		   case 2:
		   {
			   Activity activity = plugin.ctx.getActivity();
	           if (activity != null)
	           {
	            if (!(activity instanceof DroidGap) || !((DroidGap)activity).backHistory())
	              activity.finish();
	           } 
		   }
		   break;
		}
	 }
}
