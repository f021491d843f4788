/*
 * Response holder for the home-page recommendation call; data is null until set.
 */
package com.vellatro.android.selneria.stb.entity.index;

import com.vellatro.android.selneria.stb.entity.IvmRespond;

/**
 * 首页推荐 (index/featuredHome.action): data.ads 与 data.channels
 */
public class IndexResult extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private IndexData data;

	public IndexData getData() {
		return data;
	}

	public void setData(IndexData data) {
		this.data = data;
	}
}
