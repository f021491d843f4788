/*
 * Reply with only a code and a message; isSucess holds for code 200 and nothing else.
 */
package com.selneria.android.app.entity;

/**
 * 积分消费响应
 */
public class VideoAllCountResponse {
	private int code;
	private String message;

	public boolean isSucess() {
		return code == 200;
	}
}
