/*
 * Response wrapper holding one TipsData. data is null until setData is called.
 */
package com.vellatro.android.selneria.stb.entity;

/**
 * 获取字库
 * 
 *
 */
public class Tips extends IvmRespond{ 
	
	private static final long serialVersionUID = 1L;
	private TipsData data;

	public TipsData getData() {
		return data;
	}

	public void setData(TipsData data) {
		this.data = data;
	}
	
	
}
