/*
 * Checks the favourites screen against the account a KidsSession logs in to. It covers what the
 * grid shows for an account with favourites, how the screen reloads when resumed, and how an
 * account with none falls back to a no-data view. Favourites are added straight through HttpUtil,
 * as another page would add them, and a pause and resume then makes the screen fetch its list
 * again.
 */
package com.selneria.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import testsupport.KidsSession;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {

	private KidsSession s;

	@Before
	public void setUp() {
		s = new KidsSession();
	}

	/**
	 * Zero while the adapter is still unset, so polling can begin before the first reply arrives.
	 */
	private static int cells(RecyclerView grid) {
		return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
	}

	@Test
	public void showsTheFavouritesInAFourColumnGridWithTheFirstFocused() {
		s.login();
		MyFavoriteActivity a = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		RecyclerView grid = a.findViewById(R.id.favorite_list);
		// Data, laid-out rows and the first focus arrive at different times, so all three are
		// polled together.
		assertTrue(Looping.until(() -> cells(grid) == 2 && grid.getChildCount() == 2 && grid.getChildAt(0).hasFocus(), 15000));
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals("两只小鸟", ((TextView) grid.getChildAt(0).findViewById(R.id.favorite_title)).getText().toString());
	}

	@Test
	public void reloadsOnResumeWithoutStackingTheSpacing() throws Exception {
		// The token lets the test add a favourite for the same account.
		String token = s.login();
		ActivityController<MyFavoriteActivity> c = Robolectric.buildActivity(MyFavoriteActivity.class).setup();
		RecyclerView grid = c.get().findViewById(R.id.favorite_list);
		assertTrue(Looping.until(() -> cells(grid) == 2, 15000));
		// another page adds a favourite meanwhile
		HttpUtil.SendRequest("http://api.vodshop.example/favorite/add.action", "{\"token\":\"" + token + "\",\"contentGuid\":\"c101\"}");
		c.pause().resume();
		assertTrue(Looping.until(() -> cells(grid) == 3 && grid.getChildCount() == 3, 15000));
		// The added favourite becomes the first cell, ahead of the two already listed.
		assertEquals("小熊阿布", ((TextView) grid.getChildAt(0).findViewById(R.id.favorite_title)).getText().toString());
		// A single decoration after the reload shows that resuming did not add the spacing a
		// second time.
		assertEquals(1, grid.getItemDecorationCount());
	}

	@Test
	public void aUserWithoutFavouritesSeesNoDataInsteadOfTheGridUntilOneIsAdded() throws Exception {
		// A freshly registered number has no favourites.
		String token = s.registerNew("13900000012");
		ActivityController<MyFavoriteActivity> c = Robolectric.buildActivity(MyFavoriteActivity.class).setup();
		MyFavoriteActivity a = c.get();
		assertTrue(Looping.until(() -> a.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 15000));
		assertEquals(View.GONE, a.findViewById(R.id.favorite_list).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btnBack).getVisibility());
		assertEquals("暂时没有收藏记录", ShadowToast.getTextOfLatestToast());
		HttpUtil.SendRequest("http://api.vodshop.example/favorite/add.action", "{\"token\":\"" + token + "\",\"contentGuid\":\"c101\"}");
		c.pause().resume();
		RecyclerView grid = a.findViewById(R.id.favorite_list);
		assertTrue(Looping.until(() -> grid.getChildCount() == 1 && grid.getVisibility() == View.VISIBLE, 15000));
		assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
		// The back button is hidden together with the grid and comes back with it.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnBack).getVisibility());
	}
}
