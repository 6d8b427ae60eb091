// Stand-in for Cordova 2.x org.apache.cordova.api.Plugin: a native service the page calls by name.
package org.apache.cordova.api;

import android.content.Intent;

import org.json.JSONArray;

public abstract class Plugin {
	public CordovaInterface ctx;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	/** True when the action answers at once, without waiting for anything. */
	public boolean isSynch(String action) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
