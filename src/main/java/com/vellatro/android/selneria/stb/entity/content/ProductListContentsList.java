/*
 * Serializable record for one product entry. It combines display text with counts, a collect flag,
 * a purchase flag and two point amounts. Accessors store and return fields unchanged and do not
 * check related values against each other.
 */
package com.vellatro.android.selneria.stb.entity.content;

import java.io.Serializable;

public class ProductListContentsList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String contentGuid;
	private String contentTitle;
	private String contentImg;
	private String contentDesc;
	/**
	 * playCount is a string while favoriteCount below is an int, so the two counts need different
	 * handling before they are compared or used in arithmetic.
	 */
	private String playCount;
	private int favoriteCount;
	private int isCollect;
	/**
	 * points and buyPoints are doubles that default to 0.0. Nothing here ties them to each other
	 * or to isBuy.
	 */
	private double points;
	private double buyPoints;
	private int contentCount;
	/**
	 * An int flag rather than a boolean, 0 when never set, following the same convention as
	 * isCollect.
	 */
	private int isBuy;
	private String productFrom;
	
	
	
	public String getContentGuid() {
		return contentGuid;
	}
	public void setContentGuid(String contentGuid) {
		this.contentGuid = contentGuid;
	}
	public String getContentTitle() {
		return contentTitle;
	}
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	public String getContentImg() {
		return contentImg;
	}
	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}
	public String getContentDesc() {
		return contentDesc;
	}
	public void setContentDesc(String contentDesc) {
		this.contentDesc = contentDesc;
	}
	public String getPlayCount() {
		return playCount;
	}
	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}
	public int getFavoriteCount() {
		return favoriteCount;
	}
	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	public int getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	public double getPoints() {
		return points;
	}
	public void setPoints(double points) {
		this.points = points;
	}
	public double getBuyPoints() {
		return buyPoints;
	}
	public void setBuyPoints(double buyPoints) {
		this.buyPoints = buyPoints;
	}
	public int getContentCount() {
		return contentCount;
	}
	public void setContentCount(int contentCount) {
		this.contentCount = contentCount;
	}
	public int getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}
	public String getProductFrom() {
		return productFrom;
	}
	public void setProductFrom(String productFrom) {
		this.productFrom = productFrom;
	}
	
}
