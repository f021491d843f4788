/*
 * One first-time recommendation entry holding a series id, name and image URL, read through
 * getters.
 */
package com.selneria.android.app.entity;

/**
 * 首次推荐
 *
 */
public class FirstRecommItem {
	private int serieId;
	private String serieName;
	private String serieImgUrl;
	
	public int getSerieId() {
		return serieId;
	}
	public String getSerieName() {
		return serieName;
	}
	public String getSerieImgUrl() {
		return serieImgUrl;
	}
}
