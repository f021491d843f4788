/*
 * Holds a list of UGCCategoryItem together with a separate counts value, both read through
 * getters.
 */
package com.selneria.android.app.entity;

import java.util.List;

/**
 * UGC分类信息
 *
 */
public class UGCCategoryInfo {
	private List<UGCCategoryItem> list;
	private int counts;
	
	public List<UGCCategoryItem> getList() {
		return list;
	}
	public int getCounts() {
		return counts;
	}
	
}
