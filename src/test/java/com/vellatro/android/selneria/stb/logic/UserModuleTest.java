/*
 * Checks UserModule's account calls against StbRoutes on a fresh StbSession. Registration, login,
 * saved-session restore, logout, history, favourites, VIP purchase, tips and offline behaviour are
 * each checked through the Message codes in the Inbox. Where a call changes the session, the
 * application's token and login flag and the "selneria" SharedPreferences are checked as well. The
 * static login and PHONE are reused by the other module tests.
 */
package com.vellatro.android.selneria.stb.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Message;

import com.vellatro.android.selneria.stb.entity.PlayDataList;
import com.vellatro.android.selneria.stb.entity.Tips;
import com.vellatro.android.selneria.stb.entity.User;
import com.vellatro.android.selneria.stb.entity.user.FavoriteListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StbRoutes;
import testsupport.Launcher;
import testsupport.Looping;
import testsupport.StbSession;
import testsupport.StbSession.Inbox;

@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {

	/**
	 * The catalogue user's number, also used by DeviceModuleTest.
	 */
	static final String PHONE = Launcher.PHONE;
	private StbSession s;
	private final Inbox inbox = new Inbox();
	private final UserModule um = UserModule.getInstance();

	@Before
	public void setUp() {
		s = new StbSession();
	}

	/**
	 * Builds the password value the same way Launcher does, so tests and the stored session agree.
	 */
	static String password(String phone, String pwd) {
		return Launcher.password(phone, pwd);
	}

	private SharedPreferences prefs() {
		return s.app.getSharedPreferences("selneria", Context.MODE_PRIVATE);
	}

	/** Logs the catalogue's user in as the watch page does; returns the token. */
	static String login(StbSession s, Inbox inbox) {
		Launcher.login(s.activity, inbox);
		return s.app.getUserToken();
	}

	@Test
	public void registersWithSmsCodeThenLogsInWithUserInfo() {
		String phone = "13900000002", pwd = password(phone, "654321");
		// For a free number, PhoneIfRegist with true answers 24 and leaves an SMS code in
		// StbRoutes for ToRegist.
		um.PhoneIfRegist(s.activity, phone, inbox, true);
		inbox.await(24);
		um.ToRegist(s.activity, phone, pwd, "", StbRoutes.smsCode(phone), s.app.getPromoter(), s.app.getClient(), inbox, null, null);
		User user = (User) inbox.await(7).obj;
		// Error code "0" means success, after which the token, both login flags and the saved
		// phone are set.
		assertEquals("0", user.getErrorCode());
		assertNotNull(s.app.getUserToken());
		assertTrue(s.app.getIsLogin());
		assertTrue(prefs().getBoolean("isLogin", false));
		assertEquals(phone, prefs().getString("phone", null));
		assertEquals(phone, s.app.getUser_2().getMobile());
	}

	@Test
	public void registerRefusesATakenNumberAndAWrongCode() {
		um.PhoneIfRegist(s.activity, PHONE, inbox, true);
		// Checks a taken number with PhoneIfRegist and a wrong code with ToRegist. Failures send
		// no positive message, so the test waits 1.5 seconds and checks that neither 24 nor 7
		// arrived.
		um.ToRegist(s.activity, "13900000003", "x", "", "000000", null, "stb", inbox, null, null);
		Looping.until(() -> false, 1500);
		assertFalse(inbox.codes().contains(24));
		assertFalse(inbox.codes().contains(7));
		assertNull(s.app.getUserToken());
	}

	@Test
	public void wrongPasswordSends128AndKeepsTheBoxLoggedOut() {
		// A wrong password answers 128 and leaves no token and no saved login.
		um.login(s.activity, PHONE, password(PHONE, "000000"), inbox, false, null, 1);
		inbox.await(128);
		assertNull(s.app.getUserToken());
		assertFalse(prefs().getBoolean("isLogin", false));
	}

	@Test
	public void savedSessionLogsInAgainAtStart() {
		// commit writes synchronously, so isLocalLogin reads the saved session.
		prefs().edit().putBoolean("isLogin", true).putString("phone", PHONE).putString("password", password(PHONE, "123456")).commit();
		um.isLocalLogin(s.activity, inbox);
		// 79 arrives first, then 11 carrying the logged-in User.
		inbox.await(79);
		assertEquals(PHONE, ((User) inbox.await(11).obj).getMobile());
		assertNotNull(s.app.getUserToken());
	}

	@Test
	public void savedSessionWithAChangedPasswordIsCleared() {
		prefs().edit().putBoolean("isLogin", true).putString("phone", PHONE).putString("password", "stale").commit();
		um.isLocalLogin(s.activity, inbox);
		// The refused saved password reports 30 on the application's inbox and clears the saved
		// login.
		s.appInbox.await(30);
		assertFalse(prefs().getBoolean("isLogin", true));
		assertFalse(s.app.getIsLogin());
		assertNull(inbox.find(11));
	}

	@Test
	public void boxWithoutSessionLogsInAnonymously() {
		um.isLocalLogin(s.activity, inbox);
		// With no saved session the answer is 792. After an anonymous login stores a token, the
		// same call answers 16.
		inbox.await(792);
		um.noRegistLogin(s.activity, inbox);
		s.appInbox.await(119);
		assertNotNull(prefs().getString("token", null));
		um.isLocalLogin(s.activity, inbox);
		inbox.await(16);
	}

	@Test
	public void logoutEndsTheSession() {
		String token = login(s, inbox);
		um.Logout(s.activity, token, inbox);
		assertEquals("0", ((User) inbox.await(8).obj).getErrorCode());
		um.PlayListInfo(s.activity, 1, inbox, token);
		// A token used after Logout is refused with 54.
		inbox.await(54);
	}

	@Test
	public void historyListsTheLatestPlaysFirst() {
		String token = login(s, inbox);
		um.PlayListInfo(s.activity, 1, inbox, token);
		Message m = inbox.await(23);
		PlayDataList list = (PlayDataList) m.obj;
		assertEquals(1, m.arg1);
		// Four plays in total, with c101, the most recent, listed first.
		assertEquals(4, list.getCounts());
		assertEquals("c101", list.getPlaylist().get(0).getContentGuid());
		assertEquals("en-gb", list.getPlaylist().get(1).getLatestPlayLang());
		assertEquals(13, list.getPlaylist().get(0).getEpisodeCount());
	}

	@Test
	public void favouritesListShowsTheUsersFavourites() {
		String token = login(s, inbox);
		um.UserFavoriteInfo(s.activity, 1, inbox, token, 2);
		FavoriteListResult result = (FavoriteListResult) inbox.await(94).obj;
		assertEquals(2, result.getData().getCounts());
		assertEquals("c201", result.getData().getList().get(0).getContentGuid());
	}

	@Test
	public void vipPurchaseIsRefusedUntilATopUpCoversIt() {
		String token = login(s, inbox);
		um.BuyVip(s.activity, inbox, token, "vip30", 30, null, null, 30.0);
		// A balance of 0 against a price of 30 answers 802, carrying the 30.0 to top up and the
		// package id; the VIP level stays 0.
		Message unpaid = inbox.await(802);
		assertEquals(30.0, unpaid.getData().getDouble("cz_point"), 0);
		assertEquals("vip30", unpaid.getData().getString("vipGuid"));
		assertEquals(0, s.app.getUser_2().getVipLevel());

		um.zfbErWeiMa(s.activity, inbox, token, 30, null, 0);
		inbox.await(789);
		StbRoutes.payTrade(StbRoutes.lastTrade());
		// Cleared so the awaits below cannot match the first attempt's messages.
		inbox.got.clear();
		um.BuyVip(s.activity, inbox, token, "vip30", 30, null, null, 0.0);
		inbox.await(801);
		assertEquals(1, ((User) inbox.await(7).obj).getVipLevel());
		// After the 30 top-up the purchase succeeds: VIP level 1, balance 30 - 30 = 0.
		assertEquals(0, s.app.getUser_2().getBalance(), 0);
	}

	@Test
	public void tipsComeFromTheServer() {
		um.getTips(s.activity, "anything", inbox);
		Tips tips = (Tips) inbox.await(29).obj;
		assertEquals("注册登录后可同步观看记录和收藏，现在注册吗？", tips.getData().getTheKeyOfTips());
	}

	@Test
	public void offlineSendsNothing() {
		// With no active network neither call sends a message, and no token is set within 1
		// second.
		shadowOf((ConnectivityManager) s.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		um.login(s.activity, PHONE, password(PHONE, "123456"), inbox, false, null, 1);
		um.PlayListInfo(s.activity, 1, inbox, "t");
		Looping.until(() -> false, 1000);
		assertTrue(inbox.got.isEmpty());
		assertNull(s.app.getUserToken());
	}
}
