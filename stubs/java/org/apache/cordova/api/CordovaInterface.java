// Stand-in for Cordova 2.x org.apache.cordova.api.CordovaInterface: what a plugin may ask of the
// screen holding its web view.
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

public interface CordovaInterface {
	Activity getActivity();

	/** Starts a screen; its result goes to command.onActivityResult. */
	void startActivityForResult(Plugin command, Intent intent, int requestCode);
}
