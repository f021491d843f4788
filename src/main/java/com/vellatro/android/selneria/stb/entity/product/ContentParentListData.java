/*
 * Serializable page of results holding a total page count, a total item count, the
 * ContentParentProduct entries and a list of VipBuyList entries. Both lists start empty, and the
 * setters replace them by reference, so passing null to a setter makes the matching getter return
 * null.
 */
package com.vellatro.android.selneria.stb.entity.product;

import com.vellatro.android.selneria.stb.entity.common.VipBuyList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentParentListData implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 总页数
	 */
	private int pages;
	
	/**
	 * 视频总数
	 */
	private int counts;
	
	/**
	 * 视频数据
	 */
	private List<ContentParentProduct> list = new ArrayList<ContentParentProduct>();
	
	
	/**
	 * Starts as an empty list, like the product list above.
	 */
	private List<VipBuyList> vipList = new ArrayList<VipBuyList>();

	public List<VipBuyList> getVipList() {
		return vipList;
	}

	public void setVipList(List<VipBuyList> vipList) {
		this.vipList = vipList;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<ContentParentProduct> getList() {
		return list;
	}

	public void setList(List<ContentParentProduct> list) {
		this.list = list;
	}

	


}
