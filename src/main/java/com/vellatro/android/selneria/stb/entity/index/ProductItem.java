/*
 * Serializable record for one product: an identifier, a title, an image reference, a price held as
 * a double and an int purchase flag. Fields start at null, 0.0 and 0, and no setter checks its
 * value, so a missing price reads as 0.0 and a missing flag as 0.
 */
package com.vellatro.android.selneria.stb.entity.index;

import java.io.Serializable;

public class ProductItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 产品编号
	 */
	private String productGuid;

	/**
	 * 产品名称
	 */
	private String productTitle;

	/**
	 * 产品图片
	 */
	private String productImg;

	/**
	 * 点播价格
	 */
	private double points;
	
	/**
	 *  是否购买(0：未购买 1：已购买)
	 */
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

	/**
	 * Any int is stored as given, including values other than the two listed on the field.
	 */
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}
	
}
