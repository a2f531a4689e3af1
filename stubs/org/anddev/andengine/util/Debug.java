// Stand-in for the AndEngine engine's Debug: plain android.util.Log lines.
package org.anddev.andengine.util;

import android.util.Log;

/**
 * Always logs; AndEngine's Debug filters by debug level.
 */
public class Debug {
	private static final String TAG = "AndEngine";

	public static void v(String pMessage) { Log.v(TAG, pMessage); }
	public static void d(String pMessage) { Log.d(TAG, pMessage); }
	public static void i(String pMessage) { Log.i(TAG, pMessage); }
	public static void w(String pMessage) { Log.w(TAG, pMessage); }
	public static void e(String pMessage) { Log.e(TAG, pMessage); }
}
