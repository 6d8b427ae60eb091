/*
 * String option with a default value; myValue is cached and returned directly once
 * myIsSynchronized is set.
 */
package com.talletia.ar.clientengine.configuration;

public final class ZLStringOption extends ZLOption {
	private final String myDefaultValue;
	private String myValue;
	
	public ZLStringOption(String category, String id, String defaultValue) {
		super(category, id);
		// Interned so the identity checks in setValue compare content; a null default becomes "".
		myDefaultValue = (defaultValue != null) ? defaultValue.intern() : "";
		myValue = myDefaultValue;
	}
	
	public void setValue(String value) {
		if (value == null) {
			return;
		}
		value = value.intern();
		if (myIsSynchronized && (myValue == value)) {
			return;
		}
		myValue = value;
		// Setting a value equal to the default unsets the stored entry instead of writing it.
		if (value == myDefaultValue) {
			unsetConfigValue();
		} else {
			setConfigValue(value);
		}
		myIsSynchronized = true;
	}
	
	public String getValue() {
		if (myIsSynchronized) {
			return myValue;
		}
		String configValue = getConfigValue(myDefaultValue);
		// When getConfigValue returns null, myValue keeps its current value.
		if (configValue != null) {
			myValue = configValue;
		}
		myIsSynchronized = true;
		return myValue;
	}
}
