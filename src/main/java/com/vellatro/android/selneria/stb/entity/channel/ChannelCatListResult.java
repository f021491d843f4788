/*
 * Response holder pairing the shared error fields with one page of category content; data is null
 * until set.
 */
package com.vellatro.android.selneria.stb.entity.channel;

import com.vellatro.android.selneria.stb.entity.IvmRespond;

/**
 * 分类内容列表 (channel/catContentList.action)
 */
public class ChannelCatListResult extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private ChannelCatListData data;

	public ChannelCatListData getData() {
		return data;
	}

	public void setData(ChannelCatListData data) {
		this.data = data;
	}
}
