/*
 * Passes tag and message straight to android.util.Log with no formatting; i and e have no switch,
 * so turning verbose off silences only d.
 */
package middleware.media.pragma;

import android.util.Log;

/**
 * Log facade of the media middleware: d/i/e write to the Android log; d only when
 * Pragma.ENABLE_VERBOSE is on.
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
}
