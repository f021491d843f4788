/*
 * isSucess checks code 200 alone; getData can still be null when the reply had no data.
 */
package com.selneria.android.app.entity;

/**
 * 用户上传视频列表响应
 */
public class VideoFocusResponse {
	private int code;
	private String message;
	private VideoFocusInfo data;

	public VideoFocusInfo getData() {
		return data;
	}

	public boolean isSucess() {
		return code == 200;
	}
}
