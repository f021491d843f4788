/*
 * One page of category content. The list holds only the items on this page, while counts is the
 * category's total, so counts can be larger than list.size(). The list starts empty, not null.
 */
package com.vellatro.android.selneria.stb.entity.channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类内容的一页: counts 为该分类的内容总数
 */
public class ChannelCatListData implements Serializable {

	private static final long serialVersionUID = 1L;
	private int counts;
	private List<ChannelCatContent> list = new ArrayList<ChannelCatContent>();

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<ChannelCatContent> getList() {
		return list;
	}

	public void setList(List<ChannelCatContent> list) {
		this.list = list;
	}
}
