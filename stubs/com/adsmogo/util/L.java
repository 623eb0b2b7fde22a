package com.adsmogo.util;

import android.util.Log;

/**
 * Stand-in for the ad SDK's log (stubs/): writes to Android's log.
 */
public class L {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
