/*
 * Checks the play history list in three cases: an account with history, a new account with none,
 * and no login at all. Each case waits through Looping for the server's reply before reading the
 * list, the no-data view and the back button.
 */
package com.selneria.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.KidsSession;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class PlayHistroyActivityTest {

	private KidsSession s;

	@Before
	public void setUp() {
		s = new KidsSession();
	}

	/**
	 * Zero while no adapter has been set yet.
	 */
	private static int rows(RecyclerView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	@Test
	public void listsTheAccountsHistoryNewestFirstWithTheFirstRowFocused() {
		s.login();
		PlayHistroyActivity a = Robolectric.buildActivity(PlayHistroyActivity.class).setup().get();
		RecyclerView list = a.findViewById(R.id.history_list);
		// The logged-in account has four records, and the first row must hold the focus.
		assertTrue(Looping.until(() -> rows(list) == 4 && list.getChildCount() > 0 && list.getChildAt(0).hasFocus(), 15000));
		assertEquals("小熊阿布", ((TextView) list.getChildAt(0).findViewById(R.id.record_title)).getText().toString());
		// Only the prefix is fixed; the rest of the text comes from the record.
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.record_time)).getText().toString().startsWith("上次观看："));
		assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
	}

	@Test
	public void aUserWithoutHistorySeesNoDataAndNoBackButton() {
		s.registerNew("13900000011");
		PlayHistroyActivity a = Robolectric.buildActivity(PlayHistroyActivity.class).setup().get();
		assertTrue(Looping.until(() -> a.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 15000));
		assertEquals(View.GONE, a.findViewById(R.id.btnBack).getVisibility());
		assertEquals("暂时没有播放记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutALoginTheServerRefusesAndNothingIsListed() {
		PlayHistroyActivity a = Robolectric.buildActivity(PlayHistroyActivity.class).setup().get();
		// The condition is never true, so this waits the full 2 s for the refused request to come
		// back.
		Looping.until(() -> false, 2000);
		// With no login no adapter is ever set, yet the back button still closes the screen and no
		// toast is shown.
		assertNull(((RecyclerView) a.findViewById(R.id.history_list)).getAdapter());
		assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
		a.findViewById(R.id.btnBack).performClick();
		assertTrue(a.isFinishing());
		assertFalse(ShadowToast.shownToastCount() > 0);
	}
}
