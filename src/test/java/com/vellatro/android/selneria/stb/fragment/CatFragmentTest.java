package com.vellatro.android.selneria.stb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Launcher;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class CatFragmentTest {

	private View page(MainActivity activity, int index) {
		Launcher.show(activity, index);
		return ((CatFragment) ((android.support.v4.app.FragmentStatePagerAdapter) Launcher.pager(activity).getAdapter())
				.getItem(index)).getView();
	}

	@Test
	public void aCategoryComesInPagesAndItsItemsPlayOrOpen() {
		MainActivity activity = Launcher.start();
		View cat = page(activity, 2);
		ViewPager pages = (ViewPager) cat.findViewById(R.id.cat_pager);
		assertTrue(Looping.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2, 15000));

		cat.findViewById(1005).performClick();
		assertTrue(Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000));
		assertEquals("http://video.example/vod/c105/zh-cn.m3u8?type=vod&drmType=loco", shadowOf(activity).getNextStartedActivity().getStringExtra("video_url"));

		Looping.until(() -> false, 1100);
		cat.findViewById(1001).performClick();
		assertTrue(Looping.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.episode_number_container) != null
				&& ((GridLayout) ShadowDialog.getLatestDialog().findViewById(R.id.episode_number_container)).getChildCount() == 12, 15000));
	}

	@Test
	public void theDpadMovesFromTheTabIntoTheGridAndAcrossItsSlots() {
		MainActivity activity = Launcher.start();
		View cat = page(activity, 2);
		assertTrue(Looping.until(() -> cat.findViewById(1002) != null, 15000));
		Launcher.tabs(activity).getChildAt(1).requestFocus();
		Launcher.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1001, activity.getWindow().getDecorView().findFocus().getId());
		Launcher.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1002, activity.getWindow().getDecorView().findFocus().getId());
		Launcher.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// the second slot's series (4 episodes) opens in the detail view
		assertTrue(Looping.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.episode_number_container) != null
				&& ((GridLayout) ShadowDialog.getLatestDialog().findViewById(R.id.episode_number_container)).getChildCount() == 4, 15000));
	}

	@Test
	public void aReconnectReloadsTheCategoryFromItsFirstPageWithoutTheOldPages() {
		MainActivity activity = Launcher.start();
		View cat = page(activity, 2);
		ViewPager pages = (ViewPager) cat.findViewById(R.id.cat_pager);
		assertTrue(Looping.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2, 15000));
		PagerAdapter before = pages.getAdapter();

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Looping.until(() -> false, 300);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(Looping.until(() -> pages.getAdapter() != before, 15000));
		assertEquals(2, pages.getAdapter().getCount());
	}
}
