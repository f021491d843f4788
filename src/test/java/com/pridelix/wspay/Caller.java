/*
 * Tests call start() in setup and then pass a Caller as the SDK's account or order callback.
 * Results arrive asynchronously, so tests poll the calls counter with Looping.until. The static
 * helpers wrap shared steps: opening the SDK, waiting for the next started screen, and registering
 * a phone account through ApiController before a phone login.
 */
package com.pridelix.wspay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.account.Accounts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.OtherApps;
import standin.StandInServer;
import standin.WsPayRoutes;
import testsupport.Looping;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: an app that uses the SDK as its callers do (an activity, init with the app key the
 * stand-in server knows), logged out at the start, and a callback that records what it is told.
 */
public final class Caller implements WsAccountInfoCallback, WsPayOrderCallback {

	public static final String APP_KEY = "YOUR_WS_APP_KEY";

	/**
	 * Each callback overwrites these fields and bumps calls, so tests wait for calls to reach a
	 * count rather than for a field to become non-null.
	 */
	public String wsId, loginToken, orderId, failure;
	public int code;
	public int calls;

	/** The host's part, a fresh activity and an initialised SDK with no stored account. */
	public static Activity start() {
		StandInServer.start();
		// Starts the server and installs the other apps before init, because init fetches its
		// config and device info.
		OtherApps.install(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WsPaySdk.getInstance().init(activity, WsConstValue.RELEASE, APP_KEY);
		// Stores an empty id and token so each test starts logged out, even if an earlier test
		// stored an account.
		Accounts.store(activity, "", "");
		return activity;
	}

	/** The next screen started, waiting for it while the SDK works; null when none comes. */
	public static Intent nextScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda pass out the intent it read; each
		// getNextStartedActivity call consumes an intent, so a second nextScreen returns the
		// following screen.
		Looping.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
		return next[0];
	}

	/** Registers a phone account through the SDK's requests; the code comes from the SMS outbox. */
	public static void registerPhone(Context context, String phone, String password) {
		Reply<String> sent = new Reply<>();
		ApiController.getVerificationCode(context, "REGISTER", phone, sent);
		// Waits for the send to finish without checking its result; the code comes from
		// WsPayRoutes.sms for that phone.
		Looping.until(() -> sent.done, 10000);
		Reply<AccountIDTokenResEntity> registered = new Reply<>();
		ApiController.registerByPhone(context, phone, password, WsPayRoutes.sms(phone), registered);
		// Throws on a timeout as well as on a failure reply; after a timeout the reported code
		// stays 0.
		if (!Looping.until(() -> registered.done, 10000) || registered.value == null) {
			throw new IllegalStateException("register " + phone + ": " + registered.code);
		}
	}

	/** Records one request's result. */
	public static final class Reply<T> implements ResultCallback<T> {
		public T value;
		public int code;
		public boolean done;

		@Override
		public boolean onSuccess(T value) {
			this.value = value;
			done = true;
			return false;
		}

		@Override
		public boolean onFailure(int code, Throwable t) {
			this.code = code;
			done = true;
			return false;
		}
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
		// String.valueOf turns a null message into "null", so failure is never null after onFail.
		this.failure = String.valueOf(msg);
		calls++;
	}
}
