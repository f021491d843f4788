/*
 * Reuses ChannelCatContent's fields unchanged for an item in a column's full content list.
 */
package com.vellatro.android.selneria.stb.entity.content;

import com.vellatro.android.selneria.stb.entity.channel.ChannelCatContent;

/**
 * 栏目全部内容中的一项, 字段同 ChannelCatContent
 */
public class EpisodeListContent extends ChannelCatContent {
	private static final long serialVersionUID = 1L;
}
