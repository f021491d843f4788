package com.pridelix.wspay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pridelix.wspay.model.account.Accounts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.OtherApps;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: an app that uses the SDK as its callers do (an activity, init with the app key the
 * stand-in server knows), logged out at the start, and a callback that records what it is told.
 */
public final class Caller implements WsAccountInfoCallback, WsPayOrderCallback {

	public static final String APP_KEY = "YOUR_WS_APP_KEY";

	public String wsId, loginToken, orderId, failure;
	public int code;
	public int calls;

	/** The host's part, a fresh activity and an initialised SDK with no stored account. */
	public static Activity start() {
		StandInServer.start();
		OtherApps.install(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WsPaySdk.getInstance().init(activity, WsConstValue.RELEASE, APP_KEY);
		Accounts.store(activity, "", "");
		return activity;
	}

	/** The next screen the SDK started, or null. */
	public static Intent nextScreen() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}

	@Override
	public void onSuccess(String wsId, String loginToken) {
		this.wsId = wsId;
		this.loginToken = loginToken;
		calls++;
	}

	@Override
	public void onSuccess(String orderId) {
		this.orderId = orderId;
		calls++;
	}

	@Override
	public void onFail(int code, String msg) {
		this.code = code;
		this.failure = String.valueOf(msg);
		calls++;
	}
}
