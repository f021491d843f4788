/*
 * Network checks and the device model. isOnline asks ConnectivityManager for the active network,
 * and NetIsOnLine makes a real HTTP request.
 */
package com.vellatro.android.selneria.stb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态
 */
public class NetworkUtil {

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 服务器是否可达 (阻塞, 不可在主线程调用)
	 */
	public static boolean NetIsOnLine(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read are each capped at 5000 ms, so one call can block for about ten
			// seconds plus DNS time.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			// 2xx and 3xx responses count as reachable. A 404 or 500 gives false, and so does any
			// exception, including a malformed URL.
			return code >= 200 && code < 400;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String getDeviceModel(Context context) {
		return Build.MODEL;
	}
}
