/*
 * Handles the reply to the config fetch. On success it saves the returned entity into preferences
 * and passes it on. On a -101 reply it re-sends the same request up to twice before reporting
 * failure. It keeps the url, parameter map and result type so a retry can rebuild an identical
 * request through VolleyRequests.execute.
 */
package com.pridelix.wspay.model.vms;

import android.content.Context;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.model.volley.VolleyRequests;

import java.lang.reflect.Type;
import java.util.Map;

final class ConfigInfoCallback implements ResponseCallback<ConfigInfoResEntity> {

    /**
     * Counts the re-sends left for -101 replies, so at most two extra requests go out per fetch.
     */
    private int retriesLeft = 2;
    final String url;
    final Map requestParams;
    final Context context;
    final ResultCallback callback;
    final Type type;

    ConfigInfoCallback(String url, Map requestParams, Context context, ResultCallback callback, Type type) {
        this.url = url;
        this.requestParams = requestParams;
        this.context = context;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onError(int returnCode, Exception result) {
        DebugLog.error("VmsController", "code = " + returnCode + "," + result.toString());
        DebugLog.error("VmsController", "AmsUrl = " + VmsController.getAmsUrl(context));
        DebugLog.error("VmsController", "requestParams.toString() = " + requestParams.toString());
        switch (returnCode) {
            case -101:
                // 服务器时间不匹配时重试，重试用完后按失败处理
                if (retriesLeft >= 1) {
                    VolleyRequests.execute(context, context, url, requestParams, false, type, this);
                    retriesLeft--;
                    break;
                }
            default:
                if (callback != null) {
                    callback.onFailure(returnCode, result);
                }
                break;
        }
    }

    @Override
    public void onSuccess(ConfigInfoResEntity entity) {
        DebugLog.debug("VmsController", "ConfigInfo: " + url + requestParams.toString() + " entity=" + (entity != null));
        if (entity != null) {
            // A null entity is not saved, yet it is still passed to the caller's onSuccess.
            ConfigInfoResEntity.savaConfig(context, entity);
        }
        if (callback != null) {
            callback.onSuccess(entity);
        }
        DebugLog.error("VmsController", "AmsUrl = " + VmsController.getAmsUrl(context));
    }
}
