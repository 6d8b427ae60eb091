package com.talletia.ar.clientengine.util;

import com.google.gson.Gson;

/**
 * Turns a JSON reply into an object whose fields carry the JSON keys' exact names.
 */
public class JsonUtil {

	private static JsonUtil instance = null;

	private final Gson gson = new Gson();

	private JsonUtil() {
	}

	public static synchronized JsonUtil getInstance() {
		if (instance == null) {
			instance = new JsonUtil();
		}
		return instance;
	}

	public <T> T get(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
