/*
 * Three parsers share head(), which copies errorCode and errorMessage and returns the data object.
 * Each parser builds a new YunPay rather than filling this one. parse reads only the header,
 * parseInfo adds tradeResult, and erWeiMaInfo adds the trade number and the QR content.
 */
package com.vellatro.android.selneria.stb.entity;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云支付、支付宝订单及二维码支付的返回: errorCode, errorMessage, data.tradeResult, 二维码的 data.outTradeNo, qrCode
 */
public class YunPay extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private boolean tradeResult;
	private String outTradeNo;
	private String qrCode;

	/**
	 * 下单 (prepareYunPay / prepareSecurePay)
	 */
	public YunPay parse(JSONObject obj) throws IOException {
		YunPay pay = new YunPay();
		head(obj, pay);
		return pay;
	}

	/**
	 * 交易结果 (tradeResult / singleTradeQuery): data.tradeResult
	 */
	public YunPay parseInfo(JSONObject obj) throws IOException {
		YunPay pay = new YunPay();
		JSONObject data = head(obj, pay);
		if (data != null) {
			// optBoolean gives false when tradeResult is missing, so an absent value reads the
			// same as false.
			pay.setTradeResult(data.optBoolean("tradeResult"));
		}
		return pay;
	}

	/**
	 * 二维码 (qrCodeGen): data.outTradeNo, qrCode (二维码的内容)
	 */
	public YunPay erWeiMaInfo(JSONObject obj) throws IOException {
		YunPay pay = new YunPay();
		JSONObject data = head(obj, pay);
		if (data != null) {
			// optString without a fallback yields an empty string for a missing key, unlike the
			// null fallbacks in User.
			pay.outTradeNo = data.optString("outTradeNo");
			pay.qrCode = data.optString("qrCode");
		}
		return pay;
	}

	private static JSONObject head(JSONObject obj, YunPay pay) throws IOException {
		try {
			pay.setErrorCode(obj.getString("errorCode"));
			pay.setErrorMessage(obj.optString("errorMessage"));
		} catch (JSONException e) {
			Log.e("ivmdebug", "YunPay JSONException");
			throw new IOException(e);
		}
		return obj.optJSONObject("data");
	}

	public boolean isTradeResult() {
		return tradeResult;
	}

	public void setTradeResult(boolean tradeResult) {
		this.tradeResult = tradeResult;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getQrCode() {
		return qrCode;
	}
}
