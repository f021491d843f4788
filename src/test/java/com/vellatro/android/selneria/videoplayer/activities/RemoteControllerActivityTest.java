/*
 * Drives the phone player's push-to-TV flow end to end. setUp brings up the server, the media
 * host, Wi-Fi, mounted storage and the player, and registers two renderers with the DLNA
 * controller. push() plays a VOD on MainActivity and picks the one renderer listed, returning the
 * intent that would open RemoteControllerActivity. The tests build that screen from the intent and
 * check the renderer's state, position and volume through the static tv handle. Every wait goes
 * through Looping.until, which runs the main looper against real time so background work keeps up.
 */
package com.vellatro.android.selneria.videoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatro.android.selneria.jni.SmitDLNAUtils;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import middleware.dlna.DMC;
import middleware.dlna.DMS;
import standin.StandInServer;
import testsupport.Looping;
import testsupport.MediaHost;

@RunWith(RobolectricTestRunner.class)
public class RemoteControllerActivityTest {
	private static final String VOD = "http://video.example/vod/c101/zh-cn.m3u8?drmType=loco";
	/** The LAN's renderers: one the player looks for and one it doesn't. */
	private static DMC.Renderer tv;
	private Application app;
	private ActivityController<MainActivity> player;
	private ActivityController<RemoteControllerActivity> remote;
	/**
	 * One {type, seconds} pair for each call of the completion callback that push() hands to
	 * startPlay.
	 */
	private final List<int[]> completions = new ArrayList<>();

	@Before
	public void setUp() {
		StandInServer.start();
		MediaHost.install();
		app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is a connected Wi-Fi one, and storage is marked mounted before the
		// player is initialised below.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the phone client, which has the project button
		app.getSharedPreferences("android", Context.MODE_PRIVATE).edit().putString("android", "android").commit();
		// Only the first setUp in the run adds the renderers, so the controller holds exactly two
		// and tv keeps pointing at the first.
		if (tv == null) {
			tv = DMC.addRenderer("SMiT-客厅", "uuid:smit-living-room");
			DMC.addRenderer("Other-TV", "uuid:other");
		}
		SelneRiaPlayer.getInstance().init(app, "drm-server.streamhost.example", null);
		// Setup fails unless, within 5 s, the media server's shared directory has become the
		// external storage directory.
		assertTrue(Looping.until(() -> Environment.getExternalStorageDirectory().toString().equals(DMS.sharedDir()), 5000));
	}

	@After
	public void tearDown() {
		// JUnit makes a new instance per test, so both fields start null; player stays null in
		// tests that never build MainActivity, and remote stays null in those that never open the
		// remote screen.
		for (ActivityController<?> c : new ActivityController<?>[] {player, remote}) {
			if (c != null) {
				c.pause().stop().destroy();
			}
		}
	}

