/*
 * Pairs two ChannelItem values as left and right. Both are null until their setter runs, so one
 * side can be filled while the other stays empty.
 */
package com.vellatro.android.selneria.stb.entity.index;

import java.io.Serializable;

public class IndexLocalChannelItemData implements Serializable {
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
