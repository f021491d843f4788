/*
 * Registers or releases this set-top device with the server. It posts a JSON body holding the user
 * token plus the DRM id, DRM type and other device details taken from
 * SelneRiaPlayer.getDeviceInfo(). DevicesBind reports its outcome to a Handler, sending message 16
 * on success and 77 on any failure. DevicesUnbind sends its request and ignores the reply. Both
 * rely on HttpUtil.SendRequest calling back through an HttpResponseHandler.
 */
package com.vellatro.android.selneria.stb.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.User;
import com.vellatro.android.selneria.stb.utils.HttpResponseHandler;
import com.vellatro.android.selneria.stb.utils.HttpUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.beans.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceModule {

	private static DeviceModule instance;

	public static DeviceModule getInstance() {
		if (instance == null) {
			instance = new DeviceModule();
		}
		return instance;
	}

	/**
	 * Used only as a parser: mUser.parse turns each bind reply into a User whose errorCode decides
	 * the outcome.
	 */
	User mUser = new User();
	Context Context;

	/**
	 * 设备绑定
	 */
	public void DevicesBind(final Handler mHandler, final Context ctx) {
		JSONObject jsonParams = new JSONObject();
		SelneRiaApplication mApp = SelneRiaApplication.getInstance();
		DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
		SharedPreferences preferences = ctx.getSharedPreferences("selneria", Context.MODE_PRIVATE);
		Boolean isLogin = preferences.getBoolean("isLogin", false);
		String isToken = preferences.getString("token", null);
		LogUtil.logD("dev", "mDeviceInfo == " + mDeviceInfo.toString());

		try {
			// When the stored isLogin flag is true, the application's current token is sent.
			// Otherwise a token saved in the selneria preferences is sent if one exists, and with
			// neither the body carries no token.
			if (isLogin) {
				jsonParams.put("token", mApp.getUserToken());
			} else {
				if (isToken != null) {
					jsonParams.put("token", isToken);
				}
			}
			jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
			jsonParams.put("DRMType", mDeviceInfo.getDrmType());
			jsonParams.put("serial", mDeviceInfo.getSeiralNo());
			jsonParams.put("macAddr", mDeviceInfo.getMacAddr());
			jsonParams.put("osVersion", mDeviceInfo.getOsVersion());
			jsonParams.put("deviceInfo", "android");
			jsonParams.put("client", mApp.getClient());
			jsonParams.put("promoter", mApp.getPromoter());
			jsonParams.put("appVersion", UserModule.getSelneriaVersion(ctx));
			jsonParams.put("deviceModel", mDeviceInfo.getModel());
			// the token is left out of the log
			JSONObject logParams = new JSONObject(jsonParams.toString());
			logParams.remove("token");
			LogUtil.logD("dev", "DevicesBind input == " + logParams.toString());
		} catch (JSONException e) {
			mHandler.sendEmptyMessage(77);
			e.printStackTrace();
		}

		HttpUtil.SendRequest("http://api.tvshop.example/devices/bind.action", jsonParams.toString(),
				new HttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					LogUtil.logD("dev", "DevicesBind===response==" + response);
					JSONObject jsonObject = new JSONObject(response);
					User user = mUser.parse(jsonObject);
					// Only a parsed User with errorCode "0" counts as bound and sends 16; a
					// non-zero code, unparsable JSON or a network failure all send 77.
					if (user != null && user.getErrorCode().equals("0")) {
						mHandler.sendEmptyMessage(16);
					} else {
						mHandler.sendEmptyMessage(77);
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(77);
				}
			}

			@Override
			public void onFailure() {
				mHandler.sendEmptyMessage(77);
			}
		});

	}

	/**
	 * 设备解绑
	 */
	public void DevicesUnbind() {
		JSONObject jsonParams = new JSONObject();
		SelneRiaApplication mApp = SelneRiaApplication.getInstance();
		DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
		try {
			// Unbinding sends only the token and the two DRM fields that identify the device. Both
			// callbacks are empty, so the caller learns nothing of the result.
			jsonParams.put("token", mApp.getUserToken());
			jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
			jsonParams.put("DRMType", mDeviceInfo.getDrmType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HttpUtil.SendRequest("http://api.tvshop.example/devices/unbind.action", jsonParams.toString(),
				new HttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

			}

			@Override
			public void onFailure() {

			}
		});

	}

}
