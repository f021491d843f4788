/*
 * Reply with only a code and a message; success is true just for code 200.
 */
package com.selneria.android.app.entity;

/**
 * 用户信息(及上报)响应
 */
public class UserInfoResponse {
	private int code;
	private String message;

	public boolean success() {
		return code == 200;
	}
}
