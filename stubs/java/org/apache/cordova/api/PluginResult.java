// Stand-in for Cordova 2.x org.apache.cordova.api.PluginResult: a plugin's answer to the page.
package org.apache.cordova.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginResult {
	public enum Status {
		NO_RESULT, OK, CLASS_NOT_FOUND_EXCEPTION, INVALID_ACTION, JSON_EXCEPTION
	}

	private final Status status;
	private final String message;

	public PluginResult(Status status) {
		this(status, status.name());
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	/** {"status": ordinal, "message": text}, as the page receives it. */
	public String getJSONString() {
		try {
			return new JSONObject().put("status", status.ordinal()).put("message", message).toString();
		} catch (JSONException e) {
			return "{\"status\":" + Status.JSON_EXCEPTION.ordinal() + "}";
		}
	}
}
