/*
 * Handles the reply to one account request sent through VolleyRequests. On success it empties the
 * stored account when this request's wsId or token matches the cached one, tells
 * AccountUpdateRegistry, and then hands the raw result to the listener. Error -101 resends the
 * same url, params and type with this same object as the callback. Any other code, or a -101 once
 * the retries are used up, goes to the listener's onFailure.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.model.volley.VolleyRequests;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Class describe：账户接口请求的回调，成功时若本地缓存的账户与本次请求一致则清除并通知监听器，错误码 -101 时重试
 */

final class AccountLoginCallback implements ResponseCallback<String> {
	final Context context;
	final String url;
	final ResultCallback listener;
	final Type type;
	final String accountTokenId;
	final String wsId;
	final HashMap params;

	/**
	 * Starts at 2 and drops after each resend (2, then 1, then 0), so a third -101 falls through
	 * to default.
	 */
	private int retryCount;
	
	AccountLoginCallback(String wsId, Context context, String accountTokenId, ResultCallback listener, String url, HashMap params, Type type) {
		super();
		this.wsId = wsId;
		this.context = context;
		this.accountTokenId = accountTokenId;
		this.listener = listener;
		this.url = url;
		this.params = params;
		this.type = type;
		retryCount = 2;
	}

	@Override
	public void onSuccess(String result) {
		// A match on either id is enough, and the notification carries this request's ids rather
		// than the emptied ones.
		if (wsId.equals(AccountStore.getWsId(context)) || accountTokenId
				.equals(AccountStore.getAccountTokenId(context))) {
			AccountStore.saveAccount(context, "", "");
			AccountUpdateRegistry.notifyAccountUpdated(wsId, accountTokenId);
		}

		if (listener != null) {
			listener.onSuccess(result);
		}
	}

	@Override
	public void onError(int status, Exception exception) {
		DebugLog.error("AccountController", "url = " + url + ",code = " + status + "," + exception.toString());
		switch (status) {
			case -101:
				if (retryCount >= 1) {
					VolleyRequests.execute(context, context, url, params, false, type, this);
					retryCount--;
					break;
				}
				// 重试次数用完后按普通错误处理
			default:
				if (listener != null) {
					listener.onFailure(status, exception);
				}
				break;
		}

	}

}
