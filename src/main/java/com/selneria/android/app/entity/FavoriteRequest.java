/*
 * Body of the list request: a token and a page window of startIndex and offset, turned into JSON
 * by toJsonString. Unset ints are sent as 0, and the default Gson omits a null token.
 */
package com.selneria.android.app.entity;

import com.selneria.android.app.uitls.GsonUtil;

/**
 * 收藏(或购买)列表请求
 */
public class FavoriteRequest {
	private String token;
	private int startIndex;
	private int offset;

	public void setToken(String token) {
		this.token = token;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public String toJsonString() {
		return GsonUtil.toJson(this);
	}
}
