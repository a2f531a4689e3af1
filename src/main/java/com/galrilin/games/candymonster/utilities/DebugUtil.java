/*
 * Wraps AndEngine's Debug logging behind one switch, taking either a plain message or a class and
 * function prefix.
 */
package com.galrilin.games.candymonster.utilities;

import org.anddev.andengine.util.Debug;

public class DebugUtil {

	/**
	 * Private and never reassigned here, so every method below always forwards to Debug.
	 */
	private static boolean isDebuggable = true;

	/**
	 * Builds the text as class.function: message. For example, d("StoreScene", "onScroll", "y=5")
	 * logs StoreScene.onScroll: y=5, and the other four prefixed methods do the same at their own
	 * levels.
	 */
	public static void d(String pClassName, String pFunction, String pMessage) {

		if(isDebuggable) {
			
			Debug.d(pClassName + "." + pFunction + ": " + pMessage);
		}
	}

	public static void w(String pClassName, String pFunction, String pMessage) {

		if(isDebuggable) {
			
			Debug.w(pClassName + "." + pFunction + ": " + pMessage);
		}
	}

	public static void i(String pClassName, String pFunction, String pMessage) {

		if(isDebuggable) {
			
			Debug.i(pClassName + "." + pFunction + ": " + pMessage);
		}
	}

	public static void e(String pClassName, String pFunction, String pMessage) {

		if(isDebuggable) {
			
			Debug.e(pClassName + "." + pFunction + ": " + pMessage);
		}
	}

	public static void v(String pClassName, String pFunction, String pMessage) {

		if(isDebuggable) {
			
			Debug.v(pClassName + "." + pFunction + ": " + pMessage);
		}
	}
	
	public static void d(String pMessage) {

		if(isDebuggable) {
			
			Debug.d(pMessage);
		}
	}

	public static void w(String pMessage) {

		if(isDebuggable) {
			
			Debug.w(pMessage);
		}
	}

	public static void i(String pMessage) {

		if(isDebuggable) {
			
			Debug.i(pMessage);
		}
	}

	public static void e(String pMessage) {

		if(isDebuggable) {
			
			Debug.e(pMessage);
		}
	}

	public static void v(String pMessage) {

		if(isDebuggable) {
			
			Debug.v(pMessage);
		}
	}
}
