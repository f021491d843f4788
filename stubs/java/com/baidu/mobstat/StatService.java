// Stand-in for Baidu Mobstat analytics (vendor SDK and service, not served by any registry): sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	/**
	 * Records no page timing; Mobstat pairs onResume with onPause to count page visits and their
	 * length.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