	/** Plays a VOD from 120 s on the phone, then pushes it to the living-room renderer from the project button. */
	private Intent push() {
		// The resume point is 120 s, and the callback records each completion for the first test
		// to inspect.
		SelneRiaPlayer.getInstance().startPlay(app, "小熊阿布", VOD, 120, "00", (type, seconds) -> completions.add(new int[] {type, seconds}));
		// startPlay only starts MainActivity through the application, so the screen is built here
		// from the intent it left.
		player = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// The window system's surface creation is done by hand, then playback is awaited for up to
		// 10 s.
		MediaHost.createSurfaces(player.get());
		assertTrue(Looping.until(() -> MediaHost.player() != null && MediaHost.player().isReallyPlaying(), 10000));
		// A condition that is never true makes this a plain 500 ms run of the looper and the
		// background work.
		Looping.until(() -> false, 500);
		View project = player.get().findViewById(R.id.project_btn);
		assertEquals(View.VISIBLE, project.getVisibility());
		project.performClick();
		ListView renderers = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_pop_list);
		// Two renderers are registered, but only the one the player looks for is offered.
		assertEquals(1, renderers.getAdapter().getCount());
		assertEquals("SMiT-客厅", renderers.getAdapter().getItem(0));
		// Choosing position 0 pushes to that renderer, and the intent this starts is what the
		// tests open.
		renderers.performItemClick(null, 0, 0);
		return shadowOf(app).getNextStartedActivity();
	}

	private RemoteControllerActivity open(Intent intent) {
		remote = Robolectric.buildActivity(RemoteControllerActivity.class, intent).setup();
		return remote.get();
	}

	private String text(int id) {
		return ((TextView) remote.get().findViewById(id)).getText().toString();
	}

	@Test
	public void theProjectButtonListsTheRenderersAndPushesTheSignedVideoToTheChosenOne() {
		Intent intent = push();
		assertEquals(RemoteControllerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("uuid:smit-living-room", intent.getStringExtra("device_uuid"));
		String drmId = SelneRiaPlayer.getDeviceInfo().getDeviceDRMId();
		String url = intent.getStringExtra("video_url");
		// The pushed address is the VOD followed by drmId, an auth value and an empty extUserId,
		// in that order; on failure the assertion message is the address itself.
		assertTrue(url, url.startsWith(VOD + "&drmId=" + drmId + "&auth=") && url.endsWith("&extUserId="));
		// The position is in ms and is at least the 120 s resume point.
		assertTrue(intent.getLongExtra("video_position", 0) >= 120000);
		assertTrue(player.get().isFinishing());
		// Pushing ended local play, which reported a completion of type 1.
		assertEquals(1, completions.get(0)[0]);
	}

	@Test
	public void theRemoteScreenPlaysOnTheRendererFromTheResumePointAndPausesSeeksAndSetsVolume() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// A phone music volume of 6, set before the push, fixes where the renderer's volume
		// starts.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		open(push());
		// Only the prefix is compared, since the renderer gets the signed address with extra
		// parameters.
		assertEquals(VOD, tv.url().substring(0, VOD.length()));
		assertEquals(DMC.STATE_PLAYING, tv.state());
		// the renderer reports its first position, then the screen seeks it to where the phone was
		assertTrue(Looping.until(() -> tv.positionSec() >= 120 && text(R.id.remote_player_total_time).equals("00:10:00"), 8000));
		// The current-time label then shows a time in the third minute, matching the 120 s resume
		// point.
		assertTrue(Looping.until(() -> text(R.id.remote_video_cur_time).startsWith("00:02:"), 3000));

		remote.get().findViewById(R.id.remote_play_btn).performClick();
		// Gives the pause time to reach the renderer.
		Looping.until(() -> false, 200);
		assertEquals(DMC.STATE_PAUSED, tv.state());

		View bar = remote.get().findViewById(R.id.remote_video_progress);
		// This is the middle of the bar's track, between its paddings; with a 600 s video that is
		// 300 s, and the check below allows ±3 s around it.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, a 1 px move and up, 10 ms apart, so the bar sees a drag that ends at the middle.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 1, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 1, bar.getHeight() / 2f, 0));
		Looping.until(() -> false, 300);
		assertTrue(String.valueOf(tv.positionSec()), Math.abs(tv.positionSec() - 300) <= 3);

		// the renderer's volume follows the phone's music volume (6 of 15 is 40) in steps of 10
		remote.get().findViewById(R.id.remote_vol_up_btn).performClick();
		Looping.until(() -> false, 200);
		// One step up from 40 gives 50.
		assertEquals(50, tv.volume());
	}

	@Test
	public void quitStopsTheRendererAndResumesPlayOnThePhoneWhereTheRendererWas() {
		open(push());
		assertTrue(Looping.until(() -> text(R.id.remote_video_cur_time).startsWith("00:02:"), 8000));
		// The label just before closing; the phone must resume at or after this time.
		String at = text(R.id.remote_video_cur_time);
		remote.get().findViewById(R.id.remote_close_btn).performClick();
		// Closing stops the renderer at once, with no looper run.
		assertEquals(DMC.STATE_STOPPED, tv.state());
		assertTrue(remote.get().isFinishing());
		Intent local = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), local.getComponent().getClassName());
		assertEquals(VOD, local.getStringExtra("video_url"));
		assertEquals("小熊阿布", local.getStringExtra("video_title"));
		// Plain string order works here because both values are fixed-width HH:MM:SS.
		assertTrue(local.getStringExtra("time_to_start_to_play").compareTo(at) >= 0);
	}

	@Test
	public void leavingTheRemoteScreenKeepsTheRendererPlaying() {
		open(push());
		// Lets the renderer play for 1.5 s before leaving.
		Looping.until(() -> false, 1500);
		remote.get().findViewById(R.id.remote_back_btn).performClick();
		assertTrue(remote.get().isFinishing());
		assertEquals(DMC.STATE_PLAYING, tv.state());
		// Unlike close, back only finishes this screen and starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void withTheDlnaStackDownTheProjectButtonFindsNoRenderer() {
		// Shuts the DLNA stack before playing; this test needs no surfaces and no completion
		// callback.
		SmitDLNAUtils.getInstance().cleanup();
		SelneRiaPlayer.getInstance().startPlay(app, "小熊阿布", VOD, 0, "00", null);
		player = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		player.get().findViewById(R.id.project_btn).performClick();
		// With no stack, the button finds no renderer, shows the not-found toast and leaves the
		// player open.
		assertEquals(app.getString(R.string.ivmvp_project_dialog_device_not_found), ShadowToast.getTextOfLatestToast());
		assertEquals(false, player.get().isFinishing());
	}
}
