/*
 * Groups home-page ads under one channel code. The ad list starts empty rather than null, so
 * callers can iterate over it or add to it without checking.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按频道分组的首页广告 (IndexCatHome 解析)
 */
public class IndexCatHomeChanCode implements Serializable {

	private static final long serialVersionUID = 1L;
	public String channelCode;
	private List<IndexCatHomeAds> adslist = new ArrayList<IndexCatHomeAds>();

	public List<IndexCatHomeAds> getAdslist() {
		return adslist;
	}
}
