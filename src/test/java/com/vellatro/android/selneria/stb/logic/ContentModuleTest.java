/*
 * Calls ContentModule methods directly on a fresh StbSession and checks the Message each one
 * delivers to the Inbox. The inbox's await is the check: a test passes once the awaited code
 * arrives. Live EPG is tried with and without a login, and event matches with a channel that has
 * matches and one that has none.
 */
package com.vellatro.android.selneria.stb.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.vellatro.android.selneria.stb.entity.EventMatch;
import com.vellatro.android.selneria.videoplayer.LiveEpgListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StbSession;
import testsupport.StbSession.Inbox;

@RunWith(RobolectricTestRunner.class)
public class ContentModuleTest {

	private StbSession s;
	private final Inbox inbox = new Inbox();

	@Before
	public void setUp() {
		s = new StbSession();
	}

	@Test
	public void liveEpgOfALoggedInUserGoesOnToPlay() {
		// Logs in first, because the same call without a user ends with message 41 instead of 70.
		UserModuleTest.login(s, inbox);
		ContentModule.getInstance().LiveEPG(s.activity, inbox, "l501", "少儿直播台");
		Message m = inbox.await(70);
		assertTrue(m.obj instanceof LiveEpgListResult);
		// The content id and title come back in the message's Bundle along with the EPG result.
		assertEquals("l501", m.getData().getString("contentGuid"));
		assertEquals("少儿直播台", m.getData().getString("ContentTitle"));
	}

	@Test
	public void liveEpgNeedsALogin() {
		ContentModule.getInstance().LiveEPG(s.activity, inbox, "l501", "少儿直播台");
		inbox.await(41);
	}

	@Test
	public void eventMatchGivesTheRoundsMatches() {
		ContentModule.getInstance().EventMatch(s.activity, "", "sports", 2, inbox);
		Message m = inbox.await(10);
		// The requested round, 2, is echoed in arg1.
		assertEquals(2, m.arg1);
		assertEquals("绿队", ((EventMatch) m.obj).getList().get(0).team1Name);
	}

	@Test
	public void eventMatchOfAChannelWithoutMatchesFails() {
		ContentModule.getInstance().EventMatch(s.activity, "", "children", 0, inbox);
		// The children channel with round 0 produces message 111 rather than 10.
		inbox.await(111);
	}
}
