/*
 * Ties one channel code to the featured programmes listed under it. The item list starts empty.
 * setItems replaces the list object, so a list obtained earlier from getItems is no longer the one
 * this item holds.
 */
package com.vellatro.android.selneria.stb.entity.index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道及其推荐节目
 */
public class ChannelItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String channelCode;
	private List<FeaturedContentListContent2> items = new ArrayList<FeaturedContentListContent2>();

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public List<FeaturedContentListContent2> getItems() {
		return items;
	}

	public void setItems(List<FeaturedContentListContent2> items) {
		this.items = items;
	}
}
