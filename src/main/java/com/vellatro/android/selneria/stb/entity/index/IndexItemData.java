/*
 * Holds a left and a right ProductItem as a pair. Either side may be null, since both start null
 * and the setters accept null.
 */
package com.vellatro.android.selneria.stb.entity.index;

import java.io.Serializable;

public class IndexItemData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ProductItem left = null;
	private ProductItem right = null;
	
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
