/*
 * Serializable pair of a channel code and its list of IndexAdItem entries, with a toString that
 * prints both. items stays null until setItems is called.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.Serializable;
import java.util.List;

public class AdContentItem  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String channelCode;
	private List<IndexAdItem> items;
	
	@Override
	public String toString() {
		return "AdContentItem [channelCode=" + channelCode + ", items=" + items
				+ "]";
	}
	
	public String getChannelCode() {
		return channelCode;
	}
	
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	
	public List<IndexAdItem> getItems() {
		return items;
	}
	
	public void setItems(List<IndexAdItem> items) {
		this.items = items;
	}
	
}
