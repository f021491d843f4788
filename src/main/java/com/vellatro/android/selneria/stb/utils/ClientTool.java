/*
 * Returns the "client" meta-data value, and "android" when it is absent.
 */
package com.vellatro.android.selneria.stb.utils;

import android.content.Context;

/**
 * 客户端类型 ("stb" 或 "android"), 取自 AndroidManifest 的 meta-data "client"
 */
public class ClientTool {

	public static String getClient(Context context) {
		String client = ImageUtil.getMetaValue(context, "client");
		return client == null ? "android" : client;
	}
}
