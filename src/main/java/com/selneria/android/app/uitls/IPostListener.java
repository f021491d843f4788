/*
 * Adapts HttpResponseHandler's two callbacks to one abstract method: onSuccess passes the reply
 * on, and onFailure passes null. Subclasses implement only httpReqResult and tell failure by the
 * null argument.
 */
package com.selneria.android.app.uitls;

import com.vellatro.android.selneria.stb.utils.HttpResponseHandler;

/**
 * 请求结果回调: the stb app's HttpResponseHandler under one method. A failed request (no answer,
 * HTTP error or empty reply) comes as null.
 */
public abstract class IPostListener implements HttpResponseHandler {

	public abstract void httpReqResult(String response);

	@Override
	public void onSuccess(String response) {
		httpReqResult(response);
	}

	@Override
	public void onFailure() {
		httpReqResult(null);
	}
}
