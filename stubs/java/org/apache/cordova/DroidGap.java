// Stand-in for Cordova 2.x org.apache.cordova.DroidGap: an Activity holding a CordovaWebView; it
// serves the plugins' CordovaInterface and goes back in its web view's history.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.Plugin;

public class DroidGap extends Activity implements CordovaInterface {
	/** The web view this screen shows; set by the CordovaWebView created in it. */
	protected CordovaWebView appView;
	private Plugin activityResultCallback;

	@Override
	public Activity getActivity() {
		return this;
	}

	/** Goes back one page; false when the web view has no page to go back to. */
	public boolean backHistory() {
		if (appView != null && appView.canGoBack()) {
			appView.goBack();
			return true;
		}
		return false;
	}

	/** The back key goes back a page, and leaves the screen when there is none. */
	@Override
	public void onBackPressed() {
		if (!backHistory()) {
			super.onBackPressed();
		}
	}

	@Override
	public void startActivityForResult(Plugin command, Intent intent, int requestCode) {
		activityResultCallback = command;
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (activityResultCallback != null) {
			activityResultCallback.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
