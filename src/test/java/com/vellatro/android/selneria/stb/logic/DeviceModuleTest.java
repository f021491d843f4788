/*
 * Checks DeviceModule binding the box, identified by its DRM id, to an account on StbRoutes. A
 * token must exist before DevicesBind. An anonymous login leaves the box bound as "device:<id>", a
 * phone login binds it to the phone, and with no token the bind fails with 77.
 */
package com.vellatro.android.selneria.stb.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StbRoutes;
import testsupport.Looping;
import testsupport.StbSession;
import testsupport.StbSession.Inbox;

@RunWith(RobolectricTestRunner.class)
public class DeviceModuleTest {

	private StbSession s;
	private final Inbox inbox = new Inbox();
	/**
	 * The box's DRM id as the player library reports it; StbRoutes keys bindings by it.
	 */
	private String drm;

	@Before
	public void setUp() {
		s = new StbSession();
		drm = SelneRiaPlayer.getDeviceInfo().getDeviceDRMId();
	}

	@Test
	public void bindsTheBoxToTheAnonymousAccount() {
		UserModule.getInstance().noRegistLogin(s.activity, s.appInbox);
		// Message 119 on the application's inbox marks the anonymous login finished, so
		// DevicesBind has a token to send.
		s.appInbox.await(119);
		DeviceModule.getInstance().DevicesBind(inbox, s.activity);
		inbox.await(16);
		// An anonymous binding records "device:" plus the DRM id instead of a phone number.
		assertEquals("device:" + drm, StbRoutes.boundTo(drm));
	}

	@Test
	public void bindWithoutAnyTokenFails() {
		DeviceModule.getInstance().DevicesBind(inbox, s.activity);
		inbox.await(77);
		assertNull(StbRoutes.boundTo(drm));
	}

	@Test
	public void logoutUnbindsTheBoxFromTheUser() {
		UserModuleTest.login(s, inbox);
		DeviceModule.getInstance().DevicesBind(inbox, s.activity);
		inbox.await(16);
		assertEquals(UserModuleTest.PHONE, StbRoutes.boundTo(drm));
		DeviceModule.getInstance().DevicesUnbind();
		// DevicesUnbind takes no inbox, so the test polls StbRoutes for up to 5 seconds and then
		// asserts.
		Looping.until(() -> StbRoutes.boundTo(drm) == null, 5000);
		assertNull(StbRoutes.boundTo(drm));
	}
}
