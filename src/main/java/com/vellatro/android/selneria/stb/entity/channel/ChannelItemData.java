/*
 * Pairs two ChannelItem values as a left slot and a right slot, both null until set. Unlike most
 * sibling entities, it does not implement Serializable.
 */
package com.vellatro.android.selneria.stb.entity.channel;

import com.vellatro.android.selneria.stb.entity.index.ChannelItem;

public class ChannelItemData{
	private ChannelItem left;
	private ChannelItem right;
	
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
