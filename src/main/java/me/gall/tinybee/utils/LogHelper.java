package me.gall.tinybee.utils;

import android.util.Log;

/**
 * The SDK's log: TEST messages report what the SDK did, DEVELOPMENT messages the data it handled.
 */
public class LogHelper {
	public static enum LOG_TYPE {
		TEST, DEVELOPMENT
	}

	public static void showDebug(LOG_TYPE type, String tag, String msg) {
		// Any other type, null included, logs at debug level.
		if (type == LOG_TYPE.DEVELOPMENT) {
			Log.i(tag, msg);
		} else {
			Log.d(tag, msg);
		}
	}
}
