package middleware.media.pragma;

import android.util.Log;

/**
 * Log facade of the media middleware: d/i/e and debug/error/warn write to the Android log; d and
 * debug only when Pragma.ENABLE_VERBOSE is on.
 */
public class DebugLog {

	public static void d(String tag, String msg) {
		if (Pragma.ENABLE_VERBOSE) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
