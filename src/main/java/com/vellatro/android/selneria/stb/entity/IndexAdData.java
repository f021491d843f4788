/*
 * Holds one product entry of the home list. IndexAd's parser writes the public fields directly,
 * and the getters and setters expose the same values to other code.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 首页广告图 列表对象
 * 
 *
 */
public class IndexAdData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String productGuid;
	public String productTitle;
	public String productImg;
	/**
	 * A whole number here, unlike the double points field in ProductItem.
	 */
	public long points;
	/**
	 * The parser sets this to 2 when the reply has no isBuy key.
	 */
	public int isBuy;
	
	public String getProductGuid() {
		return productGuid;
	}
	public void setProductGuid(String productGuid) {
		this.productGuid = productGuid;
	}
	public String getProductTitle() {
		return productTitle;
	}
	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}
	public String getProductImg() {
		return productImg;
	}
	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}
	public long getPoints() {
		return points;
	}
	public void setPoints(long points) {
		this.points = points;
	}
	public int getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}
	
	

}
