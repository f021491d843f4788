/*
 * Serializable holder for two ChannelItem entries, left and right, each null until its setter is
 * called, so callers can handle a pair of items as one object.
 */
package com.vellatro.android.selneria.stb.entity;

import com.vellatro.android.selneria.stb.entity.index.ChannelItem;

import java.io.Serializable;

/**
 * @ClassName: ChannelItemData
 * @Description: 栏目内容推荐实体
 *
 */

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
