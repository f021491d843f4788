/*
 * Adds a single adAnchor string to the fields inherited from IndexAdItem; nothing here checks it
 * against adType.
 */
package com.vellatro.android.selneria.stb.entity.index;

import com.vellatro.android.selneria.stb.entity.IndexAdItem;

/**
 * 首页轮播广告: adType 为 product / content / image / flash, 另有跳转锚点 adAnchor
 */
public class AdContentItem extends IndexAdItem {

	private static final long serialVersionUID = 1L;
	private String adAnchor;

	public String getAdAnchor() {
		return adAnchor;
	}

	public void setAdAnchor(String adAnchor) {
		this.adAnchor = adAnchor;
	}
}
