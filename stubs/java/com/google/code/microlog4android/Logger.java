// Stands in for microlog4android's Logger: writes each message at or above its level to
// android.util.Log under one tag; resetLogger() stops the output until it is configured again.
package com.google.code.microlog4android;

import android.util.Log;

public class Logger {

	private String tag = "microlog";
	private Level level = Level.DEBUG;
	private boolean writing = true;

	Logger() {
	}

	public void setLevel(Level level) {
		if (level != null)
			this.level = level;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/** Drops the output: nothing is written until setWriting(true). */
	public void resetLogger() {
		writing = false;
	}

	public void setWriting(boolean writing) {
		this.writing = writing;
	}

	public void log(Level level, String message) {
		if (!writing || level == null || level.compareTo(this.level) < 0)
			return;
		switch (level) {
		case DEBUG:
			Log.d(tag, message);
			break;
		case INFO:
			Log.i(tag, message);
			break;
		case WARN:
			Log.w(tag, message);
			break;
		default:
			Log.e(tag, message);
			break;
		}
	}

	public void debug(String message) {
		log(Level.DEBUG, message);
	}

	public void info(String message) {
		log(Level.INFO, message);
	}

	public void warn(String message) {
		log(Level.WARN, message);
	}

	public void error(String message) {
		log(Level.ERROR, message);
	}

	public void fatal(String message) {
		log(Level.FATAL, message);
	}
}
