/*
 * Receives the phone-plus-password login reply and resends for code -101 up to two times: the
 * counter goes 2, 1, 0, and a third -101 is reported. On success with non-null data, the returned
 * wsId and loginToken are saved to AccountStore and announced to account observers, both before
 * the caller's callback runs. A final failure goes to the callback and then to observers through
 * notifyError. Both side effects run only when a callback was given.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.model.volley.VolleyRequests;

import java.lang.reflect.Type;
import java.util.HashMap;

final class PhonePasswordLoginCallback implements ResponseCallback<AccountIDTokenResEntity> {
    final ResultCallback<AccountIDTokenResEntity> callback;
    final Context context;
    final Type type;
    final String url;
    final HashMap params;
    /**
     * Shared by resends, because the same instance is handed back to VolleyRequests.
     */
    private int retryCount = 2;

    PhonePasswordLoginCallback(ResultCallback<AccountIDTokenResEntity> cb, Context ctxt, String url, HashMap params, Type type) {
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
            // Observers get the exception message rather than the exception; this happens after
            // the caller's own failure handling.
            AccountObserverRegistry.notifyError(code, e.getMessage());
        }
    }

    @Override
    public void onSuccess(AccountIDTokenResEntity data) {
        if (callback != null) {
            if (data != null) {
                DebugLog.debug("AccountController", "data = " + data);
                // Saved before observers are notified, so an observer reading AccountStore sees
                // the new credentials.
                AccountStore.saveAccount(context, data.getWsId(), data.getLoginToken());
                AccountObserverRegistry.notifyAccountUpdated(data.getWsId(), data.getLoginToken());
            }
            callback.onSuccess(data);

        }
    }
}
