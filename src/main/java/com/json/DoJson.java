/*
 * Parses JSON into the given class with fastjson. Any runtime parse error is logged and turned
 * into a null result.
 */
package com.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON 转实体
 */
public class DoJson {

	/**
	 * 解析失败时返回 null
	 */
	public static <T> T getJsonResult(String json, Class<T> clazz) {
		try {
			// Callers must null-check, because a parse failure reaches them only as null.
			return JSON.parseObject(json, clazz);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
