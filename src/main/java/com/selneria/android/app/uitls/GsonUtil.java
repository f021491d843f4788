/*
 * One shared Gson instance parses replies and writes request bodies.
 */
package com.selneria.android.app.uitls;

import com.google.gson.Gson;

/**
 * json 解析
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * The reply as an object of the class; null for a null, empty or malformed reply.
	 */
	public static <T> T parse(String json, Class<T> type) {
		if (json == null || json.isEmpty()) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String toJson(Object o) {
		return gson.toJson(o);
	}
}
