/*
 * Response holder whose nested Data carries a single preference value as a string. Any structure
 * inside that string is left to the caller, and data is null until set.
 */
package com.vellatro.android.selneria.stb.entity.user;

import com.vellatro.android.selneria.stb.entity.IvmRespond;

/**
 * 用户偏好 (user/preference.action): data.preferenceValue
 */
public class PreferenceResponse extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private String preferenceValue;

		public String getPreferenceValue() {
			return preferenceValue;
		}

		public void setPreferenceValue(String preferenceValue) {
			this.preferenceValue = preferenceValue;
		}
	}
}
