/*
 * Serializable holder for the home carousel, with a list of ad contents and a list of channels.
 * Both lists start empty, so callers need no null check unless a setter passes null.
 */
package com.vellatro.android.selneria.stb.entity;

import com.vellatro.android.selneria.stb.entity.index.ChannelItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图
 * 
 *
 */
public class IndexData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<AdContentItem> ads=new ArrayList<AdContentItem>();
	private List<ChannelItem> channels=new ArrayList<ChannelItem>();
	/**
	 * Prints both lists through their own toString.
	 */
	@Override
	public String toString() {
		return "IndexData [ads=" + ads + ", channels=" + channels + "]";
	}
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
