/*
 * Read-only holder for an ad action: title, image, video and page URLs, a description and whether
 * to show a phone input. With no setters, only reflection such as a JSON parser fills it, and
 * unset fields stay null or false.
 */
package com.selneria.android.app.entity;

/**
 * Ad Action信息
 */
public class ActionInfo {
	private String title;
	private String imgUrl;
	private String videoUrl;
	private String description;
	private String url;
	private boolean showMobileInput;

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public boolean isShowMobileInput() {
		return showMobileInput;
	}
}
