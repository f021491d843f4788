/*
 * Serializable record of one favourite: content guid, title and image. UserFragment's favourites
 * dialog prints only the title of each item, one per line.
 */
package com.vellatro.android.selneria.stb.entity.user;

import java.io.Serializable;

/**
 * 收藏的节目
 */
public class FavoriteItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String contentGuid;
	private String contentTitle;
	private String contentImg;

	public String getContentGuid() {
		return contentGuid;
	}

	public void setContentGuid(String contentGuid) {
		this.contentGuid = contentGuid;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}
}
