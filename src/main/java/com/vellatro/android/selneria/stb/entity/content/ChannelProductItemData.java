/*
 * Pairs two ProductListContentsList items as left and right slots, both null until set.
 * Serializing an instance also serializes whichever slots are filled.
 */
package com.vellatro.android.selneria.stb.entity.content;

import java.io.Serializable;

public class ChannelProductItemData implements Serializable {
	private static final long serialVersionUID = 1L;
	private ProductListContentsList left = null;
	private ProductListContentsList right = null;
	
	public ProductListContentsList getLeft() {
		return left;
	}
	public void setLeft(ProductListContentsList left) {
		this.left = left;
	}
	public ProductListContentsList getRight() {
		return right;
	}
	public void setRight(ProductListContentsList right) {
		this.right = right;
	}
	
}
