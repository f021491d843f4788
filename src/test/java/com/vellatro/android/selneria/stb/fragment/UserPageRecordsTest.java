/*
 * Logs the catalogue user in through the user page's login dialog before every test. Each test
 * then clicks one record button and waits for the message dialog it opens to contain the expected
 * text. Tests that need data create it first through the modules: PlayerModule.VideoPlay for play
 * time, and a UserModule top-up followed by BuyVip for pay records.
 */
package com.vellatro.android.selneria.stb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.activities.MainActivity;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.logic.PlayerModule;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StbRoutes;
import testsupport.Launcher;
import testsupport.Looping;
import testsupport.StbSession.Inbox;

/** The user page's records: play time, favourites, pay records, QR top-up instructions and balance. */
@RunWith(RobolectricTestRunner.class)
public class UserPageRecordsTest {

	private MainActivity activity;
	private View page;

	@Before
	public void logIn() {
		activity = Launcher.start();
		Launcher.show(activity, 0);
		page = UserFragment.getInstance().getView();
		// The balance button is hidden until a user is logged in.
		assertEquals(View.GONE, page.findViewById(R.id.user_btn_balance).getVisibility());
		page.findViewById(R.id.user_btn_login).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.login_phone)).setText(Launcher.PHONE);
		((EditText) form.findViewById(R.id.login_pwd)).setText("123456");
		form.findViewById(R.id.login_confirm).performClick();
		// Setup fails unless the name label shows the catalogue user's nickname within 15 seconds.
		assertTrue(Looping.until(() -> ((TextView) page.findViewById(R.id.user_name)).getText().toString().equals("阿布妈妈"), 15000));
	}

	/** Clicks a button and waits until a message dialog shows the text. */
	private boolean shows(int button, String text) {
		// Returns the wait's result instead of asserting, so callers wrap it in assertTrue. It
		// uses contains, so text may be a fragment of a longer message.
		page.findViewById(button).performClick();
		return Looping.until(() -> ShadowDialog.getLatestDialog() instanceof MyDialog
				&& ((MyDialog) ShadowDialog.getLatestDialog()).getMessageTv().getText().toString().contains(text), 10000);
	}

	@Test
	public void playTimeCountsThePlays() {
		// Waiting for the started player activity ensures the play was recorded before the
		// play-time dialog reads it. That one play then counts 1 minute for today, the week, the
		// month and in total.
		PlayerModule.getInstance().VideoPlay(activity, new Inbox(), 0, null, null, "c101-2", null, "下雨天", true, "zh-cn");
		assertTrue(Looping.until(() -> shadowOf(activity).getNextStartedActivity() != null, 10000));
		assertTrue(shows(R.id.user_btn_play_time, "观看时长：今天1分钟，本周1分钟，本月1分钟，共1分钟"));
	}

	@Test
	public void favouritesListTheAccountsFavourites() {
		// Favourite titles are joined by newlines in the order the account's list gives them.
		assertTrue(shows(R.id.user_btn_favorite, "两只小鸟\n三只小猪"));
	}

	@Test
	public void payRecordsListTheVipPurchaseAndTheTopUp() {
		Inbox inbox = new Inbox();
		String token = ((SelneRiaApplication) activity.getApplication()).getUserToken();
		// Tops up 30, waits for 789 and pays the trade, so the following BuyVip of vip30 at price
		// 30 is covered; 801 is then awaited.
		UserModule.getInstance().zfbErWeiMa(activity, inbox, token, 30, null, 0);
		inbox.await(789);
		StbRoutes.payTrade(StbRoutes.lastTrade());
		UserModule.getInstance().BuyVip(activity, inbox, token, "vip30", 30, null, null, 0.0);
		inbox.await(801);
		// The purchase line comes before the top-up line, which ends the message.
		assertTrue(shows(R.id.user_btn_pay_list, "  月度VIP  30.0猫币\n"));
		assertTrue(((MyDialog) ShadowDialog.getLatestDialog()).getMessageTv().getText().toString().endsWith("  充值  30.0猫币"));
	}

	@Test
	public void qrTopUpShowsTheInstructions() {
		assertTrue(shows(R.id.user_btn_qr_pay, "用支付宝扫描屏幕上的二维码充值猫币，付款成功后自动到账，可用于开通VIP。"));
	}

	@Test
	public void balanceShowsTheAccountsBalance() {
		assertTrue(shows(R.id.user_btn_balance, "余额：0.0猫币"));
	}
}
