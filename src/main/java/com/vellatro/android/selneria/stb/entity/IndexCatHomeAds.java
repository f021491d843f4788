/*
 * Serializable holder of one home-page ad: its type, id, title and image, all public strings.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 首页广告项 (IndexCatHome 解析)
 */
public class IndexCatHomeAds implements Serializable {

	private static final long serialVersionUID = 1L;
	public String adType;
	public String adGuid;
	public String adTitle;
	public String adImg;
}
