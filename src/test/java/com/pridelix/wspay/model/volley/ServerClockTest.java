/*
 * Checks that request signing recovers from a wrong cached server-time offset for the host: a
 * device login must still succeed, and the cached time must end up close to the device clock.
 */
package com.pridelix.wspay.model.volley;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pridelix.wspay.Caller;
import com.pridelix.wspay.WsConstValue;
import com.pridelix.wspay.WsPaySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class ServerClockTest {

	@Test
	public void aRequestSignedWithAWrongClockIsSentAgainOnTheServersClock() {
		Activity activity = Caller.start();
		// Seeds a wrong offset for the host before any request is signed.
		ServerTimeCache.getInstance().put("ams.ott-service.example", -3600);
		Caller caller = new Caller();
		WsPaySdk.getInstance().login(activity, WsConstValue.LOGIN_BY_DEVICE, caller);
		assertTrue(Looping.until(() -> caller.calls > 0, 10000));
		assertNotNull(caller.loginToken);
		long signed = RequestUtil.getServerTime("https://ams.ott-service.example:9912/ams/is/account/login");
		// Divides by 1000 because getServerTime is compared in seconds; being within 60 s shows
		// the offset was corrected after the first reply.
		assertTrue(Math.abs(signed - System.currentTimeMillis() / 1000) < 60);
	}
}
