/*
 * Maps a server error code to a localized message: "104" gets its own text, and every other code
 * or null gets the generic failure text.
 */
package com.vellatro.android.selneria.stb.utils;

import android.content.Context;

import com.vellatro.android.selneria.stb.R;

/**
 * 服务器错误码对应的提示
 */
public class ErrorUtil {

	public static String getErrorMessage(String errorCode, Context context) {
		// 104: 登录已失效
		return context.getString("104".equals(errorCode) ? R.string.not_login_cannot_play : R.string.request_failure);
	}
}
