/*
 * Checks the dialog that spends a user's points on an uploaded series, for a logged-in account
 * whose balance KidsRoutes sets at the server. Each test first fetches the video's details the way
 * the player does. It then shows the dialog with the balance the page believes in, presses its
 * buttons, and reads both the dialog and the server's balance. The listener records every call
 * into told, so a test can assert exactly what the dialog reported and in what order.
 */
package com.selneria.android.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.selneria.android.app.entity.VideoUploadItem;
import com.selneria.android.app.entity.VideoUploadItemResponse;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.vellatro.android.selneria.stb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.KidsRoutes;
import testsupport.KidsSession;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class ConsumeScoreDialogTest {

	private KidsSession s;
	/**
	 * Token of the logged-in account, needed to fetch video details.
	 */
	private String token;
	/** What the dialog told its listener: "consume n" or "cancel". */
	private final List<String> told = new ArrayList<String>();
	private final ConsumeScoreDialog.ConsumeScoreListener listener = new ConsumeScoreDialog.ConsumeScoreListener() {
		@Override
		public void consume(int score) {
			told.add("consume " + score);
		}

		@Override
		public void cancel() {
			told.add("cancel");
		}
	};

	@Before
	public void setUp() {
		s = new KidsSession();
		token = s.login();
	}

	/** A video's details as the player fetches them before it asks for points. */
	private VideoUploadItem video(String videoId) {
		// An array holder lets the callback pass the parsed details out.
		final VideoUploadItem[] got = new VideoUploadItem[1];
		HttpConnector.httpPost("https://api.video-service.example/user/uploadOneVideo/info.do",
				"{\"token\":\"" + token + "\",\"videoId\":\"" + videoId + "\"}", new IPostListener() {
					@Override
					public void httpReqResult(String response) {
						got[0] = GsonUtil.parse(response, VideoUploadItemResponse.class).getData();
					}
				});
		// Fails the test if the details do not arrive within 15 s.
		assertTrue(Looping.until(() -> got[0] != null, 15000));
		return got[0];
	}

	/** The dialog over the page that asks for the points, for a user who has this many. */
	private ConsumeScoreDialog show(int points, String videoId) {
		// points is only what the dialog is told; the server's balance is set separately, and the
		// last test sets the two apart.
		ConsumeScoreDialog d = new ConsumeScoreDialog(s.stb.activity, listener, points, video(videoId));
		d.show();
		// Never true, so this is a fixed 300 ms pause for the dialog to lay out and take focus.
		Looping.until(() -> false, 300);
		return d;
	}

	private static String text(ConsumeScoreDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void subscribingPaysTheSeriesPriceAndShowsWhatIsLeft() {
		KidsRoutes.setPoints(KidsSession.PHONE, 150);
		ConsumeScoreDialog d = show(150, "52001");
		assertEquals("《小米唱儿歌 第1集》", text(d, R.id.consume_video_name));
		assertEquals("由#唱歌的小米#上传", text(d, R.id.consume_user_name));
		// The subscribe button starts with focus, so the needed points shown are the subscription
		// price.
		assertEquals("立即包月需要积分：60", text(d, R.id.consume_score_need));
		assertEquals("消费有效期：15天", text(d, R.id.tips_watch_validate));
		assertTrue(d.findViewById(R.id.consume_btn).hasFocus());
		d.findViewById(R.id.consume_btn).performClick();
		assertTrue(Looping.until(() -> d.findViewById(R.id.pay_after).getVisibility() == View.VISIBLE, 15000));
		assertEquals("#小米唱儿歌#", text(d, R.id.vip_author));
		// 150 points minus the 60-point subscription leaves 90, both in the dialog and at the
		// server.
		assertEquals("90", text(d, R.id.vip_remain_score));
		assertEquals(90, KidsRoutes.points(KidsSession.PHONE));
		d.findViewById(R.id.consume_btn_know).performClick();
		// The listener hears of the purchase only when the notice is acknowledged, and the dialog
		// then closes.
		assertEquals("[consume 60]", told.toString());
		assertFalse(d.isShowing());
	}

	@Test
	public void theTrialButtonShowsAndPaysTheTrialPrice() {
		KidsRoutes.setPoints(KidsSession.PHONE, 150);
		ConsumeScoreDialog d = show(150, "52001");
		// Moving focus to the trial button switches the price and validity text to the trial's.
		d.findViewById(R.id.consume_try_btn).requestFocus();
		assertEquals("试看需要积分：5", text(d, R.id.consume_score_need));
		assertEquals("消费有效期：1天", text(d, R.id.tips_watch_validate));
		d.findViewById(R.id.consume_try_btn).performClick();
		assertTrue(Looping.until(() -> d.findViewById(R.id.pay_after).getVisibility() == View.VISIBLE, 15000));
		// 150 minus the 5-point trial leaves 145.
		assertEquals("145", text(d, R.id.vip_remain_score));
		// Leaving with back after paying still reports the purchase, not a cancel.
		d.onBackPressed();
		assertEquals("[consume 5]", told.toString());
	}

	@Test
	public void tooFewPointsShowOnlyTheNotEnoughSign() {
		ConsumeScoreDialog d = show(30, "52001");
		// With 30 points neither button is offered, only the not-enough sign.
		assertEquals(View.GONE, d.findViewById(R.id.consume_btn).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.consume_try_btn).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.no_score_btn).getVisibility());
		d.onBackPressed();
		assertEquals("[cancel]", told.toString());
	}

	@Test
	public void whenTheServerFindsTooFewPointsNothingIsPaid() {
		// the page believed the user had enough; the account has none
		ConsumeScoreDialog d = show(100, "52001");
		d.findViewById(R.id.consume_btn).performClick();
		assertTrue(Looping.until(() -> ShadowToast.getTextOfLatestToast() != null, 15000));
		assertEquals("访问超时，请稍后再试", ShadowToast.getTextOfLatestToast());
		// The dialog stays on its before-payment view and the server's balance is unchanged at 0.
		assertEquals(View.VISIBLE, d.findViewById(R.id.pay_before).getVisibility());
		assertEquals(0, KidsRoutes.points(KidsSession.PHONE));
	}
}
