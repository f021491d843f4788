/*
 * Builds a response from the play JSON in one static call. A missing errorCode throws
 * JSONException, and a missing errorMessage becomes an empty string. The URIs are copied into a
 * product PlayData only when a data object is present.
 */
package com.vellatro.android.selneria.stb.entity.videoplay;

import com.vellatro.android.selneria.stb.entity.IvmRespond;
import com.vellatro.android.selneria.stb.entity.product.PlayData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放地址 (product/play.action): errorCode, errorMessage, data.URI, data.catchupURI
 */
public class videoPlayResponses extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private PlayData data;

	public static videoPlayResponses parse(JSONObject obj) throws IOException, JSONException {
		videoPlayResponses result = new videoPlayResponses();
		result.setErrorCode(obj.getString("errorCode"));
		result.setErrorMessage(obj.optString("errorMessage"));
		JSONObject data = obj.optJSONObject("data");
		if (data != null) {
			PlayData playData = new PlayData();
			// The null fallback keeps a missing URI null, so callers can tell it apart from an
			// empty string.
			playData.setURI(data.optString("URI", null));
			playData.setCatchupURI(data.optString("catchupURI", null));
			// Without a data object this is never called and getData() returns null.
			result.setData(playData);
		}
		return result;
	}

	public PlayData getData() {
		return data;
	}

	public void setData(PlayData data) {
		this.data = data;
	}
}
