/*
 * Keeps one Baidu BMapManager for the app. initBMapManager builds and initializes it for a given
 * Context, using the key and a MyGeneralListener. stopBMapManager destroys it. The Context is
 * stored in a static field so the listener can show toasts on it.
 */
package com.talletia.ar.clientengine.map;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.google.code.microlog4android.Level;
import com.talletia.ar.clientengine.util.LoggerUtil;

/**
 * 
 * @Package: com.talletia.ar.clientengine.map
 * @ClassName: MapServer
 * @Description: 地图服务
 *
 */
public class MapServer {
	private static MapServer instance = null;
	private final static String strKey = "YOUR_BAIDU_MAP_KEY";
	
	static Context context = null;
	
	private BMapManager mBMapManager = null;
	
	/**
	 * Starts true and is cleared by MyGeneralListener when the permission callback reports error
	 * 300.
	 */
	boolean m_bKeyRight = true;
	
	private MapServer(){
		
	}
	
	public static MapServer getInstance() {
		if (instance == null) {
			instance = new MapServer();
		}
		return instance;
	}
	
	public BMapManager initBMapManager(Context context) {
		MapServer.context = context;
		if (null == mBMapManager) {
            mBMapManager = new BMapManager(MapServer.context);
        }
        // If initialization fails, the manager is destroyed and null is returned, so callers must
        // check for null. A later call then builds a fresh manager.
        if (!mBMapManager.init(strKey, new MyGeneralListener())) {
        	LoggerUtil.getInstance().log(Level.FATAL, "百度地图BMapManager初始化失败！");
        	mBMapManager.destroy();
            mBMapManager = null;
        }
        
        return mBMapManager;
	}
	
	public void stopBMapManager() {
		if (null != mBMapManager) {
            mBMapManager.destroy();
            mBMapManager = null;
        }
	}
}
