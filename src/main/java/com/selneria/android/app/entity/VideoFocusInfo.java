/*
 * One page of uploaded videos plus counts, a separate number that need not equal the list's size.
 */
package com.selneria.android.app.entity;

import java.util.List;

/**
 * 用户上传视频列表
 */
public class VideoFocusInfo {
	private int counts;
	private List<VideoFocusItem> list;

	public int getCounts() {
		return counts;
	}

	public List<VideoFocusItem> getList() {
		return list;
	}
}
