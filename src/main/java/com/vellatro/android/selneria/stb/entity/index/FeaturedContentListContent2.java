package com.vellatro.android.selneria.stb.entity.index;

import java.io.Serializable;

/**
 * Flat holder for one content entry. Every field starts at null or 0 until a setter fills it, and
 * nothing here checks the values.
 */
public class FeaturedContentListContent2 implements Serializable{

	private static final long serialVersionUID = 1L;

	private String contentGuid;
	
	private String contentTitle;
	
	private String contentDescription;
	
	private String contentImg;
	
	private String contentType;
	
	/**
	 * Kept as an int rather than a boolean. It reads 0 when never set, so an unset flag looks the
	 * same as a stored 0.
	 */
	private int isEpisode;
	
	/**
	 * Same as isEpisode: an int flag that defaults to 0.
	 */
	private int isCollect;
	
	private String langs;
	
	private String liveSubhead;
	
	/**
	 * Defaults to 0, so a missing count and a real zero look the same.
	 */
	private int episodeCount;
	
	
	
	public int getEpisodeCount() {
		return episodeCount;
	}

	public void setEpisodeCount(int episodeCount) {
		this.episodeCount = episodeCount;
	}

	public String getLiveSubhead() {
		return liveSubhead;
	}

	public void setLiveSubhead(String liveSubhead) {
		this.liveSubhead = liveSubhead;
	}

	/**
	 * @return contentGuid
	 */
	public String getContentGuid() {
		return contentGuid;
	}

	/**
	 * @param contentGuid the contentGuid to set
	 */
	public void setContentGuid(String contentGuid) {
		this.contentGuid = contentGuid;
	}

	/**
	 * @return contentTitle
	 */
	public String getContentTitle() {
		return contentTitle;
	}

	/**
	 * @param contentTitle the contentTitle to set
	 */
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	/**
	 * @return contentDescription
	 */
	public String getContentDescription() {
		return contentDescription;
	}

	/**
	 * @param contentDescription the contentDescription to set
	 */
	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	/**
	 * @return contentImg
	 */
	public String getContentImg() {
		return contentImg;
	}

	/**
	 * @param contentImg the contentImg to set
	 */
	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	/**
	 * @return contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * @return isEpisode
	 */
	public int getIsEpisode() {
		return isEpisode;
	}

	/**
	 * @param isEpisode the isEpisode to set
	 */
	public void setIsEpisode(int isEpisode) {
		this.isEpisode = isEpisode;
	}

	/**
	 * @return isCollect
	 */
	public int getIsCollect() {
		return isCollect;
	}

	/**
	 * @param isCollect the isCollect to set
	 */
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * @return langs
	 */
	public String getLangs() {
		return langs;
	}

	/**
	 * @param langs the langs to set
	 */
	public void setLangs(String langs) {
		this.langs = langs;
	}

	
}
