// Stand-in for Cordova 2.x org.apache.cordova.CordovaWebView: a WebView with JavaScript and the
// page-to-plugin bridge. The plugins are those res/xml/config.xml names
// (<plugin name="Service" value="full.class.Name"/>), made when the view is made; the page calls
// window.cordovaBridge.exec(service, action, argsJson, callbackId) and gets the PluginResult's JSON.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.Plugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class CordovaWebView extends WebView {
	public static final String BRIDGE_NAME = "cordovaBridge";

	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();

	public CordovaWebView(Context context) {
		super(context);
		setup(context);
	}

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	private void setup(Context context) {
		getSettings().setJavaScriptEnabled(true);
		if (context instanceof DroidGap) {
			((DroidGap) context).appView = this;
		}
		loadPlugins(context);
		addJavascriptInterface(new Bridge(), BRIDGE_NAME);
	}

	private void loadPlugins(Context context) {
		int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
		if (id == 0) {
			return;
		}
		XmlResourceParser xml = context.getResources().getXml(id);
		try {
			for (int e = xml.next(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
				if (e == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
					Plugin plugin = (Plugin) Class.forName(xml.getAttributeValue(null, "value")).newInstance();
					if (context instanceof CordovaInterface) {
						plugin.ctx = (CordovaInterface) context;
					}
					plugins.put(xml.getAttributeValue(null, "name"), plugin);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("res/xml/config.xml", e);
		} finally {
			xml.close();
		}
	}

	/** The page's way in: runs the action on the calling (bridge) thread and returns its result. */
	public class Bridge {
		@JavascriptInterface
		public String exec(String service, String action, String args, String callbackId) {
			Plugin plugin = plugins.get(service);
			if (plugin == null) {
				return new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION).getJSONString();
			}
			try {
				return plugin.execute(action, new JSONArray(args), callbackId).getJSONString();
			} catch (JSONException e) {
				return new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()).getJSONString();
			}
		}
	}
}
