/*
 * Base for typed server requests. The response class T is found by reflection on the subclass's
 * generic superclass. That class supplies the object the reply is parsed into and, through its
 * RequestPath annotation, the url path when none was passed in. execute stores the context and
 * hands a BaseRequestGetReq and a UiResponseCallback to the shared HTTP client, whose callback
 * ends in onSuccess or onFailure.
 */
package com.talletia.estate360.request;

import android.content.Context;
import android.widget.Toast;

import com.google.code.microlog4android.Level;
import com.talletia.ar.AppConfig;
import com.talletia.ar.ZLAndroidApplication;
import com.talletia.ar.clientengine.network.ARHttpClient;
import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.util.LoggerUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseRequest<T extends ServerResponse>
{
	/**
	 * urlType value that picks AppConfig.serverUrl as the base; any other value picks arServerUrl.
	 */
	public static final int SERVER_URL = 1;
	
	String url;
	
	private int urlType;
	private Context context;
	private Class<? extends ServerResponse> responseClass;
	
	public BaseRequest(String aUrl,int aUrlType)
	{
    	url = aUrl;
        urlType = aUrlType;
	}
	
	public BaseRequest(String aUrl)
	{
		this(aUrl,SERVER_URL);
	}
	
	public BaseRequest()
	{
		this(null,SERVER_URL);
	}
	
	
	String buildUrl()
	{
		// Example: with no url, ConfigRes's annotation gives /config, so the result is
		// AppConfig.serverUrl + "/config". The path is kept in url, so the lookup runs only once.
		if(url == null || url.length() <= 0)
		{
		   resolveResponseClass();
		   final RequestPath requestPath = responseClass.getAnnotation(RequestPath.class);
		   if(requestPath != null)url = requestPath.value();
		   
		   if(url == null || url.length() <= 0)
		      throw new RuntimeException("request url is empty!");
		}
		
		return SERVER_URL == urlType ? AppConfig.serverUrl + url : AppConfig.arServerUrl + url;
	}
	
	public final Context getContext()
	{
	    return context;
	}
	
	Class resolveResponseClass() 
	{
	   if(responseClass == null)
	   {
		 Class<?> clazz = getClass();
		  
		 // Walks up from the concrete class to the first parameterized superclass with a concrete
		 // first type argument, for example EffectImages for EffectImagesRequest.
		 do
		 {
		   
		   Type genType = clazz.getGenericSuperclass();
		   if(genType instanceof ParameterizedType) 
		   {
		      Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
		      if(params[0] instanceof Class)
		      {
		    	 responseClass = (Class<? extends ServerResponse>)params[0];
		    	 break;
		      }
		    } 
			    
			    clazz = clazz.getSuperclass();
		  
		 }while(clazz != Object.class); 
		  
		 // Falls back to ServerResponse; the result is cached in either case.
		 if(responseClass == null)responseClass = ServerResponse.class;
		  
	   }
	     
	   return responseClass;
	}
	
    BaseRes createResponse()
	{
	   BaseRes res = null;
	   
	   try
	   {
		 // Needs a public no-argument constructor; any failure returns null.
		 res = (BaseRes)resolveResponseClass().newInstance();
	   }catch(Exception e)
	    {
	       res = null;
	    }
	   
	    return res;
	}
	
	protected void onSuccess(T t)
	{
	   	
	}
	
	protected void onFailure(BaseRes res)
	{
		LoggerUtil.getInstance().log(Level.DEBUG,"HttpRequest失败！");
		ZLAndroidApplication.getInstance().setMode("normal");
		if(ZLAndroidApplication.getInstance().getArClientActivity()!=null)
		     {
		      ZLAndroidApplication.getInstance().getArClientActivity().fail();
		     }
		
	    // A null response means no reply and shows a generic toast; a reply's wrongmessage is
	    // shown only when it is non-blank after trimming.
	    if(res != null)
	    {
	      String msg = res.getWrongmessage();
	      
	      if(msg != null)
	      {
	    	  msg = msg.trim();
	    	  if(msg.length() > 0)
	    	  {
	    	     Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	    	     LoggerUtil.getInstance().log(Level.DEBUG,"HttpRequest:" + msg);
	    	  }
	      }
	    }else
	    {
	       Toast.makeText(getContext(), "请求服务器失败!", Toast.LENGTH_SHORT).show(); 		
	    }
	}
	
	public void reload()
	{
		execute(ZLAndroidApplication.getInstance().getArClientActivity());
	}
	
	public void execute(Context aContext)
	{
	   context = aContext;
	   
	   ARHttpClient.instance().commonRequest(new BaseRequestGetReq(this), new UiResponseCallback(this), aContext);
	}
	
   
}
