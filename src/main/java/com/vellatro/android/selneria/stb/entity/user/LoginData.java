package com.vellatro.android.selneria.stb.entity.user;

import java.io.Serializable;

public class LoginData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored exactly as given. It stays null until setToken runs.
	 */
	private String token;

	/**
	 * Raw text with no parsing here.
	 */
	private String vipExpiryTime;

	/**
	 * 是否提示 true :提示 false: 不提示
	 */
	private boolean vipExpiryTip;

	/**
	 * @return token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token
	 *            the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * @return vipExpiryTime
	 */
	public String getVipExpiryTime() {
		return vipExpiryTime;
	}

	/**
	 * @param vipExpiryTime
	 *            the vipExpiryTime to set
	 */
	public void setVipExpiryTime(String vipExpiryTime) {
		this.vipExpiryTime = vipExpiryTime;
	}

	/**
	 * @return vipExpiryTip
	 */
	public boolean isVipExpiryTip() {
		return vipExpiryTip;
	}

	/**
	 * @param vipExpiryTip
	 *            the vipExpiryTip to set
	 */
	public void setVipExpiryTip(boolean vipExpiryTip) {
		this.vipExpiryTip = vipExpiryTip;
	}

}
