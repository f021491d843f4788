/*
 * Plain serializable bean for one home ad with type, id, title and image path, plus a toString
 * that prints all four fields.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 首页广告图 单项实体
 * 
 *
 */
public class IndexAdItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These four names match the keys adType, adGuid, adTitle and adImg that IndexCatHome reads
	 * into IndexCatHomeAds entries.
	 */
	private String adType;
	private String adGuid;
	private String adTitle;
	private String adImg;
	
	@Override
	public String toString() {
		return "IndexAdItem [adType=" + adType + ", adGuid=" + adGuid
				+ ", adTitle=" + adTitle + ", adImg=" + adImg + "]";
	}
	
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
	
	

}
