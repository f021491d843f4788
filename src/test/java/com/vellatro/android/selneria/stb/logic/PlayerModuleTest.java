package com.vellatro.android.selneria.stb.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellatro.android.selneria.stb.entity.user.PreferenceResponse;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Looping;
import testsupport.StbSession;
import testsupport.StbSession.Inbox;

@RunWith(RobolectricTestRunner.class)
public class PlayerModuleTest {

	private StbSession s;
	private final Inbox inbox = new Inbox();

	@Before
	public void setUp() {
		s = new StbSession();
		UserModule.getInstance().noRegistLogin(s.activity, s.appInbox);
		s.appInbox.await(119);
	}

	private String savedPosition(String key) {
		Inbox got = new Inbox();
		PlayerModule.sendPreference(s.activity, got, key, null, null);
		return ((PreferenceResponse) got.await(112).obj).getData().getPreferenceValue();
	}

	@Test
	public void playsFromTheSavedPositionAndSavesWhereItStopped() {
		PlayerModule.sendPreference(s.activity, inbox, "play.positon.c101-2", "125", null);
		inbox.await(112);
		PlayerModule.getInstance().VideoPlay(s.activity, inbox, 0, null, null, "c101-2", null, "下雨天", true, "zh-cn");
		Looping.until(() -> shadowOf(s.activity).peekNextStartedActivity() != null, 10000);
		Intent player = shadowOf(s.activity).getNextStartedActivity();
		assertEquals("http://video.example/vod/c101-2/zh-cn.m3u8", player.getStringExtra("video_url"));
		assertEquals(Utils.secondsToTimer(125), player.getStringExtra("time_to_start_to_play"));

		inbox.got.clear();
		SelneRiaPlayer.getInstance().getCompletionListener().callback(1, 300);
		assertEquals(300, inbox.await(212).getData().getInt("end_time_second"));
		inbox.await(112);
		assertEquals("300", savedPosition("play.positon.c101-2"));
		inbox.got.clear();
		SelneRiaPlayer.getInstance().getCompletionListener().callback(0, 900);
		inbox.await(112);
		assertEquals("0", savedPosition("play.positon.c101-2"));
	}

	@Test
	public void vipContentAsksALoggedInUserToBuyVip() {
		UserModuleTest.login(s, inbox);
		PlayerModule.getInstance().VideoPlay(s.activity, inbox, 0, null, null, "c102", null, "彩虹小镇", false, null);
		inbox.await(44);
		assertEquals(s.activity.getString(com.vellatro.android.selneria.stb.R.string.login_timeover),
				((com.vellatro.android.selneria.videoplayer.views.MyDialog) ShadowDialog.getLatestDialog()).getMessageTv().getText().toString());
		assertNull(shadowOf(s.activity).getNextStartedActivity());
	}

	@Test
	public void vipContentSendsAnAnonymousBoxToLogin() {
		PlayerModule.getInstance().VideoPlay(s.activity, inbox, 0, null, null, "c102", null, "彩虹小镇", false, null);
		inbox.await(44);
		s.appInbox.await(806);
	}

	@Test
	public void unknownContentShowsTheServersMessage() {
		PlayerModule.getInstance().VideoPlay(s.activity, inbox, 0, null, null, "x999", null, "?", false, null);
		inbox.await(44);
		assertNull(shadowOf(s.activity).getNextStartedActivity());
	}
}
