/*
 * Receives the third-party login reply, which carries a wsId and login token. It resends for code
 * -101 up to two times: the counter goes 2, 1, 0, and a third -101 is reported. Success with
 * non-null data saves both values to AccountStore and notifies account observers before the
 * caller's callback runs. A final failure reaches the callback and then observers via notifyError.
 * Both side effects happen only when a callback was supplied.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.model.volley.VolleyRequests;

import java.lang.reflect.Type;
import java.util.HashMap;

final class ThirdPartyCallback implements ResponseCallback<AccountIDTokenResEntity> {
    final ResultCallback<AccountIDTokenResEntity> callback;
    final Context context;
    final Type type;
    final String url;
    final HashMap params;
    /**
     * Shared by resends, because the same instance is handed back to VolleyRequests.
     */
    private int retryCount = 2;

    ThirdPartyCallback(ResultCallback<AccountIDTokenResEntity> cb, Context ctxt, String url, HashMap params, Type type) {
        this.callback = cb;
        this.context = ctxt;
        this.url = url;
        this.params = params;
        this.type = type;
    }

    @Override
    public void onError(int code, Exception e) {
        DebugLog.error("AccountController", "url = " + url + ",code = " + code + "," + e.toString());
        switch (code) {
            // -101: resend the request while retries remain
            case -101:
                if (retryCount >= 1) {
                    VolleyRequests.execute(context, context, url, params, false, this.type, this);
                    retryCount--;
                    return;
                }
            default:
                break;
        }

        if (callback != null) {
            callback.onFailure(code, e);
            // Observers receive only the code and the exception message.
            AccountObserverRegistry.notifyError(code, e.getMessage());
        }
    }

    @Override
    public void onSuccess(AccountIDTokenResEntity data) {
        if (callback != null) {
            if (data != null) {

                // Save comes first so observers notified next can read the new credentials from
                // the store.
                AccountStore.saveAccount(context, data.getWsId(), data.getLoginToken());
                AccountObserverRegistry.notifyAccountUpdated(data.getWsId(), data.getLoginToken());
            }
            callback.onSuccess(data);
        }
    }

}
