package com.pridelix.wspay.model.account;

/**
 * 监听注册，用于监听和广播账户情况
 */
public interface AccountObserver {

	/**
	 * 判断注册或登录操作的影响是否已经过期，过期则移除关注用户登录状态的对象，不再监听
	 *
	 * @return 是否移除该监听
	 */
	boolean isExpired();

	/**
	 * 账号出现错误
	 *
	 * @param status  错误状态码
	 * @param message 错误信息
	 * @return 是否移除该监听
	 */
	boolean onError(int status, String message);

	/**
	 * Return true to have the registry remove this observer after the call.
	 */
	boolean onAccountUpdated(String wsId, String accountTokenId);

}
