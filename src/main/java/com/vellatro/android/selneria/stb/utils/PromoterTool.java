/*
 * Returns the "promoter" meta-data value, or null when the manifest has none.
 */
package com.vellatro.android.selneria.stb.utils;

import android.content.Context;

/**
 * 推广渠道号, 取自 AndroidManifest 的 meta-data "promoter"
 */
public class PromoterTool {

	public static String getPromoter(Context context) {
		return ImageUtil.getMetaValue(context, "promoter");
	}
}
