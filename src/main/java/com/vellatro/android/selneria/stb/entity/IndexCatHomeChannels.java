package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;

/**
 * 首页频道 (IndexCatHome 解析)
 */
public class IndexCatHomeChannels implements Serializable {

	private static final long serialVersionUID = 1L;
	public String channelCode;
	public String channelName;
	public String channelImg;
	public boolean copyright;
	public int channelType;
}
