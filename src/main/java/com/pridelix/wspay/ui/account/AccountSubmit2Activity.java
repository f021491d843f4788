/*
 * Second step of phone registration or phone binding: takes the phone number from the "id" extra
 * and lets the user enter the SMS code and a password. The phone_type extra picks the title, the
 * code type sent by sendCode, and whether the OK button calls bindPhone or register. An SMS
 * countdown starts in onCreate and is cancelled in onDestroy. startCountDown, onRegisterSuccess
 * and submitAccount are package-private, so the callback objects this activity passes to
 * ApiController can reach them.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.util.ValidateUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

public class AccountSubmit2Activity extends Activity implements View.OnClickListener {
	EditText codeInput;
	private EditText passwordInput;
	Button timerButton;
	private Button okButton;
	/**
	 * password and code are only set once bindPhone or register runs; submitAccount sends the
	 * stored password, so it is null if neither has run yet.
	 */
	private String accountId, password, code;
	Context context;
	private SmsCountDownTimer countDownTimer;
	private int phoneType;

	/**
	 * Any running timer is cancelled first, so two timers never drive timerButton at once. With
	 * 60000 ms and a 1000 ms tick the countdown lasts 60 ticks.
	 */
	final void startCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		countDownTimer = new SmsCountDownTimer(this, timerButton, 60000L, 1000L);
		countDownTimer.start();
		timerButton.setFocusable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_submit2);
		context = this;
		initTitle();
		initViews();
		// The phone number from the previous screen; sendCode, bindPhone, register and
		// submitAccount all send it as the account id.
		accountId = getIntent().getStringExtra("id");
		startCountDown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it no longer updates timerButton after the screen is destroyed.
		cancelCountDown();
	}

	final void onRegisterSuccess(final String wsId, final String loginToken) {
		// Sends the given id and token to ApiController.logout with no callback, then shows a
		// success toast and closes the screen.
		ApiController.logout(this, wsId, loginToken, null);
		ToastUtils.showToast(context, "登录成功");
		this.finish();
	}

	private void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	private void initTitle() {
		ImageView iconView = (ImageView) findViewById(R.id.iv_modlue_title);
		TextView titleView = (TextView) findViewById(R.id.tv_module_title);
		iconView.setImageResource(R.drawable.com_icon_back);
		// phone_type 1 means binding a phone; any other value, including a missing extra (default
		// 0), means registration.
		phoneType = getIntent().getIntExtra("phone_type", 0);
		if (phoneType == 1) {
			titleView.setText("绑定手机");
		} else {
			titleView.setText("注册");
		}
	}

	private void initViews() {
		codeInput = (EditText) findViewById(R.id.edt_account_id);
		passwordInput = (EditText) findViewById(R.id.edt_account_key);
		timerButton = (Button) findViewById(R.id.btn_account_timer);
		okButton = (Button) findViewById(R.id.btn_account_ok);
		timerButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	private void bindPhone() {
		final LoadingDialog loadingDialog = new LoadingDialog(this, false);
		loadingDialog.show();
		// The raw text is sent here, while the checks in onClick looked at the trimmed text.
		password = passwordInput.getText().toString();
		code = codeInput.getText().toString();
		ApiController.bindPhone(this, accountId, password, code,
				new BindAccountCallback(this, loadingDialog));
	}

	private void register() {
		final LoadingDialog loadingDialog = new LoadingDialog(this, false);
		loadingDialog.show();
		password = passwordInput.getText().toString();
		code = codeInput.getText().toString();
		ApiController.registerByPhone(this, accountId, password, code, new RegisterCallback(this,
				loadingDialog));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_account_ok) {
			// The checks run in order: code not empty, password not empty, password passes
			// isValidPassword. Only then does phoneType pick bindPhone (1) or register.
			if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
				ToastUtils.showToast(context, "请输入验证码");
			} else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
				ToastUtils.showToast(context, "请输入密码");
			} else {
				String password = passwordInput.getText().toString().trim();
				if (TextUtils.isEmpty(password)
						|| !ValidateUtils.isValidPassword(password)) {
					ToastUtils.showToast(context,
							this.getResources().getString(R.string.account_key_tips));
				} else {
					if (phoneType == 1) {
						bindPhone();
					} else {
						register();
					}
				}
			}

		} else if (id == R.id.btn_account_timer) {
			sendCode();
		}

	}

	private void sendCode() {
		final LoadingDialog loadingDialog = new LoadingDialog(context);
		loadingDialog.setDismissible(false);
		loadingDialog.show();

		// The same mapping as in AccountSubmitActivity, so the code is requested with the same
		// type on both screens.
		final String type = (phoneType == 1) ? "BINDING_PHONE" : "REGISTER";
		ApiController.getVerificationCode(this, type, accountId,
				new AccountSubmitCallback(this, loadingDialog));
	}

	final void submitAccount() {
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		loadingDialog.setMessage("登录中...");
		final String wsId = ApiController.getWsId(this);
		final String loginToken = ApiController.getLoginToken(this);
		ApiController.login(this, accountId, password,
				new TokenCallback(this, loadingDialog, wsId, loginToken));
	}

}
