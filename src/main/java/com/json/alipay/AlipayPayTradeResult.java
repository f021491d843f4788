/*
 * Reply type that adds one typed data payload to the shared IvmRespond reply fields. It has plain
 * accessors only.
 */
package com.json.alipay;

import com.vellatro.android.selneria.stb.entity.IvmRespond;
import com.vellatro.android.selneria.stb.entity.alipay.AlipayPayTradeReData;

/**
 * 支付宝交易结果 (alipay/tradeResult.action): data.tradeResult, data.points
 */
public class AlipayPayTradeResult extends IvmRespond {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null when the reply carries no data object.
	 */
	private AlipayPayTradeReData data;

	public AlipayPayTradeReData getData() {
		return data;
	}

	public void setData(AlipayPayTradeReData data) {
		this.data = data;
	}
}
