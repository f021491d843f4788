/*
 * Holds a left and right ProductItem pair. Both start null and stay null until set, so code that
 * reads a pair must check either side.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 首页未登录 轮播滚动左右两边的列表节目
 * 
 *
 */
public class IndexItemData implements Serializable {

	private static final long serialVersionUID = 1L;
	private ProductItem left=null;
	private ProductItem right=null;
	
	public ProductItem getLeft() {
		return left;
	}
	public void setLeft(ProductItem left) {
		this.left = left;
	}
	public ProductItem getRight() {
		return right;
	}
	public void setRight(ProductItem right) {
		this.right = right;
	}
	
	

}
