/*
 * Each of e, i and v forwards tag and message to the LogUtil method of the same level; there is no
 * d or w.
 */
package com.selneria.android.app.uitls;

import com.vellatro.android.selneria.stb.utils.LogUtil;

/**
 * 日志: the stb app's LogUtil under the android.util.Log names.
 */
public class Log {

	public static void e(String tag, String msg) {
		LogUtil.logE(tag, msg);
	}

	public static void i(String tag, String msg) {
		LogUtil.logI(tag, msg);
	}

	public static void v(String tag, String msg) {
		LogUtil.logV(tag, msg);
	}
}
