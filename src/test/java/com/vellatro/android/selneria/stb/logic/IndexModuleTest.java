/*
 * Checks IndexModule's home and channel calls against a fresh StbSession. Most results arrive as
 * Messages in the Inbox: the home ads, the category content pages, and the offline message 89. The
 * category list instead reports through an HttpResponseHandler callback, the way the home shell
 * reads it. launchOnlyOnce is checked through the first_launch preference it flips.
 */
package com.vellatro.android.selneria.stb.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCatListResult;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCategoryListResult;
import com.vellatro.android.selneria.stb.entity.index.IndexResult;
import com.vellatro.android.selneria.stb.utils.HttpResponseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Looping;
import testsupport.StbSession;
import testsupport.StbSession.Inbox;

@RunWith(RobolectricTestRunner.class)
public class IndexModuleTest {

	private StbSession s;
	private final Inbox inbox = new Inbox();

	@Before
	public void setUp() {
		s = new StbSession();
	}

	@Test
	public void homeAdsAndChildrenChannelArrive() {
		IndexModule.getInstance().getHomeADs(s.activity, inbox);
		IndexResult result = (IndexResult) inbox.await(3).obj;
		assertEquals(3, result.getData().getAds().size());
		assertEquals("image", result.getData().getAds().get(1).getAdType());
		assertEquals("children", result.getData().getChannels().get(0).getChannelCode());
		assertEquals(6, result.getData().getChannels().get(0).getItems().size());
		assertEquals(1, result.getData().getChannels().get(0).getItems().get(0).getIsEpisode());
		// getHomeADs also stores the very result object on the application as its top index
		// result.
		assertSame(result, s.app.getIndexResultTop());
	}

	@Test
	public void homeAdsOfflineAsksToConnect() {
		// A null active network puts the module on its offline path, which sends 89 instead of
		// data.
		shadowOf((ConnectivityManager) s.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		IndexModule.getInstance().getHomeADs(s.activity, inbox);
		inbox.await(89);
	}

	@Test
	public void categoryListAsTheHomeShellReadsIt() {
		final List<String> names = new ArrayList<String>();
		// onFailure also adds an entry, so the wait ends on failure and the assertion shows
		// "failed".
		IndexModule.getInstance().getChannelCategoryList(s.activity, inbox, "children", "", 1, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				names.add(JSON.parseObject(response, ChannelCategoryListResult.class).getData().getList().get(0).getCategoryName());
			}

			@Override
			public void onFailure() {
				names.add("failed");
			}
		});
		Looping.until(() -> !names.isEmpty(), 10000);
		assertEquals("动画乐园", names.get(0));
	}

	@Test
	public void categoryContentComesInPagesOfTen() {
		IndexModule.getInstance().getChannelCatContentList(s.activity, inbox, "children", "", 1, "cat01");
		Message first = inbox.await(4);
		ChannelCatListResult page1 = (ChannelCatListResult) first.obj;
		assertEquals(1, first.arg1);
		// 12 items in pages of 10: page 1 holds 10, page 2 holds 12 - 10 = 2, starting with c111.
		assertEquals(12, page1.getData().getCounts());
		assertEquals(10, page1.getData().getList().size());
		// Cleared so the second await cannot match the first page's message 4.
		inbox.got.clear();
		IndexModule.getInstance().getChannelCatContentList(s.activity, inbox, "children", "", 2, "cat01");
		ChannelCatListResult page2 = (ChannelCatListResult) inbox.await(4).obj;
		assertEquals("c111", page2.getData().getList().get(0).getContentGuid());
		assertEquals(2, page2.getData().getList().size());
	}

	@Test
	public void installIsReportedOnce() {
		IndexModule.getInstance().launchOnlyOnce(s.activity, s.app.getPromoter(), inbox);
		// Once the install is reported, the first_launch flag goes from its default true to false.
		// Checking for no 89 rules out the offline path.
		assertTrue(Looping.until(() -> !s.app.getSharedPreferences("first_launch", 0).getBoolean("first_launch", true), 10000));
		assertFalse(inbox.codes().contains(89));
	}
}
