/*
 * Response holder pairing the shared error fields with the purchase-record payload, null until
 * set.
 */
package com.vellatro.android.selneria.stb.entity.user;

import com.vellatro.android.selneria.stb.entity.IvmRespond;

/**
 * 购买记录 (buy/list.action)
 */
public class BuylistResult extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private VipBuylistData data;

	public VipBuylistData getData() {
		return data;
	}

	public void setData(VipBuylistData data) {
		this.data = data;
	}
}
