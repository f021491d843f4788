/*
 * Wraps the play-history list; getList is null when the reply has no list.
 */
package com.selneria.android.app.entity;

import java.util.List;

/**
 * 播放记录
 */
public class RecordInfo {
	private List<RecordItem> list;

	public List<RecordItem> getList() {
		return list;
	}
}
