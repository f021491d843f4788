/*
 * Response for a series, holding SerieInfo data, a message and an isBuy flag kept as a string;
 * isSucess checks for code 200.
 */
package com.selneria.android.app.entity;

/**
 * 电影/电视剧信息响应
 *
 */
public class SerieInfoResponse {
	private int code;
	private String message;
	private SerieInfo data;
	private String isBuy;
	
	public boolean isSucess(){
		return code == 200;
	}
	
	
	public SerieInfo getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public String getIsBuy() {
		return isBuy;
	}
	
}
