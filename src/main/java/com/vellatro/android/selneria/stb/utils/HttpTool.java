/*
 * Reports whether the device has a connected network, using NetworkUtil.isOnline.
 */
package com.vellatro.android.selneria.stb.utils;

import android.app.Activity;

public class HttpTool {

	public static boolean checkNetwork(Activity context) {
		return NetworkUtil.isOnline(context);
	}
}
