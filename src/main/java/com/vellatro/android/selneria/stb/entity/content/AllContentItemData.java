/*
 * Holds up to three EpisodeListContent items in left, center and right slots, each null until set.
 * It is Serializable, so Java serialization of an instance succeeds only if the type of every
 * filled slot is serializable too.
 */
package com.vellatro.android.selneria.stb.entity.content;

import java.io.Serializable;

public class AllContentItemData implements Serializable {
	private static final long serialVersionUID = 1L;
	private EpisodeListContent left = null;
	private EpisodeListContent right = null;
	private EpisodeListContent center = null;
	public EpisodeListContent getLeft() {
		return left;
	}
	public void setLeft(EpisodeListContent left) {
		this.left = left;
	}
	public EpisodeListContent getRight() {
		return right;
	}
	public void setRight(EpisodeListContent right) {
		this.right = right;
	}
	public EpisodeListContent getCenter() {
		return center;
	}
	public void setCenter(EpisodeListContent center) {
		this.center = center;
	}
}
