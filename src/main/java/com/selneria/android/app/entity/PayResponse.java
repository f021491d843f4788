/*
 * Reply to pay preparation: code 200 means success, and the order's trade number, subject, fee,
 * callback and body come with it. totalFee is a Double, so a reply without it gives null rather
 * than 0, and callers must check for null before unboxing.
 */
package com.selneria.android.app.entity;

/**
 * 支付准备响应: 收银台订单
 */
public class PayResponse {
	private int code;
	private String message;
	private String outTradeNo;
	private String subject;
	private Double totalFee;
	private String callback;
	private String body;

	public boolean isSuccess() {
		return code == 200;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getSubject() {
		return subject;
	}

	public Double getTotalFee() {
		return totalFee;
	}

	public String getCallback() {
		return callback;
	}

	public String getBody() {
		return body;
	}
}
