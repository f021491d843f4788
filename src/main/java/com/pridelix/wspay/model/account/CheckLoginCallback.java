/*
 * Receives the checkLogin reply as a string map. It resends for code -101 up to two times: the
 * counter goes 2, 1, 0, and the third -101 is reported. On success, a "status" of "0" clears both
 * the saved account and the saved user before the caller's callback runs. Any other status, or a
 * missing one, leaves the store alone. When no callback was given, the reply is ignored entirely
 * and the store is not cleared.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.model.volley.VolleyRequests;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

final class CheckLoginCallback implements ResponseCallback<Map<String, String>> {

    final ResultCallback<Map<String, String>> callback;
    final Context context;
    final Type type;
    final String url;
    final HashMap params;
    /**
     * Shared by resends, because the same instance is handed back to VolleyRequests.
     */
    private int retryCount = 2;

    CheckLoginCallback(ResultCallback<Map<String, String>> cb, Context ctxt, String url, HashMap params, Type type) {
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
        }
    }

    @Override
    public void onSuccess(Map<String, String> data) {
        if (callback != null) {
            // Compared with "0".equals so a missing status key counts as not "0" without extra
            // checks.
            String status = data.get("status");
            // status "0": the stored account is cleared
            if ("0".equals(status)) {
                // Null wsId and token, then a null user, are what clear the stored account.
                AccountStore.saveAccount(context, null, null);
                AccountStore.setUser(context, null);
            }
            callback.onSuccess(data);
        }
    }

}
