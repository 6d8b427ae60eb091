/*
 * Request for ConfigRes that keeps its activity; no url is passed, so the path comes from
 * ConfigRes's RequestPath annotation.
 */
package com.talletia.estate360;

import com.talletia.estate360.request.BaseRequest;
import com.talletia.estate360.request.ConfigRes;

class Estate360ConfigRequest extends BaseRequest<ConfigRes>
{
	final Estate360Activity activity;
	Estate360ConfigRequest(Estate360Activity activity)
	{
	 this.activity = activity;
	}
}
