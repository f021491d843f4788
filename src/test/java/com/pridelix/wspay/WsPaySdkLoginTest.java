package com.pridelix.wspay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.aidl.DeviceInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
		assertTrue(Looping.until(() -> ApiController.getBaseUrl(activity) != null, 10000));
		assertEquals("https://ams.ott-service.example:9912", ApiController.getBaseUrl(activity));
		assertFalse(DeviceInfoManager.getInstance(activity).getDeviceInfo().isEmpty());
	}

	@Test
	public void deviceLoginStoresTheAccount() {
		sdk.login(activity, WsConstValue.LOGIN_BY_DEVICE, caller);
		assertTrue(Looping.until(() -> caller.calls > 0, 10000));
		assertNotNull(caller.loginToken);
		assertEquals(caller.wsId, sdk.getUid(activity));
		assertEquals(caller.loginToken, sdk.getTokenId(activity));
		assertTrue(sdk.isLogin(activity));
	}
}
