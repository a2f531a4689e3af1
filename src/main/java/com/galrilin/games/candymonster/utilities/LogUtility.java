/*
 * Wraps android.util.Log so that a message is written only when Constants.LOG_LEVEL is at or above
 * the level that kind of message needs. log, debug and info need VERBOSE, warn needs WARNING and
 * error needs ERROR. The Throwable forms of debug, info and warn also pass the exception to
 * reportThrowable after that check, whether or not anything was logged.
 */
package com.galrilin.games.candymonster.utilities;

import android.util.Log;

import com.galrilin.games.candymonster.others.Constants;

public final class LogUtility {
	public enum LogLevel {
		NONE, ERROR, WARNING, VERBOSE;
		/**
		 * Levels are ordered as declared, with NONE lowest, and a requested level qualifies when
		 * it is no higher than this one. With LOG_LEVEL set to WARNING, ERROR and WARNING qualify
		 * but VERBOSE does not; with NONE, no method here logs anything.
		 */
		public boolean qualifies(LogLevel pCurrentLevelRequested) {
			if(pCurrentLevelRequested.ordinal() <= this.ordinal())
				return true;
			return false;
		}
	};

	public static void log(String pTag, String pText) {
		if(Constants.LOG_LEVEL.qualifies(LogLevel.VERBOSE))
			Log.i(pTag, pText);
	}

	public static void log(String pTag, Integer pText) {
		if (Constants.LOG_LEVEL.qualifies(LogLevel.VERBOSE))
			Log.i(pTag, String.valueOf(pText));
	}

	public static void debug(String pTag, String pText) {
		if (Constants.LOG_LEVEL.qualifies(LogLevel.VERBOSE))
			Log.d(pTag, pText);
	}

	/**
	 * The forms that take only a Throwable supply the fixed text "Error occured".
	 */
	public static void debug(String pTag, Throwable pThrowable) {
		LogUtility.debug(pTag, "Error occured", pThrowable);
	}

	public static void debug(String pTag, String pText, Throwable pThrowable) {
		if (Constants.LOG_LEVEL.qualifies(LogLevel.VERBOSE))
			Log.d(pTag, pText, pThrowable);
		reportThrowable(pTag, LogLevel.VERBOSE, pText, pThrowable);
	}

	public static void info(String pTag, String pText) {
		if (Constants.LOG_LEVEL.qualifies(LogLevel.VERBOSE))
			Log.i(pTag, pText);
	}

	public static void info(String pTag, Throwable pThrowable) {
		LogUtility.info(pTag, "Error occured", pThrowable);
	}

	public static void info(String pTag, String pText, Throwable pThrowable) {
		if (Constants.LOG_LEVEL.qualifies(LogLevel.VERBOSE))
			Log.i(pTag, pText, pThrowable);
		reportThrowable(pTag, LogLevel.VERBOSE, pText, pThrowable);
	}

	public static void warn(String pTag, Throwable pThrowable) {
		LogUtility.warn(pTag, "Error occured", pThrowable);
	}

	public static void warn(String pTag, String pText) {
		if (Constants.LOG_LEVEL.qualifies(LogLevel.WARNING))
			Log.w(pTag, pText);
	}

	public static void warn(String pTag, String pText, Throwable pThrowable) {
		if (Constants.LOG_LEVEL.qualifies(LogLevel.WARNING))
			Log.w(pTag, pText, pThrowable);
		reportThrowable(pTag, LogLevel.WARNING, pText, pThrowable);
	}

	public static void error(String pTag, Throwable pThrowable) {
		LogUtility.error(pTag, "Error occured", pThrowable);
	}

	public static void error(String pTag, String pText) {
		if (Constants.LOG_LEVEL.qualifies(LogLevel.ERROR))
			Log.e(pTag, pText);
	}

	public static void error(String pTag, String pText, Throwable pThrowable) {
		if (Constants.LOG_LEVEL.qualifies(LogLevel.ERROR))
			Log.e(pTag, pText, pThrowable);
	}

	public static void reportThrowable(String tag, LogLevel level, String message, Throwable exception) {
	}

}
