/*
 * Opens a content detail dialog from the home page's first tile and checks several things: episode
 * labels in two languages, playback and resume from the saved position, the favourite toggle, the
 * register prompt for a box that is not logged in, and a saved episode value with no time part.
 * numbers(), number() and played() read the latest dialog and the next started activity. saved()
 * reads a stored preference back through PlayerModule.
 */
package com.vellatro.android.selneria.stb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.activities.MainActivity;
import com.vellatro.android.selneria.stb.fragment.HomeFragment;
import com.vellatro.android.selneria.stb.logic.PlayerModule;
import com.vellatro.android.selneria.stb.entity.user.PreferenceResponse;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.utils.Utils;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Launcher;
import testsupport.Looping;
import testsupport.StbSession.Inbox;

@RunWith(RobolectricTestRunner.class)
public class DetailViewsTest {

	private MainActivity activity;

	/** Opens the first home tile's detail (小熊阿布, 13 episodes) as the home page does. */
	private Dialog openDetail() {
		HomeFragment.getInstance().getView().findViewById(1001).performClick();
		// The dialog loads asynchronously; the wait ends when its number grid holds 12 buttons.
		assertTrue(Looping.until(() -> numbers() != null && numbers().getChildCount() == 12, 15000));
		return ShadowDialog.getLatestDialog();
	}

	private GridLayout numbers() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null until a dialog has been shown, which lets openDetail poll before the detail
		// appears.
		return d == null ? null : (GridLayout) d.findViewById(R.id.episode_number_container);
	}

	private String number(int i) {
		return ((Button) numbers().getChildAt(i)).getText().toString();
	}

	private Intent played() {
		// Waits for the play request's activity, then takes it off the started-activity queue so
		// the next call sees only later ones.
		assertTrue(Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000));
		return shadowOf(activity).getNextStartedActivity();
	}

	private String saved(String key) {
		Inbox got = new Inbox();
		// Passing null as the value and reading the reply, message 112, gives the preference value
		// stored under key.
		PlayerModule.sendPreference(activity, got, key, null, null);
		return ((PreferenceResponse) got.await(112).obj).getData().getPreferenceValue();
	}

	private static void pause() {
		// The condition never holds, so the full 1100 ms passes; the tests place this between
		// clicks.
		Looping.until(() -> false, 1100);
	}

	@Test
	public void episodesLanguagePlayAndResume() {
		activity = Launcher.start();
		Launcher.login(activity, new Inbox());
		Dialog detail = openDetail();
		assertEquals("1 新朋友", number(0));

		detail.findViewById(R.id.lang_en).performClick();
		// Choosing English reloads the labels, so the first button changes from its default label
		// to the English title.
		assertTrue(Looping.until(() -> number(0).equals("1 Episode 1"), 15000));
		pause();
		// Child 1 is episode 2, and its English stream address is what the player is started with.
		numbers().getChildAt(1).performClick();
		assertEquals("http://video.example/vod/c101-2/en-gb.m3u8?type=vod&drmType=loco", played().getStringExtra("video_url"));

		// The completion reports 300 s watched. It is stored as episode.seconds, so episode 2 at
		// 300 s gives 2.300, and the label shows 300 s as 0 h 5 min 0 s.
		SelneRiaPlayer.getInstance().getCompletionListener().callback(1, 300);
		assertTrue(Looping.until(() -> "2.300".equals(saved("episode.c101.en-gb")), 10000));
		assertEquals("上次看到第2集0时5分0秒", ((TextView) detail.findViewById(R.id.currt_vod_tv)).getText().toString());

		pause();
		detail.findViewById(R.id.play_btn_ll).performClick();
		// Resuming plays the same episode and passes the saved 300 s in the form
		// Utils.secondsToTimer produces.
		Intent resumed = played();
		assertEquals("http://video.example/vod/c101-2/en-gb.m3u8?type=vod&drmType=loco", resumed.getStringExtra("video_url"));
		assertEquals(Utils.secondsToTimer(300), resumed.getStringExtra("time_to_start_to_play"));
	}

	@Test
	public void favouriteAddAndRemove() {
		activity = Launcher.start();
		Launcher.login(activity, new Inbox());
		Dialog detail = openDetail();
		ImageView icon = (ImageView) detail.findViewById(R.id.iv_user_fav);
		// The icon's drawable resource shows the state: ic_user_favorite at first,
		// ic_user_isfavorite2 after one click, and ic_user_favorite again after the second.
		assertEquals(R.drawable.ic_user_favorite, shadowOf(icon.getDrawable()).getCreatedFromResId());
		pause();
		detail.findViewById(R.id.iv_user_fav_ll).performClick();
		assertTrue(Looping.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_user_isfavorite2, 15000));
		pause();
		detail.findViewById(R.id.iv_user_fav_ll).performClick();
		assertTrue(Looping.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_user_favorite, 15000));
	}

	@Test
	public void anAnonymousBoxIsAskedToRegisterAndMayPlayOn() {
		activity = Launcher.start();
		Dialog detail = openDetail();
		pause();
		detail.findViewById(R.id.play_btn_ll).performClick();
		assertTrue(Looping.until(() -> ShadowDialog.getLatestDialog() instanceof MyDialog
				&& ((MyDialog) ShadowDialog.getLatestDialog()).getMessageTv() != null
				&& "注册登录后可同步观看记录和收藏，现在注册吗？".equals(((MyDialog) ShadowDialog.getLatestDialog()).getMessageTv().getText().toString()), 15000));
		// The OK button's id comes from the videoplayer module's R; choosing it plays episode 1 in
		// the default zh-cn stream without a login.
		ShadowDialog.getLatestDialog().findViewById(com.vellatro.android.selneria.videoplayer.activities.R.id.dialog_button_ok).performClick();
		assertEquals("http://video.example/vod/c101-1/zh-cn.m3u8?type=vod&drmType=loco", played().getStringExtra("video_url"));
	}

	@Test
	public void aSavedEpisodeWithoutAPlayTimeStillOpensTheDetail() {
		activity = Launcher.start();
		Launcher.login(activity, new Inbox());
		Inbox got = new Inbox();
		// Stores 3 with no seconds part, unlike the 2.300 form, before the detail is opened.
		PlayerModule.sendPreference(activity, got, "episode.c101.zh-cn", "3", null);
		got.await(112);
		openDetail();
		assertEquals("1 新朋友", number(0));
	}
}
