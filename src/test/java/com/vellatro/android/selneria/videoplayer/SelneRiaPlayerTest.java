/*
 * Initialises the player and checks the result code it reports and the device identity it derives.
 */
package com.vellatro.android.selneria.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vellatro.android.selneria.videoplayer.beans.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import middleware.media.PlayerUtils;

@RunWith(RobolectricTestRunner.class)
public class SelneRiaPlayerTest {

	@Test
	public void initOpensDrmAndGivesThisMachinesIdentity() {
		List<Integer> errors = new ArrayList<>();
		SelneRiaPlayer.getInstance().init(RuntimeEnvironment.getApplication(), "drm-server.streamhost.example",
				(actionType, errorCode) -> errors.add(errorCode));
		// init reports exactly one code through the listener, and that code is 0.
		assertEquals(List.of(0), errors);

		DeviceInfo info = SelneRiaPlayer.getDeviceInfo();
		// The DRM id has at least 8 characters and matches what Utils.getDrmId returns.
		assertTrue(info.getDeviceDRMId().length() >= 8);
		assertEquals(info.getDeviceDRMId(), com.vellatro.android.selneria.videoplayer.utils.Utils.getDrmId());
		assertEquals("loco", info.getDrmType());
		// The OS version is built from the running JVM's os.name and os.version properties.
		assertEquals(System.getProperty("os.name") + " " + System.getProperty("os.version"), info.getOsVersion());
		assertNotNull(info.getMacAddr());
		assertNotNull(info.getAppVersion());
		// The content key for a key id is 16 characters long.
		assertEquals(16, PlayerUtils.LocoDRMGetContentKey("seg-key-1").length());
	}
}
