// Stand-in for Baidu Cloud Push settings (vendor SDK, not served by any registry): nothing to set here.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	/**
	 * Logs nothing, while Baidu's SDK turns on its debug log output.
	 */
	public static void enableDebugMode(Context context, boolean debug) {
	}
}
