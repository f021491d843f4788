/*
 * Holds one ad video's title and playback URL, read only through getters.
 */
package com.selneria.android.app.entity;

/**
 * 广告视频
 *
 */
public class AdVideoItem{
	private String title;
	private String videoUrl;
	
	public String getTitle() {
		return title;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	
}
