// Stands in for microlog4android's Level (no registry serves the library): the log levels, in order.
package com.google.code.microlog4android;

public enum Level {
	DEBUG, INFO, WARN, ERROR, FATAL
}
