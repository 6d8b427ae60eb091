/*
 * Base activity that refreshes the shared screen metrics every time it resumes. It also gives
 * subclasses a shortcut for sending requests through the shared HTTP client, with the activity
 * itself as the context.
 */
package com.talletia.ar.clientengine.base;

import android.app.Activity;

import com.talletia.ar.clientengine.configuration.ARConfiguration;
import com.talletia.ar.clientengine.network.ARHttpClient;
import com.talletia.ar.clientengine.network.base.CommonReq;
import com.talletia.ar.clientengine.network.callback.UICallback;

public class ZBaseActivity extends Activity{
	protected void onResume() {
		super.onResume();
		// This runs again on each resume, so the icon sizes follow rotation changes.
		ARConfiguration.getInstance().initMetrics(this);
		
	}
	
	public void requestData(CommonReq req,UICallback call){
		
		ARHttpClient.instance().commonRequest(req, call,this);
	}

}
