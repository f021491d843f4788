package com.vellatro.android.selneria.stb.entity.index;

import java.io.Serializable;

/**
 * 首页轮播广告: adType 为 product / content / image / flash
 */
public class AdContentItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String adType;
	private String adGuid;
	private String adTitle;
	private String adImg;
	private String adAnchor;

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getAdGuid() {
		return adGuid;
	}

	public void setAdGuid(String adGuid) {
		this.adGuid = adGuid;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdImg() {
		return adImg;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}

	public String getAdAnchor() {
		return adAnchor;
	}

	public void setAdAnchor(String adAnchor) {
		this.adAnchor = adAnchor;
	}
}
