/*
 * One uploaded video in the list: its id, image URL and description. It has no setters, so
 * reflection fills it.
 */
package com.selneria.android.app.entity;

/**
 * 用户上传的视频
 */
public class VideoFocusItem {
	private String videoId;
	private String imgUrl;
	private String videoDescription;

	public String getVideoId() {
		return videoId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getVideoDescription() {
		return videoDescription;
	}
}
