/*
 * One episode, carrying ContentEpisodeLtemData's fields unchanged under a detail-package name.
 */
package com.vellatro.android.selneria.stb.entity.detail;

import com.vellatro.android.selneria.stb.entity.ContentEpisodeLtemData;

/**
 * 剧集中的一集, 字段同 ContentEpisodeLtemData
 */
public class EpisodeItemListBean extends ContentEpisodeLtemData {
	private static final long serialVersionUID = 1L;
}
