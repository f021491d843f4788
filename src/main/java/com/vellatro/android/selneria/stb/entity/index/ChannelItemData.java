/*
 * Holds a left and a right ChannelItem as a pair. Both start null and stay null until set, so
 * callers must check each side before use.
 */
package com.vellatro.android.selneria.stb.entity.index;

import java.io.Serializable;

public class ChannelItemData implements Serializable {
	private static final long serialVersionUID = 1L;

	private ChannelItem left = null;
	private ChannelItem right = null;
	
	public ChannelItem getLeft() {
		return left;
	}
	public void setLeft(ChannelItem left) {
		this.left = left;
	}
	public ChannelItem getRight() {
		return right;
	}
	public void setRight(ChannelItem right) {
		this.right = right;
	}
}
