/*
 * Response holder whose nested Data wraps the list of sub-categories. data itself is null until
 * set, but once a Data exists its list starts empty rather than null.
 */
package com.vellatro.android.selneria.stb.entity.channel;

import com.vellatro.android.selneria.stb.entity.IvmRespond;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道二级分类列表 (channel/categoryList.action): data.list
 */
public class ChannelCategoryListResult extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * Empty by default, so a loop over a Data with no list needs no null check.
		 */
		private List<ChannelCategoryItem> list = new ArrayList<ChannelCategoryItem>();

		public List<ChannelCategoryItem> getList() {
			return list;
		}

		public void setList(List<ChannelCategoryItem> list) {
			this.list = list;
		}
	}
}
