/*
 * Checks that a boot-completed broadcast, handled by the receiver the manifest registers, leads
 * the app to send the push service's bind request with the expected method and app id extras.
 */
package com.vellatro.android.selneria.stb.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system's boot broadcast, delivered through the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

	@Test
	public void bootStartsPushWithTheManifestApiKey() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Delivery runs on the main looper, so it is idled here; without this the receiver has not
		// run and no bind intent has been recorded yet.
		shadowOf(Looper.getMainLooper()).idle();
		Intent bind = null;
		// If several sent intents carry the RECEIVE action, the loop keeps the last one.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.baidu.android.pushservice.action.RECEIVE".equals(sent.getAction())) {
				bind = sent;
			}
		}
		assertTrue(bind != null);
		assertEquals("method_bind", bind.getStringExtra("method"));
		assertEquals("selneria-stb-push", bind.getStringExtra("app_id"));
	}
}
