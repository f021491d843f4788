/*
 * Response holder whose nested Data carries one description text. data stays null until set, so
 * reading getData().getDescription() requires the response to have included it; UserFragment shows
 * this text in a dialog.
 */
package com.vellatro.android.selneria.stb.entity.alipay;

import com.vellatro.android.selneria.stb.entity.IvmRespond;

/**
 * 二维码充值说明 (app/points.action): data.description
 */
public class AlipayPointResult extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private String description;

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}
}
