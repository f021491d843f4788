package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 播放历史中的一项
 */
public class PlayData implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String contentGuid;
	private String contentTitle;
	private String contentImg;
	private String createTime;
	private String dueTime;
	private long duration;
	private String contentType;
	private String contentDescription;
	private long playCount;
	private int episodeCount;
	private String langs;
	private String latestPlayTime;
	private String latestPlayLang;

	public long getId() {
		return id;
	}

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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDueTime() {
		return dueTime;
	}

	public void setDueTime(String dueTime) {
		this.dueTime = dueTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	public long getPlayCount() {
		return playCount;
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

	public String getLangs() {
		return langs;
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
