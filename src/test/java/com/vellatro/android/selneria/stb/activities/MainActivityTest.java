package com.vellatro.android.selneria.stb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.StbRoutes;

import testsupport.Launcher;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithHomeAdsAndTheServersCategoryTabs() {
		MainActivity activity = Launcher.start();
		SelneRiaApplication app = (SelneRiaApplication) activity.getApplication();
		assertNotNull(app.getSharedPreferences("selneria", 0).getString("token", null));
		assertNotNull(app.getIndexResultTop());
		assertEquals(8, Launcher.pager(activity).getAdapter().getCount());
		assertEquals(1, Launcher.pager(activity).getCurrentItem());
		LinearLayout tabs = Launcher.tabs(activity);
		assertEquals(6, tabs.getChildCount());
		assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("动画乐园", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.loading_splash).getVisibility());
	}

	@Test
	public void dpadMovesBetweenTabsAndPages() {
		MainActivity activity = Launcher.start();
		LinearLayout tabs = Launcher.tabs(activity);
		tabs.getChildAt(0).requestFocus();
		assertTrue(tabs.getChildAt(0).hasFocus());
		Launcher.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(tabs.getChildAt(1).hasFocus());
		assertEquals(2, Launcher.pager(activity).getCurrentItem());
		Launcher.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(tabs.getChildAt(0).hasFocus());
		assertEquals(1, Launcher.pager(activity).getCurrentItem());

		activity.findViewById(R.id.ic_user_center).requestFocus();
		Looping.until(() -> false, 300);
		assertEquals(0, Launcher.pager(activity).getCurrentItem());
	}

	@Test
	public void rightFromTheLastTabWalksWatchHistoryThenTheUserIconThenHome() {
		MainActivity activity = Launcher.start();
		LinearLayout tabs = Launcher.tabs(activity);
		tabs.getChildAt(tabs.getChildCount() - 1).requestFocus();
		Launcher.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(activity.findViewById(R.id.ic_watch_history).hasFocus());
		assertEquals(Launcher.pager(activity).getAdapter().getCount() - 1, Launcher.pager(activity).getCurrentItem());
		Launcher.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(activity.findViewById(R.id.ic_user_center).hasFocus());
		Launcher.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(tabs.getChildAt(0).hasFocus());
	}

	@Test
	public void backAsksBeforeQuitting() {
		MainActivity activity = Launcher.start();
		activity.onBackPressed();
		Looping.until(() -> false, 300);
		MyDialog quit = (MyDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？", quit.getMessageTv().getText().toString());
		quit.findViewById(com.vellatro.android.selneria.videoplayer.activities.R.id.dialog_button_ok).performClick();
		assertFalse(quit.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void offlineStartOffersRetry() {
		StandInServer.start();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Looping.until(() -> false, 500);
		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		assertEquals("无法连接服务器，请检查网络后重试", dialog.getMessageTv().getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_splash).getVisibility());
	}

	@Test
	public void aFailedCategoryRequestOffersRetryAndRetryBuildsHome() {
		StandInServer server = StandInServer.start();
		StbRoutes.reset();
		String host = "api.tvshop.example", path = "/channel/categoryList.action";
		StandInServer.Route categories = server.on(host, path, call -> StandInServer.Reply.text(200, "application/json", ""));
		MainActivity activity;
		MyDialog dialog;
		try {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertTrue(Looping.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));
			dialog = (MyDialog) ShadowDialog.getLatestDialog();
			assertEquals("无法连接服务器，请检查网络后重试", dialog.getMessageTv().getText().toString());
		} finally {
			server.on(host, path, categories);
		}
		dialog.findViewById(com.vellatro.android.selneria.videoplayer.activities.R.id.dialog_button_cancel).performClick();
		assertTrue(Looping.until(() -> activity.findViewById(R.id.loading_splash).getVisibility() == View.GONE, 20000));
		assertEquals(6, Launcher.tabs(activity).getChildCount());
	}
}
