/*
 * Exercises the watch page, page 7 in the launcher's order. The first test logs in, waits for four
 * history slots to show their day badges, moves focus with D-pad key presses and opens a slot's
 * detail dialog. The second starts logged out, checks the QR login panel, and then feeds
 * UserModule.pushLogin a phone login. It expects the panel to hide, the history to load and the
 * user page to show the same phone.
 */
package com.vellatro.android.selneria.stb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.activities.MainActivity;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.logic.UserModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.Launcher;
import testsupport.Looping;
import testsupport.StbSession.Inbox;

@RunWith(RobolectricTestRunner.class)
public class WatchHistoryFragmentTest {

	/**
	 * Index of the watch page in the launcher's page list.
	 */
	private static final int WATCH = 7; // user, home, five categories, then the watch page

	/**
	 * Walks the view tree depth first and appends the resource id of every background loaded from
	 * one of the four day-badge drawables. The list therefore follows the layout's child order.
	 */
	private static void badges(View v, List<Integer> into) {
		if (v.getBackground() != null) {
			int id = shadowOf(v.getBackground()).getCreatedFromResId();
			if (id == R.drawable.w_today || id == R.drawable.w_yesterday || id == R.drawable.w_beyesterday || id == R.drawable.w_longago) {
				into.add(id);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				badges(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	private View watchPage(MainActivity activity) {
		Launcher.show(activity, WATCH);
		return WatchHistoryFragment.getInstance().getView();
	}

	@Test
	public void historyShowsDayBadgesAndOpensTheDetail() {
		MainActivity activity = Launcher.start();
		Launcher.login(activity, new Inbox());
		View page = watchPage(activity);
		List<Integer> found = new ArrayList<Integer>();
		// The list is cleared on each poll because badges only appends. The wait ends once exactly
		// four badges are found.
		assertTrue(Looping.until(() -> {
			found.clear();
			badges(page.findViewById(R.id.watch_rl), found);
			return found.size() == 4;
		}, 15000));
		// One badge of each kind, ordered today, yesterday, the day before, long ago.
		assertEquals(List.of(R.drawable.w_today, R.drawable.w_yesterday, R.drawable.w_beyesterday, R.drawable.w_longago), found);

		// with the remote: down from the watch icon to the last slot, left to the first, OK
		activity.findViewById(R.id.ic_watch_history).requestFocus();
		// The history slots carry view ids 1001 to 1004. Down from the watch icon lands on 1004,
		// and three left presses step 1004 → 1003 → 1002 → 1001.
		Launcher.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1004, activity.getWindow().getDecorView().findFocus().getId());
		for (int i = 0; i < 3; i++) {
			Launcher.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		}
		assertEquals(1001, activity.getWindow().getDecorView().findFocus().getId());
		Launcher.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// OK on the first slot opens a detail dialog. Its episode grid must fill to 12 numbers
		// within 15 seconds.
		assertTrue(Looping.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.episode_number_container) != null
				&& ((GridLayout) ShadowDialog.getLatestDialog().findViewById(R.id.episode_number_container)).getChildCount() == 12, 15000));
	}

	@Test
	public void qrLoginFromThePhoneShowsTheHistory() {
		MainActivity activity = Launcher.start();
		View page = watchPage(activity);
		// Logged out, the login panel is visible and its barcode image holds a generated bitmap.
		assertEquals(View.VISIBLE, page.findViewById(R.id.user_login_rl).getVisibility());
		assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.barcode)).getDrawable()).getBitmap());

		SelneRiaApplication app = (SelneRiaApplication) activity.getApplication();
		// what the push receiver does with the phone's login message
		UserModule.getInstance().pushLogin(app.getMainActivity(), Launcher.PHONE, Launcher.password(Launcher.PHONE, "123456"), "1.0",
				app.getWatchHandler(), false, null);
		// Slot id 1001 existing shows the history was drawn after the login.
		assertTrue(Looping.until(() -> page.findViewById(R.id.user_login_rl).getVisibility() == View.GONE
				&& page.findViewById(1001) != null, 15000));
		// substring(3) drops the three-character "账号：" prefix of the phone label.
		assertEquals(Launcher.PHONE, ((android.widget.TextView) UserFragment.getInstance().getView().findViewById(R.id.user_phone))
				.getText().toString().substring(3));
	}
}
