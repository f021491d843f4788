/*
 * Body of the uploaded-videos list request: userId and type as strings, a page window of
 * startIndex and offset, and an order, as JSON from toJsonString. Unlike the other requests it
 * carries no token, and the default Gson omits null strings while the ints are always sent.
 */
package com.selneria.android.app.entity;

import com.selneria.android.app.uitls.GsonUtil;

/**
 * 用户上传视频列表请求
 */
public class UserFocusRequest {
	private String userId;
	private String type;
	private int startIndex;
	private int offset;
	private String order;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String toJsonString() {
		return GsonUtil.toJson(this);
	}
}
