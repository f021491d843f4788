/*
 * Logs in, shows the user page and opens the VIP package list. It then buys the first of the three
 * packages and checks that the buy panel and the final dialog both show the same amount due.
 */
package com.vellatro.android.selneria.stb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.activities.MainActivity;
import com.vellatro.android.selneria.stb.fragment.UserFragment;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Launcher;
import testsupport.Looping;
import testsupport.StbSession.Inbox;

@RunWith(RobolectricTestRunner.class)
public class PurchaseListDialogTest {

	@Test
	public void vipListThenBuyAnswersUnpaid() {
		MainActivity activity = Launcher.start();
		Launcher.login(activity, new Inbox());
		// Launcher.show with 0 has to bring up the user page, because that fragment's view is used
		// next.
		Launcher.show(activity, 0);
		UserFragment.getInstance().getView().findViewById(R.id.user_btn_vip).performClick();
		// The list dialog is built asynchronously; the wait ends once the latest dialog contains
		// the PullDownView.
		assertTrue(Looping.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.PullDownView_Taocan) != null, 15000));
		Dialog vip = ShadowDialog.getLatestDialog();
		ListView list = ((PullDownView) vip.findViewById(R.id.PullDownView_Taocan)).getListView();
		assertEquals(3, list.getAdapter().getCount());
		// The adapter builds the first row directly, so the row can be read without being laid out
		// on screen.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("月度VIP", ((TextView) first.findViewById(R.id.vip_title)).getText().toString());

		first.findViewById(R.id.open_btn).performClick();
		assertEquals(View.VISIBLE, vip.findViewById(R.id.user_buyvip).getVisibility());
		assertEquals("需充值：30.00猫币", ((TextView) vip.findViewById(R.id.cz_points)).getText().toString());
		vip.findViewById(R.id.btn_buy).performClick();
		// The buy ends in a MyDialog whose message ends with the same amount text the panel
		// showed.
		assertTrue(Looping.until(() -> ShadowDialog.getLatestDialog() instanceof MyDialog
				&& ((MyDialog) ShadowDialog.getLatestDialog()).getMessageTv() != null
				&& ((MyDialog) ShadowDialog.getLatestDialog()).getMessageTv().getText().toString().endsWith("需充值：30.00猫币"), 15000));
	}
}
