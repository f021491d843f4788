/*
 * Exercises WsPaySdk login paths end to end under Robolectric, each test starting from the
 * logged-out state Caller.start sets up. Calls complete asynchronously, so each step waits up to
 * 10 s with Looping.until for the callback count or state it expects, then asserts.
 */
package com.pridelix.wspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.account.Accounts;
import com.pridelix.wspay.model.aidl.DeviceInfoManager;
import com.pridelix.wspay.model.utils.PreferenceUtil;
import com.pridelix.wspay.ui.account.AccountLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class WsPaySdkLoginTest {

	private Activity activity;
	private final WsPaySdk sdk = WsPaySdk.getInstance();
	private final Caller caller = new Caller();

	@Before
	public void setUp() {
		activity = Caller.start();
	}

	@Test
	public void initFetchesTheConfigAndTheDeviceInfo() {
		// init fetches its config in the background, so the base URL stays null until that fetch
		// arrives.
		assertTrue(Looping.until(() -> ApiController.getBaseUrl(activity) != null, 10000));
		// the config names the host without a scheme: https is added
		assertEquals("https://ams.ott-service.example:9912", ApiController.getBaseUrl(activity));
		assertFalse(DeviceInfoManager.getInstance(activity).getDeviceInfo().isEmpty());
	}

	@Test
	public void deviceLoginStoresTheAccount() {
		sdk.login(activity, WsConstValue.LOGIN_BY_DEVICE, caller);
		assertTrue(Looping.until(() -> caller.calls > 0, 10000));
		assertNotNull(caller.loginToken);
		// Device login stores the reported id and token, which getUid and getTokenId then read
		// back.
		assertEquals(caller.wsId, sdk.getUid(activity));
		assertEquals(caller.loginToken, sdk.getTokenId(activity));
		assertTrue(sdk.isLogin(activity));
	}

	@Test
	public void defaultLoginKeepsAValidSessionAndReplacesAnExpiredOne() {
		sdk.login(activity, WsConstValue.LOGIN_BY_DEVICE, caller);
		assertTrue(Looping.until(() -> caller.calls == 1, 10000));
		// The same Caller receives all three results, so counting calls tells the logins apart.
		String token = caller.loginToken;

		// Default login reuses the stored valid session, so the token equals the first one.
		sdk.login(activity, caller);
		assertTrue(Looping.until(() -> caller.calls == 2, 10000));
		assertEquals(token, caller.loginToken);

		// A token the server doesn't know acts as an expired session, so default login must fetch
		// and store a fresh token.
		Accounts.store(activity, caller.wsId, "token-the-server-no-longer-knows");
		sdk.login(activity, caller);
		assertTrue(Looping.until(() -> caller.calls == 3, 10000));
		assertNotEquals("token-the-server-no-longer-knows", caller.loginToken);
		assertEquals(caller.loginToken, sdk.getTokenId(activity));
	}

	@Test
	public void phoneLoginOpensTheLoginScreenAndReportsItsAccount() {
		// The account must exist on the server before the login screen can accept its credentials.
		Caller.registerPhone(activity, "13900000001", "secret01");
		sdk.login(activity, WsConstValue.LOGIN_BY_PHONE, caller);
		Intent screen = Caller.nextScreen();
		assertEquals(AccountLoginActivity.class.getName(), screen.getComponent().getClassName());

		AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class, screen).setup().get();
		((EditText) login.findViewById(R.id.edt_account_id)).setText("13900000001");
		((EditText) login.findViewById(R.id.edt_account_key)).setText("secret01");
		login.findViewById(R.id.btn_account_login).performClick();

		// Waits for both the reported account and the login screen closing.
		assertTrue(Looping.until(() -> caller.calls > 0 && login.isFinishing(), 10000));
		// A successful login finishes the screen with result code 2, the same code
		// loginScreenLogsInByDevice checks.
		assertEquals(2, shadowOf(login).getResultCode());
		assertEquals(caller.wsId, sdk.getUid(activity));
	}

	@Test
	public void offlineDeviceLoginFailsAndDefaultLoginFallsBackToTheLoginScreen() {
		assertTrue(Looping.until(() -> ApiController.getBaseUrl(activity) != null, 10000));
		// Waits for init's config first so it can't overwrite this value; the replaced ams_url
		// makes the device login below fail, with code -1.
		PreferenceUtil.putString("ams_url", "https://ams.ott-service.example:9913", activity);

		sdk.login(activity, WsConstValue.LOGIN_BY_DEVICE, caller);
		assertTrue(Looping.until(() -> caller.calls > 0, 10000));
		assertEquals(-1, caller.code);
		assertFalse(sdk.isLogin(activity));

		// With no session and device login failing, default login falls back to opening the login
		// screen.
		sdk.login(activity, caller);
		Intent screen = Caller.nextScreen();
		assertEquals(AccountLoginActivity.class.getName(), screen.getComponent().getClassName());
	}

	@Test
	public void logoutEndsTheSession() {
		sdk.login(activity, WsConstValue.LOGIN_BY_DEVICE, caller);
		assertTrue(Looping.until(() -> sdk.isLogin(activity), 10000));
		sdk.logout(activity);
		// Logout may finish asynchronously, so the state is polled; afterwards the stored id is
		// the empty string.
		assertTrue(Looping.until(() -> !sdk.isLogin(activity), 10000));
		assertEquals("", sdk.getUid(activity));
	}

	@Test
	public void badArgumentsAreRefused() {
		// init with a null activity or key, login type 3, and login with a null callback each
		// throw WsParamsException synchronously.
		assertThrows(WsParamsException.class, () -> sdk.init(null, Caller.APP_KEY));
		assertThrows(WsParamsException.class, () -> sdk.init(activity, null));
		assertThrows(WsParamsException.class, () -> sdk.login(activity, 3, caller));
		assertThrows(WsParamsException.class, () -> sdk.login(activity, null));
	}
}
