/*
 * Callback for an asynchronous request, with one success path and one failure path.
 */
package com.vellatro.android.selneria.stb.utils;

/**
 * 异步请求的回调: 返回非空内容时 onSuccess, 异常、HTTP 错误或空内容时 onFailure
 */
public interface HttpResponseHandler {

	void onSuccess(String response);

	void onFailure();
}
