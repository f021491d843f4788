/*
 * Plays streams in the player activity, either through SelneRiaPlayer.startPlay or through a
 * direct episode-list intent. The tests check titles, the HLS playlist served on a local address,
 * the DRM key answers, seeking, volume, quality switching, episode advance, completion callbacks,
 * error dialogs and the mobile-data prompt. setUp starts the local servers, makes Wi-Fi the active
 * network, records how many reports already exist and initialises the player. Each test then
 * builds the activity through play() or open(), which wait until the video renders. Every
 * completion the listener receives is kept as {type, seconds}, and tearDown destroys whatever
 * activity the test left.
 */
package com.vellatro.android.selneria.videoplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.beans.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import middleware.media.PlayerUtils;
import standin.PlayerRoutes;
import standin.StandInServer;
import testsupport.Looping;
import testsupport.MediaHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String VOD = "http://video.example/vod/c101/zh-cn.m3u8?drmType=loco";
	private Application app;
	private ActivityController<MainActivity> controller;
	/**
	 * The report count before this test, so newReports() returns only the reports this test
	 * caused.
	 */
	private int reportsBefore;
	/**
	 * Each entry is {type, seconds} as the listener received it; the tests read entry 0.
	 */
	private final List<int[]> completions = new ArrayList<>();
	private final SelneRiaPlayer.PlayerCompletionListener listener = (type, seconds) -> completions.add(new int[] {type, seconds});

	@Before
	public void setUp() {
		StandInServer.start();
		MediaHost.install();
		app = RuntimeEnvironment.getApplication();
		onNetwork(ConnectivityManager.TYPE_WIFI);
		// Taken before init so that the init report counts among newReports().
		reportsBefore = PlayerRoutes.reports().size();
		// The listener is null here because setUp does not check init's result.
		SelneRiaPlayer.getInstance().init(app, "drm-server.streamhost.example", null);
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// Pauses, stops and destroys the activity the test left open so it does not run on
			// into the next test.
			controller.pause().stop().destroy();
		}
	}

	private void onNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the given type the active, connected network; on mobile data the player asks for
		// confirmation before it plays.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/** Plays through the facade as the home shell does and waits until the video renders. */
	private MainActivity play(String title, String url, int startSeconds, String actionType) {
		// startPlay only starts an activity intent, so that intent is taken from the application
		// and built here.
		SelneRiaPlayer.getInstance().startPlay(app, title, url, startSeconds, actionType, listener);
		return open(shadowOf(app).getNextStartedActivity());
	}

	private MainActivity open(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MediaHost.createSurfaces(controller.get());
		assertTrue(Looping.until(this::rendering, 10000));
		return controller.get();
	}

	/** The newest player plays and the screen has taken the render start (the definition label is set). */
	private boolean rendering() {
		ShadowMediaPlayer p = MediaHost.player();
		// While the label still shows the automatic definition, the render start has not been
		// handled yet.
		return p != null && p.isReallyPlaying() && !text(R.id.quality_btn).equals(app.getString(R.string.video_definition_auto));
	}

	private String text(int id) {
		return ((TextView) controller.get().findViewById(id)).getText().toString();
	}

	private View view(int id) {
		return controller.get().findViewById(id);
	}

	private static String fetch(String url) throws Exception {
		// Reads the whole response as UTF-8; the try-with-resources closes the stream even when
		// reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A key that no view takes reaches the activity. */
	private void key(int code) {
		// The events go straight to the activity rather than through the view hierarchy, and 300
		// ms then pass so that work posted by the handlers runs.
		controller.get().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		controller.get().onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		Looping.until(() -> false, 300);
	}

	@Test
	public void startPlayOpensThePlayerOnAVodAndPlaysItsTopVariantThroughTheHlsProxy() throws Exception {
		play("小熊阿布", VOD, 0, "00");
		assertEquals("小熊阿布", text(R.id.video_title));
		assertEquals("00:10:00", text(R.id.video_total_time));
		// The top variant is chosen by default, so the definition label shows the xh string.
		assertEquals(app.getString(R.string.video_definition_xh), text(R.id.quality_btn));
		assertTrue(view(R.id.video_progress).isEnabled());
		String local = MediaHost.address();
		assertTrue(local, local.startsWith("http://127.0.0.1:"));
		String playlist = fetch(local);
		assertTrue(playlist, playlist.contains("http://video.example/vod/c101/zh-cn/high/59.ts"));
		assertTrue(playlist, playlist.contains("URI=\"http://127.0.0.1:8088/key?data="));
	}

	@Test
	public void theDrmKeyProxyAnswersTheKeyRequestWithTheDrmLibrarysKey() throws Exception {
		play("小熊阿布", VOD, 0, "00");
		// Group 1 is the full key URL and group 2 its data parameter, which is what
		// LocoDRMGetContentKey is given.
		Matcher key = Pattern.compile("URI=\"(http://127.0.0.1:8088/key\\?data=([^\"]+))\"").matcher(fetch(MediaHost.address()));
		assertTrue(key.find());
		// The local service's answer is the 16-character key the DRM library gives for that data,
		// and a repeat request returns the same answer.
		String answer = fetch(key.group(1));
		assertEquals(16, answer.length());
		assertEquals(PlayerUtils.LocoDRMGetContentKey(key.group(2)), answer);
		assertEquals("the same request is answered from the cache", answer, fetch(key.group(1)));
	}

	private java.util.stream.Stream<String> newReports() {
		List<String> all = PlayerRoutes.reports();
		// Reads the list fresh on each poll, because reports keep arriving during the wait, and
		// skips the entries from before this test.
		return all.subList(reportsBefore, all.size()).stream();
	}

	@Test
	public void initAndPlayingReportTheDevicesPlaybackCapability() {
		play("小熊阿布", VOD, 0, "00");
		String drmId = SelneRiaPlayer.getDeviceInfo().getDeviceDRMId();
		// init: the CPU and player report; playing at the level the reports server chose (999: the TV's own, 6)
		assertTrue(Looping.until(() -> newReports().anyMatch(r -> r.contains("<drmid>" + drmId)
				&& r.contains("<player_version>Player:TV_2.2.2,HLS:2.0.14</player_version>")), 5000));
		// Another report carries play code 60 once playback has begun.
		assertTrue(Looping.until(() -> newReports().anyMatch(r -> r.contains("<play_code>60</play_code>")), 5000));
	}

	@Test
	public void playStartsAtTheTimeStartPlayWasGiven() {
		play("小熊阿布", VOD, 120, "00");
		// Positions are in milliseconds, so a 120 s start means a position of at least 120000.
		assertTrue(MediaHost.position() >= 120000);
	}

	@Test
	public void aLiveStreamPlaysWithoutSeekOrPauseAndReportsNoPosition() {
		// A live URL is still served through the local address, but the seek bar, play button and
		// skip button are disabled.
		play("直播", "http://video.example/live/ch1.m3u8?type=live", 0, "00");
		assertTrue(MediaHost.address().startsWith("http://127.0.0.1:"));
		assertFalse(view(R.id.video_progress).isEnabled());
		assertFalse(view(R.id.play_btn).isEnabled());
		assertFalse(view(R.id.play_next_btn).isEnabled());
		// The center key does not pause a live stream, and leaving it finishes the activity
		// without any completion callback.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(MediaHost.player().isReallyPlaying());
		view(R.id.go_back_btn).performClick();
		assertTrue(controller.get().isFinishing());
		assertTrue(completions.isEmpty());
	}

	@Test
	public void centerKeyAndPlayButtonPauseAndResume() {
		play("小熊阿布", VOD, 0, "00");
		// The first center press pauses playback and shows the pause icon; the play button then
		// restarts playback and hides the icon.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ShadowMediaPlayer.State.PAUSED, MediaHost.player().getState());
		assertEquals(View.VISIBLE, view(R.id.tv_play_icon).getVisibility());
		view(R.id.play_btn).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, MediaHost.player().getState());
		assertEquals(View.GONE, view(R.id.tv_play_icon).getVisibility());
	}

	@Test
	public void buttonsSeekTenSecondsAndTheSeekBarSeeksWhereTheKeysMoveIt() {
		play("小熊阿布", VOD, 60, "00");
		view(R.id.play_next_btn).performClick();
		// Each 300 ms wait lets the seek land, and play continuing during the wait is why the
		// bounds allow 2 s.
		Looping.until(() -> false, 300);
		int forward = MediaHost.position();
		// From the 60 s start, forward lands near 70 s and back returns near 60 s.
		assertTrue(forward >= 70000 && forward < 72000);
		view(R.id.play_prev_btn).performClick();
		Looping.until(() -> false, 300);
		int back = MediaHost.position();
		assertTrue(back >= 60000 && back < 62000);

		// the focused bar takes the D-pad press, moving 25 of its 1000 (15 s of 600 s); the release seeks
		view(R.id.video_progress).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		controller.get().onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		Looping.until(() -> false, 300);
		// From about 60 s after the back step, the 15 s move gives 75 s; the upper bound allows
		// for the 300 ms waits.
		int sought = MediaHost.position();
		assertTrue(String.valueOf(sought), sought >= 75000 && sought < 77000);
	}

	@Test
	public void volumeKeysStepTheMusicVolumeByAFifthAndShowTheBar() {
		play("小熊阿布", VOD, 0, "00");
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Volume moves in fifths of the maximum; with a maximum of 15, for example, step is 3.
		int step = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2 * step, 0);
		controller.get().runOnUiThread(() -> ((android.widget.SeekBar) view(R.id.vol_bar)).setProgress(2 * step));
		// One up from 2 steps gives 3; the four downs then pass through 2, 1 and 0 steps and stay
		// at 0.
		key(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(3 * step, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(View.VISIBLE, view(R.id.vol_bar).getVisibility());
		for (int i = 0; i < 4; i++) {
			key(KeyEvent.KEYCODE_VOLUME_DOWN);
		}
		assertEquals("stops at 0", 0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theQualityListOffersTheMasterPlaylistsVariantsAndSwitchesToTheChosenOne() throws Exception {
		play("小熊阿布", VOD, 0, "00");
		// The quality button opens a popup that lists the master playlist's three variants, with
		// the 1080p label at index 1.
		view(R.id.quality_btn).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(R.id.menu_pop_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(app.getString(R.string.video_definition_1080p), list.getAdapter().getItem(1));
		// Choosing index 1 restarts playback on that variant, and the new playlist lists the mid
		// variant's segments.
		list.performItemClick(null, 1, 1);
		assertTrue(Looping.until(() -> rendering() && text(R.id.quality_btn).equals(app.getString(R.string.video_definition_1080p)), 10000));
		assertTrue(fetch(MediaHost.address()).contains("http://video.example/vod/c101/zh-cn/mid/0.ts"));
	}

	private Intent listIntent(int index) {
		SparseArray<Video> videos = new SparseArray<>();
		videos.put(0, new Video("第一集", "http://video.example/vod/c101/zh-cn.m3u8"));
		videos.put(1, new Video("第二集", "http://video.example/vod/c102/zh-cn.m3u8"));
		videos.put(2, new Video("第三集", "http://video.example/vod/c201/zh-cn.m3u8"));
		Bundle bundle = new Bundle();
		bundle.putSparseParcelableArray("ivmp_video_list", videos);
		// The list goes in as a SparseArray under ivmp_video_list together with the start index,
		// so the activity gets several episodes without startPlay.
		return new Intent(app, MainActivity.class).putExtras(bundle).putExtra("video_list_cur_index", index);
	}

	@Test
	public void theEpisodeListShowsTheEpisodesAndJumpsToTheOneChosen() throws Exception {
		open(listIntent(0));
		view(R.id.video_list_btn).performClick();
		assertEquals(View.VISIBLE, view(R.id.video_list_container).getVisibility());
		ListView list = (ListView) view(R.id.video_list_view);
		// The wait is not asserted because the next line checks the third row directly.
		Looping.until(() -> list.getChildCount() == 3, 2000);
		assertEquals("第三集", ((TextView) list.getChildAt(2)).getText().toString());
		String before = MediaHost.address();
		// Choosing a row restarts playback in the same activity on a new local address, which is
		// why the wait compares addresses.
		list.getChildAt(2).performClick();
		assertTrue(Looping.until(() -> rendering() && !MediaHost.address().equals(before), 10000));
		assertEquals("第三集", text(R.id.video_title));
		assertTrue(fetch(MediaHost.address()).contains("http://video.example/vod/c201/zh-cn/high/17.ts"));
	}

	@Test
	public void theEndOfAnEpisodeAdvancesToTheNextInTheList() throws Exception {
		open(listIntent(0));
		String before = MediaHost.address();
		// With a list, completion advances to index 1 in the same activity instead of finishing
		// it.
		MediaHost.player().invokeCompletionListener();
		assertTrue(Looping.until(() -> rendering() && !MediaHost.address().equals(before), 10000));
		assertEquals("第二集", text(R.id.video_title));
		assertTrue(fetch(MediaHost.address()).contains("http://video.example/vod/c102/zh-cn/high/0.ts"));
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void atTheEndThePlayerReportsCompletionAndTakesTheNextEpisodeTheShellHandsOver() throws Exception {
		// Action type 01 opens a player that waits at the end of the episode for the next one.
		play("第一集", VOD, 0, "01");
		completions.clear();
		SelneRiaPlayer.PlayerCompletionListener shell = (type, seconds) -> {
			completions.add(new int[] {type, seconds});
			// the shell fetches the next episode's address, then hands it to the waiting player
			new Handler(Looper.getMainLooper()).post(() -> SelneRiaPlayer.getInstance().startPlay(app, "第二集",
					"http://video.example/vod/c102/zh-cn.m3u8", 0, "10", null));
		};
		// startPlay is called again while the player runs, this time with the shell listener, and
		// the assertion below shows that no new activity was started.
		SelneRiaPlayer.getInstance().startPlay(app, "第一集", VOD, 0, "01", shell);
		assertNull("a player that isn't at its end takes nothing over", shadowOf(app).getNextStartedActivity());
		// At the end of the episode the callback gets type 0, a dialog appears and the activity
		// stays open. After the dialog's like button, the posted startPlay for the second episode
		// plays in the same activity.
		MediaHost.player().invokeCompletionListener();
		assertTrue(Looping.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		assertEquals(0, completions.get(0)[0]);
		assertFalse(controller.get().isFinishing());
		Dialog like = ShadowDialog.getLatestDialog();
		like.findViewById(R.id.button_like).performClick();
		assertTrue(Looping.until(() -> rendering() && text(R.id.video_title).equals("第二集"), 10000));
		assertTrue(fetch(MediaHost.address()).contains("http://video.example/vod/c102/zh-cn/high/0.ts"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aWaitingPlayerEndsWhenTheShellHasNoNextEpisode() {
		play("第一集", VOD, 0, "01");
		MediaHost.player().invokeCompletionListener();
		Looping.until(() -> false, 300);
		assertFalse(controller.get().isFinishing());
		// Answering the waiting player with a null title and address finishes the activity.
		SelneRiaPlayer.getInstance().startPlay(app, null, null, 0, "00", null);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void leavingReportsTheUserExitWithThePositionAndTheLastEpisodesEndReportsCompletion() {
		// Leaving at about 90 s reports type 1 with the position in seconds, and the bound allows
		// up to 5 s of play.
		play("小熊阿布", VOD, 90, "00");
		view(R.id.go_back_btn).performClick();
		assertTrue(controller.get().isFinishing());
		assertEquals(1, completions.get(0)[0]);
		assertTrue(completions.get(0)[1] >= 90 && completions.get(0)[1] < 95);
		controller.pause().stop().destroy();

		completions.clear();
		play("小熊阿布", VOD, 0, "00");
		// Reaching the end with no list and action 00 reports type 0 with 0 seconds, finishes the
		// activity and sets video_isCompleted on the result.
		MediaHost.player().invokeCompletionListener();
		assertTrue(controller.get().isFinishing());
		assertEquals(0, completions.get(0)[0]);
		assertEquals(0, completions.get(0)[1]);
		assertTrue(shadowOf(controller.get()).getResultIntent().getBooleanExtra("video_isCompleted", false));
	}

	private String errorMessage(int what, int extra) {
		// Fires the error on the newest player, waits 200 ms, and returns the latest alert
		// dialog's message, or null when none is showing.
		MediaHost.player().invokeErrorListener(what, extra);
		Looping.until(() -> false, 200);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void thePlayersErrorCodesShowTheirDialogsAndQuitEndsThePlay() {
		play("小熊阿布", VOD, 0, "00");
		// Codes 102 and 101 with extra 1014 show the connect-server message, and 103 shows the
		// unsupported-resolution one.
		assertEquals(app.getString(R.string.ivmvp_error_dialog_msg_connect_server), errorMessage(102, 0));
		assertEquals(app.getString(R.string.ivmvp_error_dialog_msg_unsupport_resolution), errorMessage(103, 0));
		assertEquals(app.getString(R.string.ivmvp_error_dialog_msg_connect_server), errorMessage(101, 1014));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		assertNull("1012 after the video is prepared is ignored", errorMessage(101, 1012));
		// This result is not checked; the next call shows that 1010 then leaves no dialog showing.
		errorMessage(101, 1011);
		assertNull("1010: the stream server is back", errorMessage(101, 1010));
		errorMessage(102, 0);
		// The positive button quits: the activity finishes and the listener receives type 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		assertEquals(1, completions.get(0)[0]);
	}

	/** Opens the player as the detail view does, on a stream that fails, and waits for the error dialog. */
	private AlertDialog failing(String url) {
		SelneRiaPlayer.getInstance().startPlay(app, "小熊阿布", url, 0, "00", listener);
		// Unlike open(), there is no rendering wait because these streams never render; the test
		// waits up to 15 s for the alert instead.
		controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		MediaHost.createSurfaces(controller.get());
		assertTrue(Looping.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aMissingStreamShowsItCantBePlayedAndQuitEndsThePlay() {
		// An address with no stream behind it gives the can't-play message.
		AlertDialog dialog = failing("http://video.example/vod/c101/zh-cn.mp4");
		assertEquals(app.getString(R.string.ivmvp_error_dialog_msg_can_not_play), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		assertEquals(1, completions.get(0)[0]);
	}

	@Test
	public void anUnreachableServerAndAnEngineFailureBeforePreparedShowTheirDialogs() {
		// nothing listens on port 9 of this machine
		assertEquals(app.getString(R.string.ivmvp_error_dialog_msg_connect_server),
				shadowOf(failing("http://video.example:9/vod/c101/zh-cn.m3u8")).getMessage().toString());
		controller.pause().stop().destroy();
		// The reset keeps the next wait from seeing the first dialog.
		ShadowAlertDialog.reset();

		// an engine that is still preparing when it fails
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 60000));
		SelneRiaPlayer.getInstance().startPlay(app, "小熊阿布", VOD, 0, "00", listener);
		controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		MediaHost.createSurfaces(controller.get());
		assertTrue(Looping.until(() -> MediaHost.player() != null && MediaHost.player().getState() == ShadowMediaPlayer.State.PREPARING, 10000));
		// An unknown error with an IO extra during preparation gives the can't-play message, not
		// the connect-server one.
		assertEquals(app.getString(R.string.ivmvp_error_dialog_msg_can_not_play),
				errorMessage(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
	}

	@Test
	public void onMobileDataThePlayerAsksFirstAndPlaysOnlyWhenConfirmed() {
		onNetwork(ConnectivityManager.TYPE_MOBILE);
		SelneRiaPlayer.getInstance().startPlay(app, "小熊阿布", VOD, 0, "00", listener);
		controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		MediaHost.createSurfaces(controller.get());
		// On mobile data the prompt appears as soon as the activity is set up. Nothing plays
		// during the next 500 ms, and only the positive button starts rendering.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.ivmvp_dialog_wifi_not_available), shadowOf(ask).getMessage().toString());
		Looping.until(() -> false, 500);
		assertFalse(MediaHost.player() != null && MediaHost.player().isReallyPlaying());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Looping.until(this::rendering, 10000));
	}
}
