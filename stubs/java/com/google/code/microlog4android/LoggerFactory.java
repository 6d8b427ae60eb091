// Stands in for microlog4android's LoggerFactory: hands out the one shared Logger.
package com.google.code.microlog4android;

public class LoggerFactory {

	private static final Logger LOGGER = new Logger();

	public static Logger getLogger() {
		return LOGGER;
	}
}
