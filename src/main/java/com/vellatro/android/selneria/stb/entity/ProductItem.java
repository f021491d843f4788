/*
 * Serializable bean for one home page product holding id, title, image, points and isBuy, filled
 * through setters by code outside this type.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 首页节目
 */
public class ProductItem implements Serializable{

	private static final long serialVersionUID = 1L;
	private String productGuid;
	private String productTitle;
	private String productImg;
	/**
	 * Stored as a double, whereas IndexAdData keeps a field of the same name as a long, so moving
	 * values between the two may need a cast.
	 */
	private double points;
	private int isBuy;
	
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
	public double getPoints() {
		return points;
	}
	public void setPoints(double points) {
		this.points = points;
	}
	public int getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}
	
	
}
