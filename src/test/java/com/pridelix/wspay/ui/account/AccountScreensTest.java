/*
 * Robolectric tests drive the wspay account screens as a user would: the account manager, phone
 * login, device login, two-step registration and phone binding. Each test starts from the activity
 * Caller.start returns and reaches screens either through WsPaySdk or by building them directly. A
 * started screen is followed by taking its Intent from Caller.nextScreen and building it with
 * open. The WsPaySdk instance from getInstance carries the login session between SDK calls and
 * screens, so results are checked through sdk.isLogin or the account text shown. Server replies
 * arrive asynchronously, so checks on toasts, dialogs or finishing state first wait through
 * Looping.until.
 */
package com.pridelix.wspay.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pridelix.wspay.Caller;
import com.pridelix.wspay.R;
import com.pridelix.wspay.WsConstValue;
import com.pridelix.wspay.WsPaySdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;
import standin.WsPayRoutes;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private Activity activity;
	private final WsPaySdk sdk = WsPaySdk.getInstance();
	/**
	 * Receives the login callback; tests read its calls count and wsId after sdk.login.
	 */
	private final Caller caller = new Caller();

	@Before
	public void setUp() {
		// A fresh host activity for each test, used as the context of every SDK call.
		activity = Caller.start();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checking the target class first makes a wrong navigation step fail here, not later on a
		// cast or a missing view; setup() then takes the screen through create, start and resume.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The view must be an EditText on that screen, or the cast fails.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Gives step 1 the phone and asks for its code, then submits step 2 with the SMS code and the password. */
	private static AccountSubmit2Activity submit(AccountSubmitActivity step1, String phone, String password) {
		type(step1, R.id.edt_account_id, phone);
		// Asking for the SMS code is what opens step 2, so nextScreen then yields its Intent.
		step1.findViewById(R.id.btn_account_seccode).performClick();
		AccountSubmit2Activity step2 = open(AccountSubmit2Activity.class, Caller.nextScreen());
		// On step 2 the edt_account_id field takes the SMS code, which WsPayRoutes.sms supplies
		// for that phone.
		type(step2, R.id.edt_account_id, WsPayRoutes.sms(phone));
		type(step2, R.id.edt_account_key, password);
		step2.findViewById(R.id.btn_account_ok).performClick();
		return step2;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void accountManagerShowsTheAccountAndOffersToChangeIt() {
		// A device login gives the SDK a session first; the manager then shows that session's
		// wsId.
		sdk.login(activity, WsConstValue.LOGIN_BY_DEVICE, caller);
		assertTrue(Looping.until(() -> caller.calls > 0, 10000));
		sdk.go2AcountManager(activity);
		AccountManagerActivity manager = open(AccountManagerActivity.class, Caller.nextScreen());

		View content = manager.findViewById(R.id.ll_account_content);
		// The content stays hidden until the account data has loaded, so the text check waits for
		// it to become visible.
		assertTrue(Looping.until(() -> content.getVisibility() == View.VISIBLE, 10000));
		assertEquals("账号：" + caller.wsId, text(manager, R.id.tv_account_id));
		manager.findViewById(R.id.btn_account_changes).performClick();
		assertEquals(AccountLoginActivity.class.getName(), Caller.nextScreen().getComponent().getClassName());
	}

	@Test
	public void accountManagerWithoutASessionAsksForALoginAndClosesWithoutOne() {
		// With no prior login, opening the manager also starts the login screen right after it.
		sdk.go2AcountManager(activity);
		AccountManagerActivity manager = open(AccountManagerActivity.class, Caller.nextScreen());
		Intent login = Caller.nextScreen();
		assertEquals(AccountLoginActivity.class.getName(), login.getComponent().getClassName());

		// Coming back from the login screen with result code 1 and no data must finish the
		// manager.
		shadowOf(manager).receiveResult(login, 1, null);
		assertTrue(manager.isFinishing());
	}

	@Test
	public void loginScreenChecksTheInputAndStaysOpenOnAWrongPassword() {
		// The phone is registered first, so the second attempt below fails only on its password.
		Caller.registerPhone(activity, "13900000011", "secret11");
		AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
		// A five-digit number fails the phone check before any request, so no loading dialog is
		// ever created.
		type(login, R.id.edt_account_id, "12345");
		type(login, R.id.edt_account_key, "secret11");
		login.findViewById(R.id.btn_account_login).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertNull(login.loadingDialog);

		type(login, R.id.edt_account_id, "13900000011");
		type(login, R.id.edt_account_key, "wrong11");
		login.findViewById(R.id.btn_account_login).performClick();
		// Waiting on loginResult keeps the toast check from reading an older toast.
		assertTrue(Looping.until(() -> login.loginResult == 3, 10000));
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing() && !sdk.isLogin(activity));
	}

	@Test
	public void loginScreenLogsInByDevice() {
		AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
		// The third-party link logs in by device; success finishes the screen with result code 2.
		login.findViewById(R.id.tv_account_login_third).performClick();
		assertTrue(Looping.until(login::isFinishing, 10000));
		assertEquals(2, shadowOf(login).getResultCode());
		assertTrue(sdk.isLogin(activity));
	}

	@Test
	public void registerSendsAnSmsCodeThenRegistersAndLogsIn() {
		AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
		login.findViewById(R.id.tv_account_submit).performClick();
		AccountSubmitActivity step1 = open(AccountSubmitActivity.class, Caller.nextScreen());
		assertEquals("注册", text(step1, R.id.tv_module_title));
		AccountSubmit2Activity step2 = submit(step1, "13900000021", "secret21");
		// Step 1 finishes as soon as step 2 opens.
		assertTrue(step1.isFinishing());

		// Step 2 finishes only after the registration and the following login both succeed.
		assertTrue(Looping.until(step2::isFinishing, 10000));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sdk.isLogin(activity));
	}

	@Test
	public void aLoginThatReportsNoAccountClosesTheLoadingDialogAndSaysSo() {
		StandInServer server = StandInServer.start();
		String host = "ams.ott-service.example", path = "/ams/is/account/login";
		// The login route is swapped to answer returnCode 1 with type 0, and the Route that on
		// returns is passed back to on in finally, whether or not the assertions pass.
		StandInServer.Route phoneLogin = server.on(host, path,
				call -> StandInServer.Reply.json(Map.of("returnCode", 1, "returnMsg", "success", "type", 0)));
		try {
			AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
			type(login, R.id.edt_account_id, "13900000051");
			type(login, R.id.edt_account_key, "secret51");
			login.findViewById(R.id.btn_account_login).performClick();
			// Even for this unusable reply the loading dialog must close, and the toast reports a
			// data error.
			assertTrue(Looping.until(() -> !login.loadingDialog.isShowing(), 10000));
			assertEquals("数据异常", ShadowToast.getTextOfLatestToast());

			login.findViewById(R.id.tv_account_submit).performClick();
			// Registration also ends in this login call, so step 2 shows the same error and stays
			// open.
			AccountSubmit2Activity step2 = submit(open(AccountSubmitActivity.class, Caller.nextScreen()), "13900000052", "secret52");
			assertTrue(Looping.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
			assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
			assertTrue(!step2.isFinishing());
		} finally {
			server.on(host, path, phoneLogin);
		}
	}

	@Test
	public void registerRefusesWithoutTheAgreementOrWithAWeakPassword() {
		AccountSubmitActivity step1 = Robolectric.buildActivity(AccountSubmitActivity.class).setup().get();
		type(step1, R.id.edt_account_id, "13900000031");
		((CheckBox) step1.findViewById(R.id.cb_account_accept)).setChecked(false);
		// With the agreement box cleared, asking for the code only shows the agreement toast.
		step1.findViewById(R.id.btn_account_seccode).performClick();
		assertEquals("请同意用户注册协议", ShadowToast.getTextOfLatestToast());

		((CheckBox) step1.findViewById(R.id.cb_account_accept)).setChecked(true);
		step1.findViewById(R.id.btn_account_seccode).performClick();
		AccountSubmit2Activity step2 = open(AccountSubmit2Activity.class, Caller.nextScreen());
		type(step2, R.id.edt_account_id, WsPayRoutes.sms("13900000031"));
		// A three-letter password breaks the password rule, so step 2 shows account_key_tips and
		// stays open.
		type(step2, R.id.edt_account_key, "abc");
		step2.findViewById(R.id.btn_account_ok).performClick();
		assertEquals(step2.getString(R.string.account_key_tips), ShadowToast.getTextOfLatestToast());
		assertTrue(!step2.isFinishing());
	}

	@Test
	public void bindPhoneFromTheAccountManager() {
		sdk.login(activity, WsConstValue.LOGIN_BY_DEVICE, caller);
		assertTrue(Looping.until(() -> caller.calls > 0, 10000));
		sdk.go2AcountManager(activity);
		AccountManagerActivity manager = open(AccountManagerActivity.class, Caller.nextScreen());
		assertTrue(Looping.until(() -> manager.findViewById(R.id.ll_account_content).getVisibility() == View.VISIBLE, 10000));
		// The bind hint opens step 1 titled for binding a phone instead of registering.
		manager.findViewById(R.id.tv_account_bind_hint).performClick();

		AccountSubmitActivity step1 = open(AccountSubmitActivity.class, Caller.nextScreen());
		assertEquals("绑定手机", text(step1, R.id.tv_module_title));
		AccountSubmit2Activity step2 = submit(step1, "13900000041", "secret41");
		assertTrue(Looping.until(step2::isFinishing, 10000));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

		sdk.go2AcountManager(activity);
		AccountManagerActivity again = open(AccountManagerActivity.class, Caller.nextScreen());
		// A new manager must list the bound phone, showing the binding took effect for this
		// session.
		assertTrue(Looping.until(() -> text(again, R.id.tv_account_phone).equals("手机：13900000041"), 10000));
	}
}
