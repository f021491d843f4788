/*
 * Checks the player for one uploader's videos. It lists the uploads, plays one, and reports each
 * play to the server. It also moves on when a video ends, remembers where it stopped, and pages
 * the list. The helpers playing and complete fire the view's prepared and completion listeners by
 * hand, and KidsRoutes.plays counts the play reports the server received. The userId extra picks
 * the uploader: 502 has five uploads, 501 more than one page, and 999 none.
 */
package com.selneria.android.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selneria.android.app.views.VideoViewCustom;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;
import com.vellatro.android.selneria.stb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import standin.KidsRoutes;
import testsupport.KidsSession;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class MinePlayingActivityTest {

	private KidsSession s;

	@Before
	public void setUp() {
		s = new KidsSession();
		s.login();
	}

	/** The uploads player for an uploader, as the page that lists uploaders opens it. */
	private MinePlayingActivity open(int userId) {
		Intent intent = new Intent(s.stb.app, MinePlayingActivity.class).putExtra("userId", userId);
		return Robolectric.buildActivity(MinePlayingActivity.class, intent).setup().get();
	}

	private static RecyclerView list(MinePlayingActivity a) {
		// The RecyclerView the tests read sits inside a RefreshRecyclerView.
		return ((RefreshRecyclerView) a.findViewById(R.id.listview)).getRecyclerView();
	}

	private static int rows(MinePlayingActivity a) {
		return list(a).getAdapter().getItemCount();
	}

	private static ShadowVideoView video(MinePlayingActivity a) {
		return shadowOf((VideoViewCustom) a.findViewById(R.id.video_view));
	}

	/**
	 * The host's media part, which Robolectric leaves out of VideoView: once the page has given the
	 * view an address, the video is prepared; true when it then plays that address.
	 */
	private static boolean playing(MinePlayingActivity a, String address) {
		ShadowVideoView v = video(a);
		// False until the page has set a path ending in the expected address, so a poll waits
		// through any earlier video.
		if (v.getVideoPath() == null || !v.getVideoPath().endsWith(address)) {
			return false;
		}
		if (v.getCurrentVideoState() != ShadowVideoView.START) {
			// onPrepared is fired only once per video; after it the shadow must be in START.
			v.getOnPreparedListener().onPrepared(null);
		}
		return v.getCurrentVideoState() == ShadowVideoView.START;
	}

	/** The playing video comes to its end. */
	private static void complete(MinePlayingActivity a) {
		video(a).getOnCompletionListener().onCompletion(null);
	}

	@Test
	public void listsTheUploadsPlaysTheFirstReportsItAndGoesOnToTheNext() {
		MinePlayingActivity a = open(502);
		// The first upload plays from its cdn address and is reported once.
		assertTrue(Looping.until(() -> playing(a, "/ugc/cdn/52001.m3u8"), 15000));
		assertEquals(5, rows(a));
		assertEquals("小米唱儿歌 第1集", ((TextView) a.findViewById(R.id.tv_episode_name)).getText().toString());
		assertTrue(Looping.until(() -> KidsRoutes.plays("52001") == 1, 5000));
		complete(a);
		assertTrue(Looping.until(() -> playing(a, "/ugc/cdn/52002.m3u8"), 15000));
		assertTrue(Looping.until(() -> KidsRoutes.plays("52002") == 1, 5000));
	}

	@Test
	public void resumesTheSavedUploadAndPlaysOneUnderReviewFromItsPlainAddress() {
		// A saved record for uploader 502 makes the player start at 52003 instead of the first
		// upload.
		s.stb.app.getSharedPreferences("selneria", Context.MODE_PRIVATE).edit().putString("PLAY_RECORD_UGC502", "52003").commit();
		MinePlayingActivity a = open(502);
		// This upload plays from its raw address rather than its cdn one.
		assertTrue(Looping.until(() -> playing(a, "/ugc/raw/52003.m3u8"), 15000));
		complete(a);
		assertTrue(Looping.until(() -> playing(a, "/ugc/cdn/53001.m3u8"), 15000));
		// Pausing saves the upload that is now playing.
		a.onPause();
		assertEquals("53001", s.stb.app.getSharedPreferences("selneria", Context.MODE_PRIVATE).getString("PLAY_RECORD_UGC502", null));
	}

	@Test
	public void loadsTheNextPageWhenTheListIsScrolledToItsEnd() {
		MinePlayingActivity a = open(501);
		// The first page has 60 rows; scrolling far past the end loads 5 more.
		assertTrue(Looping.until(() -> rows(a) == 60 && list(a).getChildCount() > 0, 15000));
		list(a).scrollBy(0, 100000);
		assertTrue(Looping.until(() -> rows(a) == 65, 15000));
	}

	@Test
	public void okPausesAndPlaysBackHidesTheOverlaysThenCloses() {
		MinePlayingActivity a = open(502);
		assertTrue(Looping.until(() -> playing(a, "/ugc/cdn/52001.m3u8") && list(a).getChildCount() == 5, 15000));
		// OK pauses and shows the play button; ENTER resumes.
		a.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertFalse(((VideoViewCustom) a.findViewById(R.id.video_view)).isPlaying());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_play).getVisibility());
		a.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(((VideoViewCustom) a.findViewById(R.id.video_view)).isPlaying());

		// The first back hides the list and control bar instead of closing.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.controlbar).getVisibility());
		assertFalse(a.isFinishing());
		// Down brings the list back; the next back hides it again, and the one after that closes
		// the screen.
		a.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		assertEquals(View.VISIBLE, a.findViewById(R.id.listview).getVisibility());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void anUploaderWithoutUploadsGetsNoListAndNothingPlays() {
		MinePlayingActivity a = open(999);
		assertTrue(Looping.until(() -> a.findViewById(R.id.listview).getVisibility() == View.GONE, 15000));
		Looping.until(() -> false, 1000);
		// After a fixed 1 s wait, no video path has been set.
		assertNull(video(a).getVideoPath());
	}

	@Test
	public void anUploadThatCannotPlayIsRetriedOnceNotForever() {
		MinePlayingActivity a = open(502);
		assertTrue(Looping.until(() -> KidsRoutes.plays("52001") == 1, 15000));
		// the first attempt and then its retry both fail as unsupported
		for (int attempt = 0; attempt < 2; attempt++) {
			// Each error is followed by a 1.5 s pause; the retry is counted as a second play.
			video(a).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
			Looping.until(() -> false, 1500);
		}
		// Two plays after two errors: the second failure does not start a third attempt.
		assertEquals(2, KidsRoutes.plays("52001"));
	}
}
