package com.vellatro.android.selneria.stb.entity.user;

import java.io.Serializable;

/**
 * One purchased product. All fields are strings or doubles and are stored as given, without
 * validation.
 */
public class BuylistItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 专辑编号
	 */
	private String productGuid;

	/**
	 * 专辑名称
	 */
	private String productTitle;

	/**
	 * 专辑描述
	 */
	private String productDescription;

	/**
	 * 专辑图片
	 */
	private String productImg;

	/**
	 * 专辑价格
	 */
	private double points;

	/**
	 * 购买时间
	 */
	private String buyTime;
	
	/**
	 * 来源
	 */
	private String productFrom;
	
	
	
	
	

	/**
	 * @return productFrom
	 */
	public String getProductFrom() {
		return productFrom;
	}

	/**
	 * @param productFrom the productFrom to set
	 */
	public void setProductFrom(String productFrom) {
		this.productFrom = productFrom;
	}

	/**
	 * 到期时间
	 */
	private String dueTime;
	
	/**
	 * 专辑视频个数
	 */
	private String contentCount;

	/**
	 * @return contentCount
	 */
	public String getContentCount() {
		return contentCount;
	}

	/**
	 * @param contentCount the contentCount to set
	 */
	public void setContentCount(String contentCount) {
		this.contentCount = contentCount;
	}

	/**
	 * @return productGuid
	 */
	public String getProductGuid() {
		return productGuid;
	}

	/**
	 * @param productGuid the productGuid to set
	 */
	public void setProductGuid(String productGuid) {
		this.productGuid = productGuid;
	}

	/**
	 * @return productTitle
	 */
	public String getProductTitle() {
		return productTitle;
	}

	/**
	 * @param productTitle the productTitle to set
	 */
	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	/**
	 * @return productDescription
	 */
	public String getProductDescription() {
		return productDescription;
	}

	/**
	 * @param productDescription the productDescription to set
	 */
	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	/**
	 * @return productImg
	 */
	public String getProductImg() {
		return productImg;
	}

	/**
	 * @param productImg the productImg to set
	 */
	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}

	/**
	 * @return points
	 */
	public double getPoints() {
		// Reads 0.0 when never set.
		return points;
	}

	/**
	 * @param points the points to set
	 */
	public void setPoints(double points) {
		this.points = points;
	}

	/**
	 * @return buyTime
	 */
	public String getBuyTime() {
		return buyTime;
	}

	/**
	 * @param buyTime the buyTime to set
	 */
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	/**
	 * @return dueTime
	 */
	public String getDueTime() {
		return dueTime;
	}

	/**
	 * @param dueTime the dueTime to set
	 */
	public void setDueTime(String dueTime) {
		this.dueTime = dueTime;
	}

	
}
