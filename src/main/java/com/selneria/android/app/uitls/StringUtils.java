/*
 * Null-safe string helpers: an emptiness test and an emoji filter that walks the string by code
 * point.
 */
package com.selneria.android.app.uitls;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Replaces each emoji (a code point outside the Basic Multilingual Plane, or a symbol, dingbat
	 * or variation selector of it) with the replacement.
	 */
	public static String filterEmoji(String src, String replacement) {
		if (src == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < src.length();) {
			int cp = src.codePointAt(i);
			// Steps by the code point's char count, so a surrogate pair is read as one code point
			// and replaced once, not twice.
			i += Character.charCount(cp);
			// U+200D is replaced too, so two pictographs joined by it give the replacement three
			// times; an empty replacement simply removes them.
			boolean emoji = cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D;
			if (emoji) {
				out.append(replacement);
			} else {
				out.appendCodePoint(cp);
			}
		}
		return out.toString();
	}
}
