/*
 * Passes url, JSON body and listener unchanged to HttpUtil.SendRequest, with the IPostListener
 * serving as its HttpResponseHandler.
 */
package com.selneria.android.app.uitls;

import com.vellatro.android.selneria.stb.utils.HttpUtil;

/**
 * 异步 POST json: the stb app's HttpUtil, answering on the UI thread.
 */
public class HttpConnector {

	public static void httpPost(String url, String json, IPostListener listener) {
		HttpUtil.SendRequest(url, json, listener);
	}
}
