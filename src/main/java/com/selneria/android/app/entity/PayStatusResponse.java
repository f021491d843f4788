/*
 * isSuccess only says the query answered with code 200; tradeResult carries the trade's own
 * result, with vipName beside it.
 */
package com.selneria.android.app.entity;

/**
 * 支付状态查询响应
 */
public class PayStatusResponse {
	private int code;
	private String message;
	private boolean tradeResult;
	private String vipName;

	public boolean isSuccess() {
		return code == 200;
	}

	public boolean isTradeResult() {
		return tradeResult;
	}

	public String getVipName() {
		return vipName;
	}
}
