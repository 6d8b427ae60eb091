package com.talletia.estate360.request;

import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.ar.clientengine.network.base.CommonGetReq;

/**
 * The GET request that carries a BaseRequest to the transport.
 */
class BaseRequestGetReq extends CommonGetReq
{
	private static final long serialVersionUID = 1L;
	
	private static int requestCount = 0;
	
	final BaseRequest request;
	
	BaseRequestGetReq(BaseRequest aRequest)
	{
		// Each request gets its own mark name, so its reply is never taken for a stale one.
		super(aRequest.getClass().getName() + "#" + (++requestCount), "estate360");
		request = aRequest;
	}
	
	@Override
	public String generUrl()
	{
		return request.buildUrl();
	}
	
	@Override
	public Class getResClass()
	{
		return request.resolveResponseClass();
	}
	
	@Override
	public BaseRes getResBean()
	{
		return request.createResponse();
	}
}
