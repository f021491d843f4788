/*
 * Robolectric tests drive the wspay payment screen PayMixActivity through WsPaySdk.pay: QR payment
 * polled until paid, the deduction tab with its confirm dialog and children lock, cancelling,
 * server refusals, expired sessions and order validation. Each test calls sdk.pay, takes the
 * started Intent from Caller.nextScreen and builds the screen through an ActivityController kept
 * in a field, so tearDown can end its lifecycle. Calling WsPayRoutes.pay on an order is what lets
 * the screen go on to report it as paid; without it a deduction fails. Result dialogs are found by
 * their message text with dialogSaying, and the caller field collects the callback results the
 * tests check: orderId, code and failure.
 */
package com.pridelix.wspay.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridelix.appmarket.ChildrenLockService;
import com.pridelix.wspay.Caller;
import com.pridelix.wspay.R;
import com.pridelix.wspay.WsConstValue;
import com.pridelix.wspay.WsParamsException;
import com.pridelix.wspay.WsPayOrder;
import com.pridelix.wspay.WsPaySdk;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.account.Accounts;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.ui.account.AccountLoginActivity;
import com.pridelix.wspay.ui.childrenlock.PasswordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.StandInServer;
import standin.WsPayRoutes;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

	private Activity activity;
	private final WsPaySdk sdk = WsPaySdk.getInstance();
	private final Caller caller = new Caller();
	/**
	 * Stays null in tests that never build the screen, which tearDown checks before using it.
	 */
	private ActivityController<PayMixActivity> controller;

	@Before
	public void setUp() {
		activity = Caller.start();
	}

	/** The pay screen is closed, which stops its status polling. */
	@After
	public void tearDown() {
		// Resets the children lock, which one test sets, so it cannot reach the next test.
		ChildrenLockService.setLock("-1", "-1");
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * A valid order at 9.9 for one unit with a name and note; other tests change a single field to
	 * break one rule.
	 */
	private static WsPayOrder order(String sellerOrderCode) {
		WsPayOrder order = new WsPayOrder();
		order.setSellerOrderCode(sellerOrderCode);
		order.setPrice(9.9f);
		order.setProName("动画会员");
		order.setProNum(1);
		order.setNote("一个月");
		return order;
	}

	/** Pays as a caller does (logging in first when needed) and opens the pay screen it starts. */
	private PayMixActivity pay(String sellerOrderCode) {
		sdk.pay(activity, order(sellerOrderCode), caller);
		Intent intent = Caller.nextScreen();
		assertEquals(PayMixActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(PayMixActivity.class, intent).setup();
		PayMixActivity pay = controller.get();
		// The page counts as loaded once fillPageView is GONE; callers read queryReq right after
		// this returns.
		assertTrue(Looping.until(() -> pay.fillPageView.getVisibility() == View.GONE, 10000));
		return pay;
	}

	/** Moves the D-pad focus to a channel's tab, and waits for its fragment's content. */
	private static View selectTab(PayMixActivity screen, int index, int contentId) {
		RadioGroup tabs = screen.findViewById(R.id.content);
		// The tabs are added asynchronously, three in all; these tests use index 2 for the
		// deduction tab.
		assertTrue(Looping.until(() -> tabs.getChildCount() == 3, 10000));
		tabs.getChildAt(index).requestFocus();
		assertTrue(Looping.until(() -> screen.findViewById(contentId) != null
				&& screen.findViewById(contentId).getVisibility() == View.VISIBLE, 10000));
		return screen.findViewById(contentId);
	}

	private static Dialog dialogSaying(String message) {
		// The one-element array lets the lambda hand the found dialog back out.
		Dialog[] found = new Dialog[1];
		// The result of until is ignored here; assertNotNull below fails with a message naming the
		// expected text.
		Looping.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			TextView text = d == null ? null : d.findViewById(R.id.tv_pay_dialog_message);
			// Only a showing dialog whose message view holds exactly this text counts, so an older
			// dialog with other text is skipped.
			found[0] = d != null && d.isShowing() && text != null && message.equals(text.getText().toString()) ? d : null;
			return found[0] != null;
		}, 10000);
		assertNotNull("dialog " + message, found[0]);
		return found[0];
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	@Test
	public void qrCodePaymentIsPolledUntilPaid() {
		PayMixActivity screen = pay("QR-0001");
		assertEquals("动画会员", ((TextView) screen.findViewById(R.id.tv_pop_pay_name)).getText().toString());
		ImageView qr = screen.findViewById(R.id.iv_pay_qr);
		assertTrue(Looping.until(() -> qr.getDrawable() != null, 10000));
		// The description carries the channel and the 9.9 price set by order().
		assertEquals("请使用微信支付扫码支付 9.9元",
				((TextView) screen.findViewById(R.id.tv_pop_pay_description)).getText().toString());

		// The payment lands only after the QR code is shown; the screen's polling must then notice
		// it.
		WsPayRoutes.pay("QR-0001");
		Dialog paid = dialogSaying("恭喜您付款成功!");
		// The callback reports the platform order code held in queryReq, not the seller code
		// QR-0001.
		assertEquals(screen.queryReq.getOrderCode(), caller.orderId);
		click(paid, R.id.btn_pay_dialog_confirm);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aQrCodeShownAgainAfterTheScreenStopsStillSeesThePayment() {
		PayMixActivity screen = pay("QR-0002");
		ImageView qr = screen.findViewById(R.id.iv_pay_qr);
		assertTrue(Looping.until(() -> qr.getDrawable() != null, 10000));
		// The payment is made while the screen is stopped; after restart and resume the screen
		// must still report it.
		controller.pause().stop();
		WsPayRoutes.pay("QR-0002");
		controller.restart().resume();
		click(dialogSaying("恭喜您付款成功!"), R.id.btn_pay_dialog_confirm);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deductionTabPaysAfterTheConfirmDialog() {
		PayMixActivity screen = pay("GD-0001");
		View content = selectTab(screen, 2, R.id.ll_pay_gd_content);
		// The deduction tab lists three rows of order information.
		assertEquals(3, ((LinearLayout) content.findViewById(R.id.pay_info)).getChildCount());
		// Paid before confirming, so the deduction below succeeds.
		WsPayRoutes.pay("GD-0001");

		screen.findViewById(R.id.btn_pay_gd_confirm).performClick();
		// The deduction needs two dialogs: the confirmation, then the success result.
		click(dialogSaying("确认进行本次支付？"), R.id.btn_pay_dialog_confirm);
		click(dialogSaying("恭喜您付款成功!"), R.id.btn_pay_dialog_confirm);
		assertEquals(screen.queryReq.getOrderCode(), caller.orderId);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deductionFailsWhileBillingHasNotPaid() {
		PayMixActivity screen = pay("GD-0002");
		selectTab(screen, 2, R.id.ll_pay_gd_content);
		// Without WsPayRoutes.pay the deduction fails after confirming.
		screen.findViewById(R.id.btn_pay_gd_confirm).performClick();
		click(dialogSaying("确认进行本次支付？"), R.id.btn_pay_dialog_confirm);

		TextView reminder = screen.findViewById(R.id.tv_pay_gd_reminder);
		assertTrue(Looping.until(() -> reminder.getVisibility() == View.VISIBLE, 10000));
		assertEquals(screen.getString(R.string.deduction_failure), reminder.getText().toString());
		// After a failure the confirm button is hidden, so the same deduction cannot be retried
		// from this tab.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_pay_gd_confirm).getVisibility());
		// A failed deduction is shown on screen only; the caller receives no callback.
		assertEquals(0, caller.calls);
	}

	@Test
	public void childrenLockAsksForItsPasswordBeforeTheDeduction() {
		// The test later enters 1234, and the lock dialog must appear before the confirm dialog.
		ChildrenLockService.setLock("1234", "8888");
		PayMixActivity screen = pay("GD-0003");
		selectTab(screen, 2, R.id.ll_pay_gd_content);
		screen.findViewById(R.id.btn_pay_gd_confirm).performClick();
		assertTrue(Looping.until(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog, 10000));
		PasswordDialog lock = (PasswordDialog) ShadowDialog.getLatestDialog();

		// Submitting the untouched digits, all 0 by the note, must leave the dialog open.
		lock.findViewById(R.id.btn_children_lock_input).performClick(); // 0000
		assertTrue(lock.isShowing());
		int[] digits = {R.id.children_lock_digit1, R.id.children_lock_digit2, R.id.children_lock_digit3,
				R.id.children_lock_digit4};
		// Each DPAD_DOWN release raises a digit by one from 0, so digit i gets i+1 presses: one
		// press gives 1 in the first digit and four presses give 4 in the last, making 1234.
		for (int i = 0; i < 4; i++) {
			View value = lock.findViewById(digits[i]).findViewById(R.id.ts_children_lock_input_item);
			value.requestFocus();
			for (int n = 0; n <= i; n++) {
				value.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
			}
		}
		lock.findViewById(R.id.btn_children_lock_input).performClick(); // 1234
		// The right code closes the lock, and only then does the payment confirmation appear.
		assertTrue(!lock.isShowing());
		assertNotNull(dialogSaying("确认进行本次支付？"));
	}

	@Test
	public void cancelTellsTheCallerAndCancelsTheOrder() {
		PayMixActivity screen = pay("CANCEL-0001");
		screen.findViewById(R.id.btn_pop_pay_cancel).performClick();
		click(dialogSaying("是否放弃本次支付？"), R.id.btn_pay_dialog_confirm);
		// Confirming the cancel finishes the screen and reports PAY_CANCEL with a message naming
		// the platform order code.
		assertTrue(screen.isFinishing());
		assertEquals(WsConstValue.PAY_CANCEL, caller.code);
		assertEquals("cancel pay order = " + screen.queryReq.getOrderCode(), caller.failure);

		Caller.Reply<Map<String, String>> status = new Caller.Reply<>();
		OrderQueryReqEntity query = new OrderQueryReqEntity();
		query.setOrderCode(screen.queryReq.getOrderCode());
		// The cancel reaches the server asynchronously, so each outer attempt sends a new
		// queryPayInfo and waits for its reply until the status reads CANCELLED.
		assertTrue(Looping.until(() -> {
			ApiController.queryPayInfo(activity, query, status);
			return Looping.until(() -> status.done, 10000) && "CANCELLED".equals(status.value.get("status"));
		}, 10000));
	}

	@Test
	public void anOrderTheServerRefusesIsReportedAsAFailure() {
		// Re-initialising with an app key the pay server does not know makes order creation fail.
		sdk.init(activity, WsConstValue.RELEASE, "an-app-the-pay-server-does-not-know");
		sdk.pay(activity, order("FAIL-0001"), caller);
		controller = Robolectric.buildActivity(PayMixActivity.class, Caller.nextScreen()).setup();
		assertTrue(Looping.until(() -> caller.calls > 0, 10000));
		// The refusal reaches the caller as code 0 with the server's message, which the screen
		// also shows in tv_disconnet.
		assertEquals(0, caller.code);
		assertEquals("未知的应用", caller.failure);
		assertEquals("未知的应用", ((TextView) controller.get().findViewById(R.id.tv_disconnet)).getText().toString());
	}

	@Test
	public void anExpiredSessionLogsInAgainAndCreatesTheOrder() {
		sdk.login(activity, WsConstValue.LOGIN_BY_DEVICE, caller);
		assertTrue(Looping.until(() -> caller.calls > 0, 10000));
		// Storing a token the server no longer accepts makes the next pay log in again; a new
		// order code and a replaced token show that it did.
		Accounts.store(activity, caller.wsId, "token-the-server-no-longer-knows");
		PayMixActivity screen = pay("RELOGIN-0001");
		assertNotNull(screen.queryReq.getOrderCode());
		assertTrue(!sdk.getTokenId(activity).equals("token-the-server-no-longer-knows"));
	}

	@Test
	public void aFailedLoginAfterAnExpiredSessionShowsItsErrorAndALaterLoginCreatesTheOrder() {
		// This phone account is registered up front for the manual login later in the test.
		Caller.registerPhone(activity, "13900000061", "secret61");
		sdk.login(activity, WsConstValue.LOGIN_BY_DEVICE, caller);
		assertTrue(Looping.until(() -> caller.calls > 0, 10000));
		Accounts.store(activity, caller.wsId, "token-the-server-no-longer-knows");
		StandInServer server = StandInServer.start();
		String host = "ams.ott-service.example", path = "/ams/is/account/thirdPartyLogins";
		// The device-login route is made to refuse, so the automatic re-login fails and pay falls
		// back to the login screen.
		StandInServer.Route deviceLogin = server.on(host, path,
				call -> StandInServer.Reply.json(Map.of("returnCode", 0, "returnMsg", "设备未登记", "type", 0)));
		AccountLoginActivity login;
		try {
			sdk.pay(activity, order("RELOGIN-0002"), caller);
			controller = Robolectric.buildActivity(PayMixActivity.class, Caller.nextScreen()).setup();
			Intent loginScreen = Caller.nextScreen();
			assertEquals(AccountLoginActivity.class.getName(), loginScreen.getComponent().getClassName());
			login = Robolectric.buildActivity(AccountLoginActivity.class, loginScreen).setup().get();
		} finally {
			// The route is handed back once the login screen is open; the manual logins below go
			// through the phone-login path.
			server.on(host, path, deviceLogin);
		}
		((EditText) login.findViewById(R.id.edt_account_id)).setText("13900000061");
		((EditText) login.findViewById(R.id.edt_account_key)).setText("wrong61");
		login.findViewById(R.id.btn_account_login).performClick();
		TextView error = controller.get().findViewById(R.id.tv_disconnet);
		// The wrong password's error shows on the waiting pay screen as well.
		assertTrue(Looping.until(() -> "手机号或密码错误".equals(error.getText().toString()), 10000));

		((EditText) login.findViewById(R.id.edt_account_key)).setText("secret61");
		// The correct password then lets the pay screen finish loading and create its order.
		login.findViewById(R.id.btn_account_login).performClick();
		assertTrue(Looping.until(() -> controller.get().fillPageView.getVisibility() == View.GONE, 10000));
		assertNotNull(controller.get().queryReq.getOrderCode());
	}

	@Test
	public void ordersOutsideTheRulesAreRefused() {
		// Each order breaks one rule: a 34-character seller code, a code with a space, an empty
		// product name, a price of 0.001 and a count of 0; pay must throw WsParamsException for
		// every one.
		WsPayOrder longCode = order("A123456789012345678901234567890123");
		WsPayOrder badCode = order("A 1");
		WsPayOrder noName = order("A1");
		noName.setProName("");
		WsPayOrder cheap = order("A2");
		cheap.setPrice(0.001f);
		WsPayOrder none = order("A3");
		none.setProNum(0);
		for (WsPayOrder order : new WsPayOrder[] {longCode, badCode, noName, cheap, none}) {
			assertThrows(order.toString(), WsParamsException.class, () -> sdk.pay(activity, order, caller));
		}
		sdk.init(activity, WsConstValue.DEBUG, Caller.APP_KEY);
		// After re-initialising in DEBUG mode, pay refuses even a valid order, with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> sdk.pay(activity, order("A4"), caller));
	}
}
