/*
 * Receives the reply to a user-info request and resends it for error code -101 while retries
 * remain. retryCount starts at 2. A first -101 resends and drops the counter to 1, a second drops
 * it to 0, and a third falls through to the failure path, so there are at most three attempts. On
 * success the caller's callback runs first, and only then is the user saved to AccountStore, and
 * only when it carries a non-empty wsId.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.model.volley.VolleyRequests;

import java.lang.reflect.Type;
import java.util.HashMap;

final class AccountUserCallback implements ResponseCallback<AccountUserResEntity> {
    final ResultCallback<AccountUserResEntity> callback;
    final Context context;
    final Type type;
    final String url;
    final HashMap params;
    /**
     * Shared by every resend, because the same instance is passed back to VolleyRequests.
     */
    private int retryCount = 2;

    AccountUserCallback(ResultCallback<AccountUserResEntity> cb, Context ctxt, String url, HashMap params, Type type) {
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
                    // Passing this instance again lets a later error reach this same onError with
                    // the reduced counter.
                    VolleyRequests.execute(context, context, url, params, false, this.type, this);
                    retryCount--;
                    return;
                }
            // Reached when retries are used up, and for every other code, so the caller then sees
            // exactly one failure.
            default:
                if (callback != null) {
                    // only the parameter names are logged, the login token stays out of the log
                    DebugLog.debug("AccountController", params.keySet().toString());
                    callback.onFailure(code, e);
                }
                break;
        }
    }

    @Override
    public void onSuccess(AccountUserResEntity userData) {

        if (callback != null) {
            // The caller is handed the data before AccountStore is updated.
            callback.onSuccess(userData);
        }
        // A null user or an empty wsId leaves the stored user unchanged.
        if (userData != null && !TextUtils.isEmpty(userData.getWsId())) {
            AccountStore.setUser(context, userData);
        }
    }

}
