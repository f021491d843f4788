/*
 * Body of the points request for an uploaded video: token, userId, videoId, serieId and type, as
 * JSON from toJsonString. An unset type stays null and the default Gson leaves it out;
 * setType("trial") sends the trial kind instead.
 */
package com.selneria.android.app.entity;

import com.selneria.android.app.uitls.GsonUtil;

/**
 * 积分消费请求; type 为空表示购买, "trial"表示试看
 */
public class UgcPayRequest {
	private String token;
	private int userId;
	private int videoId;
	private int serieId;
	private String type;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setSerieId(int serieId) {
		this.serieId = serieId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String toJsonString() {
		return GsonUtil.toJson(this);
	}
}
