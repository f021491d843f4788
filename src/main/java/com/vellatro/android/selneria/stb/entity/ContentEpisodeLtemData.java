/*
 * Serializable record for one entry of the list that ContentEpisodeLtemList parses. The parser
 * sets the public fields directly, and getter/setter pairs cover the same fields.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * @ClassName: ContentEpisodeLtemData
 * @Description: 播放列表实体
 *
 */

public class ContentEpisodeLtemData implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String contentGuid;// 内容唯一标识

	public String contentTitle;// 内容标题

	/**
	 * Held as a long and read with getLong, whereas ChannelCatContentListData keeps its play count
	 * as a String.
	 */
	public long playCount;// 播放量

	public long favoriteCount;// 收藏量

	public int isCollect;// 是否已收藏,0：没收藏，，1：收藏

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

	public long getPlayCount() {
		return playCount;
	}

	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}

	public long getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(long favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

}
