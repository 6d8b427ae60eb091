package com.talletia.ar.clientengine.configuration;

/**
 * One named setting (category, id) kept in ZLConfig; with no ZLConfig set up, every option keeps its
 * default value.
 */
public abstract class ZLOption {
	private final String myCategory;
	private final String myId;
	protected boolean myIsSynchronized;

	protected ZLOption(String category, String id) {
		myCategory = category.intern();
		myId = id.intern();
		myIsSynchronized = false;
	}

	protected final String getConfigValue(String defaultValue) {
		ZLConfig config = ZLConfig.Instance();
		return (config != null) ? config.getValue(myCategory, myId, defaultValue) : defaultValue;
	}

	protected final void setConfigValue(String value) {
		ZLConfig config = ZLConfig.Instance();
		if (config != null) {
			config.setValue(myCategory, myId, value);
		}
	}

	protected final void unsetConfigValue() {
		ZLConfig config = ZLConfig.Instance();
		if (config != null) {
			config.unsetValue(myCategory, myId);
		}
	}
}
