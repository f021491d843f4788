package com.vellatro.android.selneria.stb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.activities.MainActivity;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StbRoutes;
import testsupport.Launcher;
import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

	private View page;

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static String message() {
		return ((MyDialog) dialog()).getMessageTv().getText().toString();
	}

	private void open(MainActivity activity) {
		Launcher.show(activity, 0);
		page = UserFragment.getInstance().getView();
	}

	@Test
	public void logsInShowsTheUserAndLogsOut() {
		MainActivity activity = Launcher.start();
		open(activity);
		assertEquals("未登录", text(R.id.user_name));
		page.findViewById(R.id.user_btn_login).performClick();
		Dialog form = dialog();
		type(form, R.id.login_phone, Launcher.PHONE);
		type(form, R.id.login_pwd, "123456");
		form.findViewById(R.id.login_confirm).performClick();
		assertTrue(Looping.until(() -> text(R.id.user_name).equals("阿布妈妈"), 15000));
		assertEquals("账号：" + Launcher.PHONE, text(R.id.user_phone));
		assertEquals("普通会员", text(R.id.user_vip));
		assertEquals(View.GONE, page.findViewById(R.id.user_btn_login).getVisibility());

		page.findViewById(R.id.user_btn_info).performClick();
		assertTrue(Looping.until(() -> dialog() instanceof MyDialog && message().startsWith("账号：" + Launcher.PHONE), 5000));
		dialog().dismiss();

		page.findViewById(R.id.user_btn_logout).performClick();
		Looping.until(() -> false, 300);
		assertEquals("确定要退出登录吗？", message());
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
		assertTrue(Looping.until(() -> StbRoutes.smsCode(phone) != null, 10000));
		type(form, R.id.regist_code, StbRoutes.smsCode(phone));
		type(form, R.id.regist_pwd, "abcdef");
		form.findViewById(R.id.regist_confirm).performClick();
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
		Looping.until(() -> false, 2000);
		assertEquals("未登录", text(R.id.user_name));
		assertTrue(form.isShowing());
	}
}
