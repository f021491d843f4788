/*
 * Serializable record for one channel-content item. ChannelCatContentList's parser writes the
 * public fields directly, and getter/setter pairs read and write the same fields. Counts and flags
 * are held as ints or a long, while playCount is kept as a String because the parser reads it with
 * getString.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

public class ChannelCatContentListData  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String contentGuid;//内容唯一标识
	
	public String contentTitle;//内容标题
	
	public String contentDescription;//内容描述
	
	public String contentType;//内容类别：20为直播，30为点播，40为时移
	
	public String contentImg;//内容海报，支持多个路径以分号分隔
	
	public String contentFrom;//内容来源
	
	public int isEpisode;//是否为电视剧（0：否），1：是）
	
	public int episodeCount;// 剧集数量
	
	public int episodeLast;// 剧集更新到多少集
	
	public int roundCount;// 赛事总轮数
	
	public int roundLast;// 赛事最新轮数
	
	public String liveSubhead;// 赛事描述
	
	/**
	 * Stored as text and read with getString, unlike ContentEpisodeLtemData.playCount, which is a
	 * long.
	 */
	public String playCount;// 内容播放量
	
	/**
	 * A long filled with getLong, so counts beyond the int range still fit.
	 */
	public long favoriteCount;// 收藏量
	
	public int isCollect;// 是否已收藏（没收藏：0,收藏:1）


	/**
	 * These accessors touch the same public fields the parser assigns, so either access path sees
	 * the same values.
	 */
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

	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getContentFrom() {
		return contentFrom;
	}

	public void setContentFrom(String contentFrom) {
		this.contentFrom = contentFrom;
	}

	public int getIsEpisode() {
		return isEpisode;
	}

	public void setIsEpisode(int isEpisode) {
		this.isEpisode = isEpisode;
	}

	public int getEpisodeCount() {
		return episodeCount;
	}

	public void setEpisodeCount(int episodeCount) {
		this.episodeCount = episodeCount;
	}

	public int getEpisodeLast() {
		return episodeLast;
	}

	public void setEpisodeLast(int episodeLast) {
		this.episodeLast = episodeLast;
	}

	public int getRoundCount() {
		return roundCount;
	}

	public void setRoundCount(int roundCount) {
		this.roundCount = roundCount;
	}

	public int getRoundLast() {
		return roundLast;
	}

	public void setRoundLast(int roundLast) {
		this.roundLast = roundLast;
	}

	public String getLiveSubhead() {
		return liveSubhead;
	}

	public void setLiveSubhead(String liveSubhead) {
		this.liveSubhead = liveSubhead;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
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
