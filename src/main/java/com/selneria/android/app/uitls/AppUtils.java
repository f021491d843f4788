/*
 * Helpers around one private SharedPreferences file, a repeat-click check and the app's received
 * traffic. The click check keeps its last time in a static field, so every caller shares one
 * window.
 */
package com.selneria.android.app.uitls;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

public class AppUtils {

	private static final String PREFS = "selneria";
	/** 两次点击间隔小于此值视为重复点击 */
	private static final long REPEAT_CLICK_MS = 500;
	/**
	 * Starts at 0, so the first click is never a repeat.
	 */
	private static long lastClick;

	public static String getStringSharedPreferences(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setStringSharedPreferences(Context context, String key, String value) {
		// apply writes to disk in the background, but the new value can be read at once in this
		// process.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/**
	 * True when this click comes within REPEAT_CLICK_MS of the last one.
	 */
	public static boolean isRepeatClick() {
		long now = System.currentTimeMillis();
		boolean repeat = now - lastClick < REPEAT_CLICK_MS;
		// The time is stored even for a repeat, so clicks 400 ms apart keep counting as repeats
		// after the first.
		lastClick = now;
		return repeat;
	}

	/**
	 * 本应用已接收的流量, in KB; 0 where the device doesn't count it.
	 */
	public static long getUidRxBytes(Context context) {
		long bytes = TrafficStats.getUidRxBytes(Process.myUid());
		// Bytes divided by 1024 and truncated: 1500 bytes gives 1.
		return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes / 1024;
	}
}
