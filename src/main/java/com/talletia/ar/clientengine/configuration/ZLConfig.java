/*
 * Abstract key-value store organized by group and name, reachable through one shared instance.
 */
package com.talletia.ar.clientengine.configuration;

import java.util.List;

public abstract class ZLConfig {
	private static ZLConfig ourInstance = null;
	
	public static ZLConfig Instance() {
		return ourInstance;
	}
	
	protected ZLConfig() {
		// Each construction replaces the shared instance, so Instance returns the last subclass
		// built, or null before any is built.
		ourInstance = this;
	}
	
	public abstract List<String> listGroups();
	public abstract List<String> listNames(String group);
	public abstract String getValue(String group, String name, String defaultValue);
	public abstract void setValue(String group, String name, String value);	
	public abstract void unsetValue(String group, String name);
	public abstract void removeGroup(String name);
}
