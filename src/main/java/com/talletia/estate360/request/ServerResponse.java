package com.talletia.estate360.request;

import com.talletia.ar.clientengine.network.base.BaseRes;

/**
 * Reply of the estate360 server to a BaseRequest; a reply kind overrides success to act on itself.
 */
public class ServerResponse extends BaseRes
{
	public ServerResponse()
	{
	}
	
	protected void success(BaseRequest req)
	{
	}
}
