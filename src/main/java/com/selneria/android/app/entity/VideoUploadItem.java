/*
 * Details of one uploaded video as read from a reply: the uploader, the series, the description, a
 * review flag, a plain and a CDN video URL, and point and day counts. With no setters only
 * reflection fills it, so missing ints read as 0 and missing strings as null.
 */
package com.selneria.android.app.entity;

/**
 * 上传视频信息, 含观看需要消费的积分
 */
public class VideoUploadItem {
	private String videoId;
	private String userId;
	private String userName;
	/**
	 * serieId is an int while videoId and userId are strings, yet UgcPayRequest takes all three as
	 * ints, so callers convert the string ids.
	 */
	private int serieId;
	private String serieName;
	private String videoDescription;
	private boolean review;
	private String videoUrl;
	private String videoCDNUrl;
	private int needScore;
	private int trialScore;
	private int packageDays;
	private int trialDays;

	public String getVideoId() {
		return videoId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getSerieId() {
		return serieId;
	}

	public String getSerieName() {
		return serieName;
	}

	public String getVideoDescription() {
		return videoDescription;
	}

	public boolean isReview() {
		return review;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoCDNUrl() {
		return videoCDNUrl;
	}

	public int getNeedScore() {
		return needScore;
	}

	public int getTrialScore() {
		return trialScore;
	}

	public int getPackageDays() {
		return packageDays;
	}

	public int getTrialDays() {
		return trialDays;
	}
}
