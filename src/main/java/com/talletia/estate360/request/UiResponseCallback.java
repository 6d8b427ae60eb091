/*
 * Bridges the HTTP client's completion to a BaseRequest. call reads the parsed reply from the
 * client; when its class is exactly the request's resolved type, it runs the reply's success hook
 * and then onSuccess. Otherwise onFailure gets the reply, and fail passes it null.
 */
package com.talletia.estate360.request;

import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.network.ARHttpClient;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.callback.UICallback;
import com.talletia.ar.clientengine.util.LoggerUtil;

class UiResponseCallback implements UICallback
{
	final BaseRequest request;
	
	UiResponseCallback(BaseRequest aRequest)
    {
	        request = aRequest;
    }
	
	public void call()
	{
	  LoggerUtil.getInstance().log(Level.DEBUG,"HttpRequest RequestCallback:call!");
	  
	  BaseRes r = ARHttpClient.instance().getBaseRes();
	  
	  if(r != null)
	  {
		 // Exact class match, so a subclass of the expected type counts as a failure.
		 if(r.getClass().equals(request.resolveResponseClass()))
		 {
		    ServerResponse response = (ServerResponse)r;
		    response.success(request);
		   
		    request.onSuccess(response);
		    
		    return;
		 }
	  }
	  request.onFailure(r); 
	}
	
	public void fail()
	{
		LoggerUtil.getInstance().log(Level.DEBUG,"HttpRequest RequestCallback:fail!");
		request.onFailure(null);
	}
}
