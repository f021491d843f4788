/*
 * Public-field record of one top-up: amount in points, type and creation time.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 充值记录 (PayDataList 的列表项)
 */
public class PayData implements Serializable {

	private static final long serialVersionUID = 1L;
	public double points;
	public String type;
	public String createTime;
}
