/*
 * Body of the payment status query: a token plus the order's outTradeNo and partnerOrderId,
 * serialized by toJsonString through GsonUtil. Either id left null is dropped from the JSON by the
 * default Gson.
 */
package com.selneria.android.app.entity;

import com.selneria.android.app.uitls.GsonUtil;

/**
 * 支付状态查询请求
 */
public class PayStatusRequest {
	private String token;
	private String outTradeNo;
	private String partnerOrderId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setPartnerOrderId(String partnerOrderId) {
		this.partnerOrderId = partnerOrderId;
	}

	public String toJsonString() {
		return GsonUtil.toJson(this);
	}
}
