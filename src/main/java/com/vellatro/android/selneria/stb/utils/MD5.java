/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the result as lowercase hex text.
 */
package com.vellatro.android.selneria.stb.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 字符串 (UTF-8) 的 MD5, 32 位小写十六进制
	 */
	public static String getMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff gives 0 to 255. %02x then pads each byte to exactly two
				// digits, for example 10 becomes "0a", so 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown as unchecked IllegalStateException, so callers
			// need no try block. A null str throws NullPointerException.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
