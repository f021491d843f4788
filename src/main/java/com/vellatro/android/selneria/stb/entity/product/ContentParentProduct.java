/*
 * Serializable record for one product entry in a listing. It holds an identifier, a title, an
 * image, a description, a source, an item count, two prices and an int purchase flag. Every
 * accessor is a plain get or set, with no checks or conversion.
 */
package com.vellatro.android.selneria.stb.entity.product;

import java.io.Serializable;

public class ContentParentProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 点播产品编号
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
	 * 点播产品价格
	 */
	private double points;

	/**
	 * Int flag stored exactly as given; it reads 0 when never set.
	 */
	private int isBuy;
	
	/**
	 * 专辑下视频个数
	 */
	private String contentCount;
	
	
	/**
	 * Second price, kept apart from points; both are doubles that default to 0.0.
	 */
	private double buyPoints;
	
	
	/**
	 * Free text that is null until set.
	 */
	private String productDescription;
	
	/**
	 * 来源机构
	 */
	private String productFrom;
	
	
	
	

	/**
	 * Returns the count as text, so callers must parse it before doing any arithmetic; it is null
	 * when unset.
	 */
	public String getContentCount() {
		return contentCount;
	}

	public void setContentCount(String contentCount) {
		this.contentCount = contentCount;
	}

	public String getProductFrom() {
		return productFrom;
	}

	public void setProductFrom(String productFrom) {
		this.productFrom = productFrom;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public double getBuyPoints() {
		return buyPoints;
	}

	public void setBuyPoints(double buyPoints) {
		this.buyPoints = buyPoints;
	}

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
