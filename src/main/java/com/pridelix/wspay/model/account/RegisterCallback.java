/*
 * Receives the registration reply and forwards it unchanged to the caller's callback. It resends
 * for code -101 up to two times: the counter goes 2, 1, 0, and a third -101 is reported. Nothing
 * is saved to AccountStore and no observer is notified, even when the reply carries a wsId and
 * token.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.model.volley.VolleyRequests;

import java.lang.reflect.Type;
import java.util.HashMap;

final class RegisterCallback implements ResponseCallback<AccountIDTokenResEntity> {

    final ResultCallback<AccountIDTokenResEntity> callback;
    final Type type;
    final String url;
    final Context context;
    final HashMap params;
    /**
     * Shared by resends, because the same instance is handed back to VolleyRequests.
     */
    private int retryCount = 2;

    RegisterCallback(ResultCallback<AccountIDTokenResEntity> cb, String url, Context ctxt, HashMap params, Type type) {
        this.callback = cb;
        this.url = url;
        this.context = ctxt;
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
        // Reached after exhausted retries or any other code; a null callback drops the failure.
        if (callback != null) {
            callback.onFailure(code, e);
        }
    }

    @Override
    public void onSuccess(AccountIDTokenResEntity data) {
        if (callback != null) {
            // Null data is passed on as-is; there is no check here.
            callback.onSuccess(data);
        }
    }
}
