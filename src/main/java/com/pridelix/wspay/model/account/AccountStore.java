/*
 * Holds the logged-in account's wsId and token in static fields backed by PreferenceUtil, plus the
 * user object written as Gson JSON. The getters read preferences only while a field is still null,
 * so saveAccount sets both the field and preferences to keep them in step.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.utils.PreferenceUtil;
import com.google.gson.Gson;

/**
 * Class describe：本地缓存用户信息
 */
class AccountStore {

	private static String wsId;

	private static String accountTokenId;

	private static AccountUserResEntity user;

	public static String getWsId(Context context) {
		// Null means not yet loaded. After saveAccount, even with empty strings, the field is
		// non-null and preferences are not read again.
		if (wsId == null) {
			wsId = PreferenceUtil.getString2(context, PreferenceUtil.KEY_WS_ID, "");
		}
		return wsId;
	}

	public static String getAccountTokenId(Context context) {
		if (accountTokenId == null) {
			accountTokenId = PreferenceUtil.getString2(context, PreferenceUtil.KEY_TOKEN_ID, "");
		}
		return accountTokenId;
	}

	/**
	 * 存储用户信息
	 *
	 * @param context 上下文
	 * @param user    用户信息
	 */
	public static void setUser(Context context, AccountUserResEntity user) {
		AccountStore.user = user;
		PreferenceUtil.putString(context, PreferenceUtil.KEY_ACCOUNT_INFO, new Gson().toJson(user));
	}

	/**
	 * 存储用户WSid和Tokenid
	 *
	 * @param context        上下文，用于存储
	 * @param wsId           用户wsid
	 * @param accountTokenId 用户登录凭证
	 */
	public static void saveAccount(Context context, String wsId, String accountTokenId) {
		AccountStore.wsId = wsId;
		AccountStore.accountTokenId = accountTokenId;
		PreferenceUtil.putString(context, PreferenceUtil.KEY_TOKEN_ID, accountTokenId);
		PreferenceUtil.putString(context, PreferenceUtil.KEY_WS_ID, wsId);
		DebugLog.debug("dev", "wsid = " + AccountStore.wsId + "  accountTokenId = ***");
	}
	
}
