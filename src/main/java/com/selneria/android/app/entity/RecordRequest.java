/*
 * Body of the play-history request: a token, a profileId and a window of startIndex and offset, as
 * JSON from toJsonString. The ints are always written, so a caller that skips setOffset sends an
 * offset of 0.
 */
package com.selneria.android.app.entity;

import com.selneria.android.app.uitls.GsonUtil;

/**
 * 播放记录请求
 */
public class RecordRequest {
	private String token;
	private int profileId;
	private int startIndex;
	private int offset;

	public void setToken(String token) {
		this.token = token;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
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
