/*
 * Serializable record of one play-history entry, with a plain field for each value the server
 * reports about the content and how it was watched. Strings are kept exactly as they arrive, times
 * included, so any parsing or formatting is left to the reader.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 播放历史中的一项
 */
public class PlayData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Numeric id of the history entry itself, distinct from contentGuid, which identifies the
	 * content.
	 */
	private long id;
	private String contentGuid;
	private String contentTitle;
	private String contentImg;
	private String createTime;
	private String dueTime;
	/**
	 * Held as a long; this class sets no unit for it.
	 */
	private long duration;
	private String contentType;
	private String contentDescription;
	/**
	 * Number of plays, held as a long.
	 */
	private long playCount;
	/**
	 * Number of episodes the content has, as an int.
	 */
	private int episodeCount;
	/**
	 * All the content's languages in a single string; latestPlayLang holds the one used last.
	 */
	private String langs;
	/**
	 * Time of the most recent play, kept as the string it arrived as.
	 */
	private String latestPlayTime;
	private String latestPlayLang;

	public void setId(long id) {
		this.id = id;
	}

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

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDueTime(String dueTime) {
		this.dueTime = dueTime;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	public void setPlayCount(long playCount) {
		this.playCount = playCount;
	}

	public int getEpisodeCount() {
		return episodeCount;
	}

	public void setEpisodeCount(int episodeCount) {
		this.episodeCount = episodeCount;
	}

	public void setLangs(String langs) {
		this.langs = langs;
	}

	public String getLatestPlayTime() {
		return latestPlayTime;
	}

	public void setLatestPlayTime(String latestPlayTime) {
		this.latestPlayTime = latestPlayTime;
	}

	public String getLatestPlayLang() {
		return latestPlayLang;
	}

	public void setLatestPlayLang(String latestPlayLang) {
		this.latestPlayLang = latestPlayLang;
	}
}
