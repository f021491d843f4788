/*
 * A plain mutable holder with no checks. Every field starts at Java's default (null, false or 0)
 * until set, and nothing here synchronizes.
 */
package com.vellatro.android.selneria.videoplayer.helpers;

/**
 * What the player screen knows of the video it plays: its URL, title, type ("live" or not), DRM
 * type, size, the position to start from (ms) and the state of the controls.
 */
public class MediaControllerHelper {
	private String videoURL;
	private String videoTitle;
	private String videoType;
	private String drmType;
	private String extUsrId;
	private String toDongleURL;
	private boolean singlePlay;
	private boolean dragging;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Kept as a long but set from an int, so it holds at most Integer.MAX_VALUE ms, about 24.8
	 * days.
	 */
	private long position;
	private long lastBytes;
	private int lastPostion;

	public String getVideoURL() {
		return videoURL;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getDrmType() {
		return drmType;
	}

	public void setDrmType(String drmType) {
		this.drmType = drmType;
	}

	public String getExtUsrId() {
		return extUsrId;
	}

	public void setExtUsrId(String extUsrId) {
		this.extUsrId = extUsrId;
	}

	public String getToDongleURL() {
		return toDongleURL;
	}

	public void setToDongleURL(String toDongleURL) {
		this.toDongleURL = toDongleURL;
	}

	public boolean isSinglePlay() {
		return singlePlay;
	}

	public void setSinglePlay(boolean singlePlay) {
		this.singlePlay = singlePlay;
	}

	public boolean isDragging() {
		return dragging;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	/** In ms. */
	public long getPosition() {
		return position;
	}

	/**
	 * Widened to long on assignment. For example, 90000 is stored as 90000L, which is 90 seconds
	 * in.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public long getLastBytes() {
		return lastBytes;
	}

	public void setLastBytes(long lastBytes) {
		this.lastBytes = lastBytes;
	}

	public int getLastPostion() {
		return lastPostion;
	}

	public void setLastPostion(int lastPostion) {
		this.lastPostion = lastPostion;
	}
}
