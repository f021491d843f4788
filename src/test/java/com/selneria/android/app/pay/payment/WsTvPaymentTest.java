/*
 * Follows the app's VIP purchase through the pay SDK. WsTvPayment prepares the order at the app's
 * server and starts the SDK's pay screen; the test then pays the trade at the pay server, and the
 * app turns that payment into a VIP level. Helpers poll for the started screen, for the trade to
 * exist before paying it, and for the app's own toast, because each step finishes later.
 */
package com.selneria.android.app.pay.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelix.wspay.ui.pay.PayMixActivity;
import com.selneria.android.app.entity.PayRequest;
import com.vellatro.android.selneria.stb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.KidsRoutes;
import standin.OtherApps;
import standin.WsPayRoutes;
import testsupport.KidsSession;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class WsTvPaymentTest {

	private KidsSession s;
	private String token;
	/**
	 * Set only when a pay screen was opened, so tearDown can close it.
	 */
	private ActivityController<PayMixActivity> screen;

	@Before
	public void setUp() {
		s = new KidsSession();
		token = s.login();
		OtherApps.install(s.stb.app);
	}

	/** The pay screen is closed, which stops its polling. */
	@After
	public void tearDown() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
	}

	/** Buys a product as a VIP page does. */
	private void buy(String token, String productId) {
		PayRequest request = new PayRequest();
		request.setToken(token);
		request.setProductId(productId);
		WsTvPayment.getInstance(s.stb.activity).pay(request);
	}

	/** The pay SDK's screen, started for the prepared order; null when none comes. */
	private PayMixActivity payScreen(long waitMillis) {
		Intent[] next = new Intent[1];
		// The assignment inside the lambda keeps each started intent; null after waitMillis means
		// no screen was started.
		Looping.until(() -> (next[0] = shadowOf(s.stb.app).getNextStartedActivity()) != null, waitMillis);
		if (next[0] == null) {
			return null;
		}
		screen = Robolectric.buildActivity(PayMixActivity.class, next[0]).setup();
		return screen.get();
	}

	/** The text of the app's latest toast (the stb app's toasts have their own view). */
	private static String toastText() {
		Toast t = ShadowToast.getLatestToast();
		// The plain text getter cannot read these toasts, so the title view is looked up; the
		// result is null when there is no toast or no such view.
		TextView text = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toast_title);
		return text == null ? null : text.getText().toString();
	}

	/** Pays the newest trade once the pay screen has created its order at the pay server. */
	private static boolean payTheOrder() {
		try {
			// WsPayRoutes.pay throws IllegalStateException for the newest trade until the pay
			// screen has created it.
			WsPayRoutes.pay(KidsRoutes.lastTrade());
			return true;
		} catch (IllegalStateException notCreatedYet) {
			// Returning false makes Looping.until call again until the order exists.
			return false;
		}
	}

	@Test
	public void preparesPaysThroughTheSdkAndPollsUntilTheVipIsOn() {
		buy(token, "kvip30");
		PayMixActivity pay = payScreen(10000);
		TextView name = pay.findViewById(com.pridelix.wspay.R.id.tv_pop_pay_name);
		// The product name shows once the prepared order has reached the pay screen.
		assertTrue(Looping.until(() -> "少儿VIP月卡".equals(name.getText().toString()), 10000));
		assertTrue(Looping.until(WsTvPaymentTest::payTheOrder, 10000));
		assertTrue(Looping.until(() -> "已开通少儿VIP月卡".equals(toastText()), 15000));
		// The VIP level can be set after the toast appears, so it is polled on its own.
		assertTrue(Looping.until(() -> s.stb.app.getUser_2() != null && s.stb.app.getUser_2().getVipLevel() == 1, 10000));
	}

	@Test
	public void anUnpaidOrderMakesNoVip() {
		buy(token, "kvip30");
		PayMixActivity pay = payScreen(10000);
		// Waits for the pay mode view to load, then waits a fixed 3 s with nothing paid.
		assertTrue(Looping.until(() -> pay.findViewById(com.pridelix.wspay.R.id.fillPageView_pay_mode_apli).getVisibility() == View.GONE, 10000));
		Looping.until(() -> false, 3000);
		assertNull(toastText());
		assertEquals(0, s.stb.app.getUser_2().getVipLevel());
	}

	@Test
	public void aPrepareTheServerRefusesOpensNoPayScreen() {
		// Both a bad token and an unknown product are refused when preparing, and each time no pay
		// screen starts within 3 s.
		buy("not-a-token", "kvip30");
		assertNull(payScreen(3000));
		buy(token, "no-such-product");
		assertNull(payScreen(3000));
	}
}
