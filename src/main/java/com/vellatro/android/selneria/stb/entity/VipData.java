/*
 * Public-field record of one VIP package: id, title, image, description, a trial flag and its
 * price in points as a long, with getters for four of them.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * vip套餐 (VipDataList 的列表项)
 */
public class VipData implements Serializable {

	private static final long serialVersionUID = 1L;
	public String vipGuid;
	public String vipTitle;
	public String vipImg;
	public String vipDescription;
	public boolean trial;
	public long points;

	public String getVipGuid() {
		return vipGuid;
	}

	public String getVipTitle() {
		return vipTitle;
	}

	public String getVipDescription() {
		return vipDescription;
	}

	public long getPoints() {
		return points;
	}
}
