/*
 * A lazily created singleton that wraps a microlog4android Logger. Each level method prefixes the
 * message with the formatted wall-clock time and the milliseconds since the previous call through
 * this wrapper, then stores the current time for the next delta. The logger, formatter and
 * timestamp are static, but only the private constructor sets them, so they stay null until
 * getInstance has run once. The logging methods are synchronized on the single instance, so the
 * shared formatter and timestamp are used by one thread at a time. reset, setLevel and getLogger
 * are not synchronized and go straight to the logger.
 */
package com.talletia.ar.clientengine.util;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggerUtil {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static LoggerUtil loggerUtil = null;

	/**
	 * a microlog4android logger object
	 * */
	private static Logger logger = null;

	/** a formatter of current time */
	private static SimpleDateFormat formatter = null;

	/** the last time it output log infos, in millisecond */
	private static long currentTime = 0L;

	private LoggerUtil() {
		
		super();
		logger = LoggerFactory.getLogger();
		formatter = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss] ");
		// Baseline for the first delta, so the first log line reports the time since the instance
		// was created.
		currentTime = System.currentTimeMillis();
	}

	private String getErrorInfoFromException(Exception e) {
		
		// Returned only if capturing the stack trace throws.
		String result = "bad getErrorInfoFromException";		

		try {
			
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// Writes the full trace, including any causes, into the in-memory buffer.
			e.printStackTrace(pw);
			result = sw.toString();
		} catch (Exception ex) {
			
		}

		return result;
	}

	/**
	 * Synchronized on the class so that two threads making the first call cannot create two
	 * instances.
	 */
	public static synchronized LoggerUtil getInstance() {

		if (loggerUtil == null) {

			loggerUtil = new LoggerUtil();
		}
		return loggerUtil;
	}

	public synchronized void debug(String message) {

		Date date = new Date(System.currentTimeMillis());
		// SimpleDateFormat is not thread safe, so the write methods are synchronized.
		String timePrefix = formatter.format(date);
		// Elapsed time since the last log call, e.g. a previous log at 1000 and now 1350 gives the
		// prefix "[350ms] ".
		long deltaT = (System.currentTimeMillis() - currentTime);
		String deltaPrefix = "[" + deltaT + "ms] ";
		logger.debug(timePrefix + deltaPrefix + message);
		// Taken after the delegate returns, so the next delta also excludes the time spent writing
		// this message.
		currentTime = System.currentTimeMillis();
	}

	public synchronized void error(String message) {

		Date date = new Date(System.currentTimeMillis());
		String timePrefix = formatter.format(date);
		long deltaT = System.currentTimeMillis() - currentTime;
		String deltaPrefix = "[" + deltaT + "ms] ";
		logger.error(timePrefix + deltaPrefix + message);
		currentTime = System.currentTimeMillis();
	}

	public synchronized void fatal(String message) {

		Date date = new Date(System.currentTimeMillis());
		String timePrefix = formatter.format(date);
		long deltaT = (System.currentTimeMillis() - currentTime);
		String deltaPrefix = "[" + deltaT + "ms] ";
		logger.fatal(timePrefix + deltaPrefix + message);
		currentTime = System.currentTimeMillis();
	}

	public Logger getLogger() {

		return logger;
	}

	public synchronized void info(String message) {

		Date date = new Date(System.currentTimeMillis());
		String timePrefix = formatter.format(date);
		long deltaT = (System.currentTimeMillis() - currentTime);
		String deltaPrefix = "[" + deltaT + "ms] ";
		logger.info(timePrefix + deltaPrefix + message);
		currentTime = System.currentTimeMillis();
	}

	public synchronized void log(Level level, Exception e) {

		Date date = new Date(System.currentTimeMillis());
		String timePrefix = formatter.format(date);
		long deltaT = (System.currentTimeMillis() - currentTime);
		String deltaPrefix = "[" + deltaT + "ms] ";
		// Turns the exception into its stack trace text, which is appended after an "Exception
		// Occurs:" header.
		String message = getErrorInfoFromException(e);
		logger.log(level, timePrefix + deltaPrefix + "Exception Occurs:\n" + message);
		currentTime = System.currentTimeMillis();
	}

	public synchronized void log(Level level, String message) {

		Date date = new Date(System.currentTimeMillis());
		String timePrefix = formatter.format(date);
		long deltaT = (System.currentTimeMillis() - currentTime);
		String deltaPrefix = "[" + deltaT + "ms] ";
		logger.log(level, timePrefix + deltaPrefix + message);
		currentTime = System.currentTimeMillis();
	}

	public void reset() {

		// Not synchronized, unlike the logging methods.
		logger.resetLogger();
	}

	public void setLevel(Level level) {

		logger.setLevel(level);
	}

	public synchronized void warn(String message) {

		Date date = new Date(System.currentTimeMillis());
		String timePrefix = formatter.format(date);
		long deltaT = (System.currentTimeMillis() - currentTime);
		String deltaPrefix = "[" + deltaT + "ms] ";
		logger.warn(timePrefix + deltaPrefix + message);
		currentTime = System.currentTimeMillis();
	}
}
