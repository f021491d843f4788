/*
 * Receives the verification-code reply as a String and forwards it to the caller's callback. It
 * resends for code -101 up to two times: the counter goes 2, 1, 0, and a third -101 becomes a
 * failure. No account state is read or written, and a null callback makes both success and failure
 * no-ops.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.model.volley.VolleyRequests;

import java.lang.reflect.Type;
import java.util.HashMap;

final class VerificationCodeCallback implements ResponseCallback<String> {

    final ResultCallback<String> callback;
    final Type type;
    final String url;
    final Context context;
    final HashMap params;
    /**
     * Shared by resends, because the same instance is handed back to VolleyRequests.
     */
    private int retryCount = 2;

    VerificationCodeCallback(ResultCallback<String> cb, String url, Context ctxt, HashMap params, Type type) {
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
        // Reached after exhausted retries or any other code.
        if (callback != null) {
            callback.onFailure(code, e);
        }
    }

    @Override
    public void onSuccess(String data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

}
