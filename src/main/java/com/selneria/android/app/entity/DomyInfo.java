/*
 * Billing order details: merchant and counterpart trade numbers, IP address, promotion channel and
 * callback address. All are read-only except orderId, which alone has a setter.
 */
package com.selneria.android.app.entity;

/**
 * 多盟计费信息
 */
public class DomyInfo {

	private String orderId;
	private String outTradeNo;//商户生成的订单号
	private String tradeNo;//多盟生成的订单
	private String ipAddr;//IP地址
	private String promoter;//推广渠道
	private String callback;//回调地址
	
	public String getOutTradeNo() {
		return outTradeNo;
	}
	
	public String getTradeNo() {
		return tradeNo;
	}
	public String getIpAddr() {
		return ipAddr;
	}
	public String getPromoter() {
		return promoter;
	}
	public String getCallback() {
		return callback;
	}
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	
	
}
