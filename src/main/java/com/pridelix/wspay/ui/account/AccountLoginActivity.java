/*
 * Runs the account login screen, which offers a phone-and-password login, a third-party login link
 * and a link to the registration screen. The login button must pass validateInput before login
 * runs. Each login path shows a LoadingDialog, reads the stored wsId and login token before
 * sending its request, and hands them to LoginCallback or TokenLoginCallback; those callbacks
 * dismiss the dialog and may call completeLogin. A LoginListener, registered in onCreate and
 * removed in onDestroy, sets loginResult to 2 and finishes the screen when the account updates, or
 * sets it to 3 on error.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.account.AccountObserver;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.util.ValidateUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

public class AccountLoginActivity extends Activity implements View.OnClickListener {
	private EditText phoneInput, keyInput;
	/**
	 * Package-private so the callbacks can dismiss it; each login attempt replaces it with a new
	 * dialog.
	 */
	LoadingDialog loadingDialog;
	Context context;
	/**
	 * Written by LoginListener and FinishLoginRunnable; onKeyDown only clears the session while it
	 * is still 0.
	 */
	int loginResult = 0;// 登录结果 0:取消，2:成功, 3:失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_login);
		context = this;
		initTitle();
		initViews();
		// Paired with the removal in onDestroy, so the listener, which holds this activity, stops
		// getting account updates once the screen is gone.
		ApiController.addAccountListener(listener);
	}

	@Override
	protected void onDestroy() {
		ApiController.removeAccountListener(listener);
		super.onDestroy();
	}

	private void initTitle() {
		ImageView iconView = (ImageView) findViewById(R.id.iv_modlue_title);
		TextView titleView = (TextView) findViewById(R.id.tv_module_title);
		iconView.setImageResource(R.drawable.account_icon);
		titleView.setText("账号");
	}

	private void initViews() {
		findViewById(R.id.tv_account_submit).setOnClickListener(this);
		findViewById(R.id.tv_account_login_third).setOnClickListener(this);
		findViewById(R.id.btn_account_login).setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.edt_account_id);
		keyInput = (EditText) findViewById(R.id.edt_account_key);
	}

	/**
	 * A field initializer runs before onCreate, so the listener already exists when onCreate
	 * registers it.
	 */
	private AccountObserver listener = new LoginListener(this);

	final void completeLogin(String wsId, String loginToken) {
		saveAccount(wsId, loginToken);
	}

	private void saveAccount(final String wsId, final String loginToken) {
		// Hands the old id and token to ApiController.logout with no callback, so nothing reports
		// back here.
		ApiController.logout(this, wsId, loginToken, null);
	}

	private void login() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage("登录中...");
		String phone = phoneInput.getText().toString().trim();
		String key = keyInput.getText().toString().trim();
		// Read before the request so the callback can compare the previous id and token with the
		// ones the server returns.
		final String wsId = ApiController.getWsId(this);
		final String loginToken = ApiController.getLoginToken(this);
		ApiController.login(this, phone, key, new LoginCallback(this, wsId, loginToken));
	}

	private void loginThird() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage("登录中...");
		final String wsId = ApiController.getWsId(this);
		final String loginToken = ApiController.getLoginToken(this);
		ApiController.thirdPartyLogin(this, new TokenLoginCallback(this, wsId, loginToken));
	}

	/** 输入验证 */
	private boolean validateInput() {
		boolean result = false;
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast(context, "请输入手机号码");
		} else if (!ValidateUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast(context, "请输入正确的手机号");
		} else if (TextUtils.isEmpty(keyInput.getText().toString().trim())) {
			ToastUtils.showToast(context, "请输入密码");
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_account_submit) {
			Intent intent = new Intent(context, AccountSubmitActivity.class);
			intent.putExtra("phone_type", 0);
			context.startActivity(intent);
		} else if (id == R.id.tv_account_login_third) {
			loginThird();
		} else if (id == R.id.btn_account_login) {
			if (validateInput()) {
				login();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back before any login result, for example loginResult 0, gives result code 1 and
			// clears the session; after a success (2) or an error (3), back only finishes the
			// screen.
			if (loginResult == 0) {
				this.setResult(1);
				ApiController.clearSession();
			}
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
