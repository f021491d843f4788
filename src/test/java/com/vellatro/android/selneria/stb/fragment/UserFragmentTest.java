/*
 * Drives the user page through Robolectric the way a remote-control user would. Each test starts
 * the main activity, shows page 0, and clicks buttons and types into the dialogs the page opens.
 * It then polls with Looping.until until the page labels, the latest dialog or the latest toast
 * change. The helpers share the page field, which open sets, so open must run before text, logIn
 * or buyMonthlyVip. Dialogs are always read as ShadowDialog's latest one, so any step that opens a
 * new dialog changes what dialog() and message() return. SMS codes and paid trades come from
 * StbRoutes.
 */
package com.vellatro.android.selneria.stb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.activities.MainActivity;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.view.PullDownView;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StbRoutes;
import testsupport.Launcher;
import testsupport.Looping;
import testsupport.StbSession.Inbox;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

	/**
	 * Root view of UserFragment, assigned by open. It stays null until then, so text and the click
	 * helpers would throw if called first.
	 */
	private View page;

	/**
	 * Casts to TextView, so the id must name a TextView or a subclass on the user page.
	 */
	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Null until some dialog has been shown, which is why the waits test dialog() != null before
	 * using it.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/**
	 * Casts the latest dialog to MyDialog. Callers check instanceof MyDialog inside their wait
	 * first; otherwise another dialog type would throw ClassCastException.
	 */
	private static String message() {
		return ((MyDialog) dialog()).getMessageTv().getText().toString();
	}

	/**
	 * Page index 0 is the user page in the launcher's order: user, home, five categories, then the
	 * watch page. The view is fetched after show so it is the one now attached.
	 */
	private void open(MainActivity activity) {
		Launcher.show(activity, 0);
		page = UserFragment.getInstance().getView();
	}

	/**
	 * Same steps as the first test's login. It fails the test unless the name label switches to
	 * the catalogue user's nickname within 15 seconds.
	 */
	private void logIn() {
		page.findViewById(R.id.user_btn_login).performClick();
		Dialog form = dialog();
		type(form, R.id.login_phone, Launcher.PHONE);
		type(form, R.id.login_pwd, "123456");
		form.findViewById(R.id.login_confirm).performClick();
		assertTrue(Looping.until(() -> text(R.id.user_name).equals("阿布妈妈"), 15000));
	}

	/** The VIP list from the user page; buys its first package (月度VIP, 30猫币). Returns the VIP panel. */
	private Dialog buyMonthlyVip() {
		// The VIP panel fills its package list asynchronously, so the wait needs both a dialog and
		// its PullDownView before the list is read.
		page.findViewById(R.id.user_btn_vip).performClick();
		assertTrue(Looping.until(() -> dialog() != null && dialog().findViewById(R.id.PullDownView_Taocan) != null, 15000));
		Dialog vip = dialog();
		ListView list = ((PullDownView) vip.findViewById(R.id.PullDownView_Taocan)).getListView();
		// Builds row 0 straight from the adapter and clicks its open button to select the first
		// package before btn_buy is pressed.
		list.getAdapter().getView(0, null, list).findViewById(R.id.open_btn).performClick();
		vip.findViewById(R.id.btn_buy).performClick();
		return vip;
	}

	/** The watch page's login form: the phone typed, 忘记密码 opens the form, the SMS code is sent. */
	private static Dialog forgetForm(MainActivity activity) {
		// The watch page has its own login form with phone and password fields, separate from the
		// user page's dialog.
		Launcher.show(activity, 7); // the watch page
		View watch = WatchHistoryFragment.getInstance().getView();
		((EditText) watch.findViewById(R.id.mPhone)).setText(Launcher.PHONE);
		watch.findViewById(R.id.text_forget_password).performClick();
		// The dialog that 忘记密码 opens is recognised by its regist_code field.
		assertTrue(Looping.until(() -> dialog() != null && dialog().findViewById(R.id.regist_code) != null, 5000));
		Dialog form = dialog();
		form.findViewById(R.id.regist_get_code).performClick();
		// Waiting for the "code sent" toast ensures StbRoutes has recorded a code before callers
		// read smsCode.
		assertTrue(Looping.until(() -> "验证码已发送".equals(toast()), 10000));
		return form;
	}

	/**
	 * Returns null when no toast was shown. Otherwise it reads the toast_title label of the
	 * toast's custom view.
	 */
	private static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_title)).getText().toString();
	}

	@Test
	public void logsInShowsTheUserAndLogsOut() {
		MainActivity activity = Launcher.start();
		open(activity);
		// Before any login the name label shows the logged-out text.
		assertEquals("未登录", text(R.id.user_name));
		page.findViewById(R.id.user_btn_login).performClick();
		Dialog form = dialog();
		type(form, R.id.login_phone, Launcher.PHONE);
		type(form, R.id.login_pwd, "123456");
		form.findViewById(R.id.login_confirm).performClick();
		assertTrue(Looping.until(() -> text(R.id.user_name).equals("阿布妈妈"), 15000));
		assertEquals("账号：" + Launcher.PHONE, text(R.id.user_phone));
		assertEquals("普通会员", text(R.id.user_vip));
		// Once logged in, the login button is gone from the page rather than just disabled.
		assertEquals(View.GONE, page.findViewById(R.id.user_btn_login).getVisibility());

		page.findViewById(R.id.user_btn_info).performClick();
		// The info dialog's message begins with the same account line the page shows.
		assertTrue(Looping.until(() -> dialog() instanceof MyDialog && message().startsWith("账号：" + Launcher.PHONE), 5000));
		dialog().dismiss();

		page.findViewById(R.id.user_btn_logout).performClick();
		// A condition that is never true turns until into a fixed 300 ms pause, so the
		// confirmation dialog can appear; the result is ignored.
		Looping.until(() -> false, 300);
		assertEquals("确定要退出登录吗？", message());
		// The dialog's button ids belong to the videoplayer module's R class, not this app's R.
		dialog().findViewById(com.vellatro.android.selneria.videoplayer.activities.R.id.dialog_button_cancel).performClick();
		assertTrue(Looping.until(() -> text(R.id.user_name).equals("未登录"), 5000));
	}

	@Test
	public void registersWithTheSmsCodeAndIsLoggedIn() {
		MainActivity activity = Launcher.start();
		open(activity);
		page.findViewById(R.id.user_btn_regist).performClick();
		Dialog form = dialog();
		String phone = "13900000009";
		type(form, R.id.regist_phone, phone);
		form.findViewById(R.id.regist_get_code).performClick();
		// StbRoutes records the code it sent for each phone. Polling until it is non-null ensures
		// the request completed before the code is typed.
		assertTrue(Looping.until(() -> StbRoutes.smsCode(phone) != null, 10000));
		type(form, R.id.regist_code, StbRoutes.smsCode(phone));
		type(form, R.id.regist_pwd, "abcdef");
		form.findViewById(R.id.regist_confirm).performClick();
		// Success shows up as the phone label carrying the new number.
		assertTrue(Looping.until(() -> text(R.id.user_phone).equals("账号：" + phone), 15000));
	}

	@Test
	public void aWrongPasswordKeepsTheUserOut() {
		MainActivity activity = Launcher.start();
		open(activity);
		page.findViewById(R.id.user_btn_login).performClick();
		Dialog form = dialog();
		type(form, R.id.login_phone, Launcher.PHONE);
		type(form, R.id.login_pwd, "999999");
		form.findViewById(R.id.login_confirm).performClick();
		// A refused login sends nothing the page shows, so the test waits a fixed 2 seconds and
		// then checks that nothing changed.
		Looping.until(() -> false, 2000);
		assertEquals("未登录", text(R.id.user_name));
		// After a refused password the login dialog stays open.
		assertTrue(form.isShowing());
	}

	@Test
	public void forgotPasswordSetsTheNewOneWithTheSmsCode() {
		MainActivity activity = Launcher.start();
		Dialog form = forgetForm(activity);
		// The code StbRoutes recorded when forgetForm requested it for Launcher.PHONE.
		type(form, R.id.regist_code, StbRoutes.smsCode(Launcher.PHONE));
		type(form, R.id.regist_pwd, "654321");
		form.findViewById(R.id.regist_confirm).performClick();
		assertTrue(Looping.until(() -> !form.isShowing(), 10000));
		assertEquals("密码已重置", toast());
		View watch = WatchHistoryFragment.getInstance().getView();
		((EditText) watch.findViewById(R.id.mPwd)).setText("654321");
		watch.findViewById(R.id.btn_login).performClick();
		// A login with the new password hides the watch page's login panel.
		assertTrue(Looping.until(() -> watch.findViewById(R.id.user_login_rl).getVisibility() == View.GONE, 15000));
	}

	@Test
	public void aWrongSmsCodeKeepsTheOldPassword() {
		MainActivity activity = Launcher.start();
		Dialog form = forgetForm(activity);
		// Prefixing "0" makes the typed code differ from the recorded one while still being all
		// digits.
		type(form, R.id.regist_code, "0" + StbRoutes.smsCode(Launcher.PHONE));
		type(form, R.id.regist_pwd, "654321");
		form.findViewById(R.id.regist_confirm).performClick();
		assertTrue(Looping.until(() -> "验证码不正确".equals(toast()), 10000));
		assertTrue(form.isShowing());
		// Logging in through Launcher.login afterwards exercises the unchanged password.
		Launcher.login(activity, new Inbox());
	}

	@Test
	public void aShortBalanceTopsUpByQrThenTheBuyTakesThePrice() {
		MainActivity activity = Launcher.start();
		open(activity);
		logIn();
		// a paid top-up of 29 of the 30 points, shown by 余额
		Inbox inbox = new Inbox();
		// A top-up trade of 29. Message 789 is awaited before payTrade marks the newest trade
		// paid, so the balance becomes 29.
		UserModule.getInstance().zfbErWeiMa(activity, inbox, ((SelneRiaApplication) activity.getApplication()).getUserToken(), 29, null, 0);
		inbox.await(789);
		StbRoutes.payTrade(StbRoutes.lastTrade());
		page.findViewById(R.id.user_btn_balance).performClick();
		// The balance is shown with one decimal: 29 becomes "29.0".
		assertTrue(Looping.until(() -> dialog() instanceof MyDialog && message().equals("余额：29.0猫币"), 10000));
		dialog().dismiss();

		// one point short: refused, the top-up panel asks for it
		buyMonthlyVip();
		// The monthly package costs 30 against a balance of 29, so the panel asks for 30 - 29 = 1,
		// formatted with two decimals as "1.00".
		assertTrue(Looping.until(() -> dialog() instanceof MyDialog && message().endsWith("需充值：1.00猫币"), 15000));
		MyDialog topup = (MyDialog) dialog();
		// Index 1 of getCompoundDrawables is the top drawable, so the message carries an image
		// above its text.
		assertNotNull(topup.getMessageTv().getCompoundDrawables()[1]);
		// unpaid: the panel stays, asking, and no VIP
		Looping.until(() -> false, 5000);
		assertTrue(topup.isShowing());
		assertEquals("普通会员", text(R.id.user_vip));
		// Pays the trade the top-up panel created.
		StbRoutes.payTrade(StbRoutes.lastTrade());
		// dialog() != topup makes sure the success text comes from a new dialog, not from the
		// panel itself.
		assertTrue(Looping.until(() -> dialog() != topup && message().equals("支付成功"), 10000));
		assertFalse(topup.isShowing());
		// 29 + 1 = 30 once the second trade is paid.
		assertTrue(Looping.until(() -> text(R.id.user_balance).equals("余额：30.0猫币"), 10000));

		// covered: bought, the panel closes, the VIP shows and the balance drops by the price
		Dialog vip = buyMonthlyVip();
		// The VIP label now ends with an expiry suffix; the balance drops to 30 - 30 = 0.
		assertTrue(Looping.until(() -> text(R.id.user_vip).endsWith("到期"), 15000));
		assertFalse(vip.isShowing());
		assertEquals("余额：0.0猫币", text(R.id.user_balance));
	}

	@Test
	public void aClosedTopUpStopsAsking() {
		MainActivity activity = Launcher.start();
		open(activity);
		logIn();
		buyMonthlyVip();
		// With an empty balance, the full price 30 is asked as "30.00".
		assertTrue(Looping.until(() -> dialog() instanceof MyDialog && message().endsWith("需充值：30.00猫币"), 15000));
		MyDialog topup = (MyDialog) dialog();
		topup.dismiss();
		// The trade is paid only after the panel was closed.
		StbRoutes.payTrade(StbRoutes.lastTrade());
		Looping.until(() -> false, 5000);
		// No new dialog follows the payment, and the balance stays at 0.0.
		assertEquals(topup, dialog());
		assertEquals("余额：0.0猫币", text(R.id.user_balance));
	}
}
