/*
 * Single-method contract that AccountUpdateRegistry calls with a wsId and token.
 */
package com.pridelix.wspay.model.account;

/**
 * 账号更新监听，返回 true 时移除该监听
 */

public interface AccountUpdateListener {

	boolean onAccountUpdated(String wsId, String accountTokenId);

}
