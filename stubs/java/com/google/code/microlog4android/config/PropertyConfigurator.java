// Stands in for microlog4android's PropertyConfigurator: reads assets/microlog.properties and sets
// the shared Logger's level (microlog.level) and tag (microlog.tag), and turns its output on.
package com.google.code.microlog4android.config;

import android.content.Context;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.LoggerFactory;

import java.io.InputStream;
import java.util.Properties;

public class PropertyConfigurator {

	private final Context context;

	private PropertyConfigurator(Context context) {
		this.context = context;
	}

	public static PropertyConfigurator getConfigurator(Context context) {
		return new PropertyConfigurator(context);
	}

	/**
	 * Only the level and tag are read here; the microlog.appender and microlog.formatter entries
	 * that the library reads are ignored.
	 */
	public void configure() {
		LoggerFactory.getLogger().setWriting(true);
		Properties props = new Properties();
		try {
			InputStream in = context.getAssets().open("microlog.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return;
		}
		String level = props.getProperty("microlog.level");
		if (level != null) {
			try {
				LoggerFactory.getLogger().setLevel(Level.valueOf(level.trim()));
			} catch (IllegalArgumentException e) {
			}
		}
		String tag = props.getProperty("microlog.tag");
		if (tag != null)
			LoggerFactory.getLogger().setTag(tag.trim());
	}
}
