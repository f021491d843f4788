/*
 * Read-only login reply. It has no setters, so its fields can only be filled reflectively, as a
 * JSON parser does.
 */
package com.pridelix.wspay.model.account;

/**
 * 登录结果：账户 id 和登录凭证
 */
public class AccountIDTokenResEntity {

	private String wsId;

	private String loginToken;

	public String getWsId() {
		return wsId;
	}

	public String getLoginToken() {
		return loginToken;
	}

	/**
	 * The token is masked, since this text is logged.
	 */
	@Override
	public String toString() {
		return "AccountIDTokenResEntity [wsId=" + wsId + ", loginToken=***]";
	}
}
