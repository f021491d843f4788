/*
 * Holds an upload request's token and video id and turns them into a JSON string through GsonUtil.
 */
package com.selneria.android.app.entity;

import com.selneria.android.app.uitls.GsonUtil;

/**
 * 上传视频信息请求
 */
public class VideoUploadItemRequest {
	private String token;
	private String videoId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String toJsonString() {
		return GsonUtil.toJson(this);
	}
}
