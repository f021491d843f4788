/*
 * PayController builds one of these for each request. It holds everything needed to resend the
 * request unchanged: context, url, params and the reply Type. kind chooses which PayController
 * notification a reply raises. orderCode names the order whose listeners hear it, and is "" for
 * creation because no code exists yet.
 */
package com.pridelix.wspay.model.pay;

import android.content.Context;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.model.volley.VolleyRequests;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Transport callback of the pay requests: resends on -101 like the account callbacks, tells the
 * pay listeners of the order's outcome, and hands the result on. A failure the screen does not
 * handle (its onFailure returns false) ends the payment only when the order was never created.
 */
final class PayCallback<T> implements ResponseCallback<T> {
    /**
     * The kinds select the notification: CREATE binds listeners or fails them, QUERY and DEDUCT
     * can mark an order paid, and OTHER raises none.
     */
    static final int CREATE = 0;
    static final int QUERY = 1;
    static final int DEDUCT = 2;
    static final int OTHER = 3;

    final ResultCallback<T> callback;
    final Context context;
    final String url;
    final HashMap params;
    final Type type;
    final int kind;
    final String orderCode;
    /**
     * Allows two resends. The first -101 resends and leaves 1, the second resends and leaves 0,
     * and the third falls through to the failure path.
     */
    private int retryCount = 2;

    PayCallback(ResultCallback<T> cb, Context ctxt, String url, HashMap params, Type type, int kind, String orderCode) {
        this.callback = cb;
        this.context = ctxt;
        this.url = url;
        this.params = params;
        this.type = type;
        this.kind = kind;
        this.orderCode = orderCode;
    }

    @Override
    public void onError(int code, Exception e) {
        DebugLog.error("PayController", "url = " + url + ",code = " + code + "," + e.toString());
        switch (code) {
            // -101: resend the request while retries remain
            case -101:
                // When no retries are left, the case falls into default and then into normal
                // failure handling.
                if (retryCount >= 1) {
                    // Passes this same object as the callback, so later -101 replies draw on the
                    // same retry budget.
                    VolleyRequests.execute(context, context, url, params, false, this.type, this);
                    retryCount--;
                    return;
                }
            default:
                break;
        }
        // The screen's onFailure returning true means it dealt with the error, and the listeners
        // are left alone.
        boolean handled = callback != null && callback.onFailure(code, e);
        // For other kinds, an error never reaches the listeners from here.
        if (kind == CREATE && !handled) {
            PayController.failed(orderCode, code, e.getMessage());
        }
    }

    @Override
    public void onSuccess(T data) {
        if (kind == CREATE && data != null) {
            PayController.orderCreated((OrderCreateResEntity) data);
        } else if (kind == QUERY && data != null && "PAID".equals(((Map) data).get("status"))) {
            PayController.paid(orderCode);
        } else if (kind == DEDUCT) {
            PayController.paid(orderCode);
        }
        // Listeners are notified before the screen's own callback runs.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }
}
