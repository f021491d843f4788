/*
 * Groups up to three ChannelCatContent items into left, center and right slots. Each slot starts
 * null explicitly and stays empty until its setter runs. Unlike ChannelCatContent itself, this
 * holder does not implement Serializable.
 */
package com.vellatro.android.selneria.stb.entity.channel;

public class SportsContentItemData{
	private ChannelCatContent left = null;
	private ChannelCatContent right = null;
	private ChannelCatContent center = null;
	
	public ChannelCatContent getLeft() {
		return left;
	}
	public void setLeft(ChannelCatContent left) {
		this.left = left;
	}
	public ChannelCatContent getRight() {
		return right;
	}
	public void setRight(ChannelCatContent right) {
		this.right = right;
	}
	public ChannelCatContent getCenter() {
		return center;
	}
	public void setCenter(ChannelCatContent center) {
		this.center = center;
	}
}
