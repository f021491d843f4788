package com.pridelix.wspay.model.account;

/**
 * 用户信息：账户 id 和绑定的手机号（未绑定时为空）
 */
public class AccountUserResEntity {

	/**
	 * Read-only user-info reply. It has no setters, so its fields are filled reflectively.
	 */
	private String wsId;

	private String phoneNum;

	public String getWsId() {
		return wsId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
