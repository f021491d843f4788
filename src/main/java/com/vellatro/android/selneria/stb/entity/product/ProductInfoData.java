package com.vellatro.android.selneria.stb.entity.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Product details together with a page of its videos. contentList starts empty rather than null.
 */
public class ProductInfoData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int pages;
	
	private int counts;
	
	private String productGuid;
	
	/**
	 * getContentList/setContentList and getVideos/setVideos all read and write this one field.
	 */
	private List<Video> contentList = new ArrayList<Video>();
	/**
	 * 点播产品名称
	 */
	private String productTitle;
	
	/**
	 * 来源
	 */
	private String productFrom;
	/**
	 * 点播产品图片
	 */
	private String productImg;
	/**
	 * 点播产品价格
	 */
	private double points;
	/**
	 * 专辑描述
	 */
	private String productDescription;
	
	/**
	 * 专辑价格vip会员
	 */
	private double buyPoints;
	
	
	/**
	 * 是否购买 0试看  1已经购买
	 */
	private int isBuy;
	
	/**
	 * @return buyPoints
	 */
	public double getBuyPoints() {
		return buyPoints;
	}

	public void setBuyPoints(double buyPoints) {
		this.buyPoints = buyPoints;
	}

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
	 * @return pages
	 */
	public int getPages() {
		return pages;
	}

	/**
	 * @param pages the pages to set
	 */
	public void setPages(int pages) {
		this.pages = pages;
	}

	/**
	 * @return counts
	 */
	public int getCounts() {
		return counts;
	}

	/**
	 * @param counts the counts to set
	 */
	public void setCounts(int counts) {
		this.counts = counts;
	}

	/**
	 * @return contentList
	 */
	public List<Video> getContentList() {
		return contentList;
	}

	/**
	 * @param contentList the contentList to set
	 */
	public void setContentList(List<Video> contentList) {
		this.contentList = contentList;
	}

	/**
	 * @return videos
	 */
	public List<Video> getVideos() {
		return contentList;
	}

	/**
	 * @param videos the videos to set
	 */
	public void setVideos(List<Video> videos) {
		this.contentList = videos;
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
	 * @return isBuy
	 */
	public int getIsBuy() {
		return isBuy;
	}

	/**
	 * @param isBuy the isBuy to set
	 */
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	/**
	 * @return productGuid
	 */
	public String getProductGuid() {
		return productGuid;
	}

	/**
	 * @return serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	/**
	 * @param productGuid the productGuid to set
	 */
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
}
