/*
 * Serializable holder for a list of AdContentItem and a list of ChannelItem. Both lists start
 * empty, so the getters never return null unless a setter was given null. The setters keep the
 * caller's list itself rather than a copy.
 */
package com.vellatro.android.selneria.stb.entity.index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<AdContentItem> ads = new ArrayList<AdContentItem>();
	private List<ChannelItem> channels = new ArrayList<ChannelItem>();

	public List<AdContentItem> getAds() {
		return ads;
	}

	public void setAds(List<AdContentItem> ads) {
		this.ads = ads;
	}

	public List<ChannelItem> getChannels() {
		return channels;
	}

	public void setChannels(List<ChannelItem> channels) {
		this.channels = channels;
	}

}
