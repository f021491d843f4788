/*
 * Holds the two text parts of a pass-through push message. Both fields start as empty strings, so
 * the getters return null only after a setter has been given null.
 */
package com.vellatro.android.selneria.stb.entity;

/**
 * 透传推送消息: description 与 SELNERIA_PUSH; 消息中没有的字段为空串 (普通消息只有 description)
 */
public class PushMsg {

	private String description = "";
	private String SELNERIA_PUSH = "";

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSELNERIA_PUSH() {
		return SELNERIA_PUSH;
	}

	public void setSELNERIA_PUSH(String SELNERIA_PUSH) {
		this.SELNERIA_PUSH = SELNERIA_PUSH;
	}
}
