/*
 * Response holder for one page of favourites. Its nested Data carries the page count, the total
 * count and the items on this page, so counts can be larger than list.size(). The list starts
 * empty, but data itself is null until set.
 */
package com.vellatro.android.selneria.stb.entity.user;

import com.vellatro.android.selneria.stb.entity.IvmRespond;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表 (favorite/list.action): data.pages, counts, list
 */
public class FavoriteListResult extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private int pages;
		private int counts;
		private List<FavoriteItem> list = new ArrayList<FavoriteItem>();

		public int getPages() {
			return pages;
		}

		public void setPages(int pages) {
			this.pages = pages;
		}

		public int getCounts() {
			return counts;
		}

		public void setCounts(int counts) {
			this.counts = counts;
		}

		public List<FavoriteItem> getList() {
			return list;
		}

		public void setList(List<FavoriteItem> list) {
			this.list = list;
		}
	}
}
