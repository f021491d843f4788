/*
 * Pairs a count with a list of CartoonItem entries, both exposed read-only.
 */
package com.selneria.android.app.entity;

import java.util.List;

/**
 * 卡通片
 *
 */
public class CartoonInfo {
	private int counts;
	private List<CartoonItem> list;
	
	
	public int getCounts() {
		return counts;
	}

	public List<CartoonItem> getList() {
		return list;
	}
}
