/*
 * Process-wide holder. The constructor stores the instance in a static field for getInstance. It
 * keeps the current mode string ("normal" by default), POI request items, the last response, and
 * references to the AR client and main group activities. onCreate sets up the crash handler with
 * the application context.
 */
package com.talletia.ar;

import android.app.Application;

import com.talletia.ar.clientengine.network.base.BaseRes;
import com.talletia.estate360.request.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ZLAndroidApplication extends Application {
	private static ZLAndroidApplication instance;
	public List<String> stringItems = new ArrayList<String>();
	private String mode = "normal";
	List<PoiInfo> requestItems = new ArrayList<PoiInfo>();
	private BaseRes baseResponse = new BaseRes();
	private ARClientActivity arClientActivity;
	private MainGroupActivity mainGroupActivity;

	
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
	
	public ARClientActivity getArClientActivity() {
		return arClientActivity;
	}

	public void setArClientActivity(ARClientActivity arClientActivity) {
		this.arClientActivity = arClientActivity;
	}
	
	public MainGroupActivity getMainGroupActivity() {
		return mainGroupActivity;
	}

	/**
	 * Holds a strong reference. It stays set after that activity is destroyed unless replaced or
	 * cleared.
	 */
	public void setMainGroupActivity(MainGroupActivity mainGroupActivity) {
		this.mainGroupActivity = mainGroupActivity;
	}

	public ZLAndroidApplication() {
		// Set in the constructor, so getInstance works before onCreate runs. It returns null only
		// before the Application object exists.
		instance = this;
	}

	public static ZLAndroidApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
	}


	public void setRequestItems(List<PoiInfo> requestItems) {
		this.requestItems = requestItems;
	}

	public void setBaseResponse(BaseRes baseResponse) {
		this.baseResponse = baseResponse;
	}
}
