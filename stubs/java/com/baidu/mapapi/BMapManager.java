// Stand-in for the Baidu map SDK 2.x BMapManager: the map engine's life cycle; any key is accepted.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private MKGeneralListener listener;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
