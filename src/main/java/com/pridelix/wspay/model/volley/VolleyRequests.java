/*
 * Entry point for sending signed POST requests through the queue from RequestQueueHolder. Every
 * request gets an 8 second timeout and 2 retries, and a tag that cancelAll uses to drop all
 * requests sharing it.
 */
package com.pridelix.wspay.model.volley;

import android.content.Context;

import com.android.volley.Request;

import java.lang.reflect.Type;
import java.util.Map;

public class VolleyRequests {

    private static int maxRetries = 2;
    private static int timeoutMs = 8 * 1000; // 8s

    /**
     * 取消请求
     *
     * @param context 上下文
     * @param tag     设置的tag
     */
    public static void cancelAll(Context context, Object tag) {
        RequestQueueHolder.getInstance(context).cancelAll(tag);
    }

    /**
     * 发送请求
     *
     * @param context 上下文
     * @param tag     标记
     * @param url     接口url
     * @param params  参数
     * @param mac     是否拼接mac
     * @param type    返回类型
     * @param rc      返回结果回掉
     * @param <T>     泛型
     */
    public static <T> void execute(Context context, Object tag, String url, Map<String, String> params, boolean mac, Type type, ResponseCallback<T> rc) {
        // One handler acts as both the success and the error listener. It must get the request
        // before queuing, because its error logs read that request's params and url.
        VolleyResponseHandler<T> handler = new VolleyResponseHandler<T>(context, type, rc);
        SignedRequest request = new SignedRequest(Request.Method.POST, url, params, mac, handler, handler, timeoutMs, maxRetries);
        handler.setRequest(request);
        RequestQueueHolder.getInstance(context).add(request.setTag(tag));
    }

}
