/*
 * Body of the pay-preparation request, a token and a productId, written as JSON by toJsonString;
 * the default Gson drops null fields.
 */
package com.selneria.android.app.entity;

import com.selneria.android.app.uitls.GsonUtil;

/**
 * 支付准备请求: 用户与要买的商品
 */
public class PayRequest {
	private String token;
	private String productId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String toJsonString() {
		return GsonUtil.toJson(this);
	}
}
