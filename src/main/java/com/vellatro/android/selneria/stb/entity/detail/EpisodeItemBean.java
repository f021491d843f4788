/*
 * Response holder pairing the shared error fields with the episode-list payload, which stays null
 * until set.
 */
package com.vellatro.android.selneria.stb.entity.detail;

import com.vellatro.android.selneria.stb.entity.IvmRespond;

/**
 * 剧集列表 (content/episodeItemList.action)
 */
public class EpisodeItemBean extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private EpisodeItemListDataBean data;

	public EpisodeItemListDataBean getData() {
		return data;
	}

	public void setData(EpisodeItemListDataBean data) {
		this.data = data;
	}
}
