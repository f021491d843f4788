/*
 * Checks the fragment that lists the series an account bought with points. The fragment is hosted
 * in an activity, and each test waits for the server's reply before reading it. The grid's column
 * count depends on the app's promoter. An account with no purchases shows a no-data view until a
 * series is bought and the host is resumed.
 */
package com.selneria.android.app.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.utils.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.KidsRoutes;
import testsupport.KidsSession;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class BuySeriesFragmentTest {

	private KidsSession s;

	@Before
	public void setUp() {
		s = new KidsSession();
	}

	/** The fragment in the activity that hosts it. */
	private BuySeriesFragment show() {
		BuySeriesFragment f = new BuySeriesFragment();
		// commitNow attaches the fragment at once, so getView is non-null when the helper returns.
		s.stb.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	private static int cells(RecyclerView grid) {
		return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
	}

	@Test
	public void showsTheSeriesBoughtWithPointsInThreeColumns() {
		s.login();
		View v = show().getView();
		RecyclerView grid = v.findViewById(R.id.series_list);
		assertTrue(Looping.until(() -> cells(grid) == 1 && grid.getChildCount() == 1, 15000));
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals("小米讲故事", ((TextView) grid.getChildAt(0).findViewById(R.id.favorite_title)).getText().toString());
		assertEquals(View.GONE, v.findViewById(R.id.no_data).getVisibility());
	}

	@Test
	public void thePromoter70054GetsTwoColumns() {
		s.login();
		// Set before the fragment is created, so the grid is built with two columns.
		s.stb.app.setPromoter("70054");
		RecyclerView grid = show().getView().findViewById(R.id.series_list);
		assertTrue(Looping.until(() -> cells(grid) == 1, 15000));
		assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
	}

	@Test
	public void aUserWithoutPurchasesSeesNoDataUntilASeriesIsBought() {
		String token = s.registerNew("13900000013");
		// Hosts the fragment in its own activity, so the test holds the controller it needs to
		// pause and resume it.
		ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
		BuySeriesFragment f = new BuySeriesFragment();
		c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		View v = f.getView();
		assertTrue(Looping.until(() -> v.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 15000));
		assertEquals(View.GONE, v.findViewById(R.id.series_list).getVisibility());
		assertEquals("暂时没有剧集购买记录", ShadowToast.getTextOfLatestToast());
		// the points dialog buys a series meanwhile
		KidsRoutes.setPoints("13900000013", 60);
		// Buys series 52 for the same account, the way the points dialog does.
		HttpUtil.SendRequest("https://api.service.example/index/socres/tv/v2/consume.do",
				"{\"token\":\"" + token + "\",\"videoId\":\"52001\",\"userId\":\"502\",\"serieId\":52}");
		// Resuming the host makes the fragment fetch its list again.
		c.pause().resume();
		RecyclerView grid = v.findViewById(R.id.series_list);
		assertTrue(Looping.until(() -> grid.getChildCount() == 1 && grid.getVisibility() == View.VISIBLE, 15000));
		assertEquals(View.GONE, v.findViewById(R.id.no_data).getVisibility());
	}
}
