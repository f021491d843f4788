/*
 * Shows one user, read through ApiController.getUserInfo while a LoadingDialog is up.
 * ManagerUserCallback is given the activity, and showAccount fills the account and phone lines
 * from an AccountUserResEntity. The bind hint is shown only while the user has no phone, and
 * clicking it starts AccountSubmitActivity. The account is read again when the screen comes back
 * with its content visible, or when the login screen returns result 2. Whether contentView is
 * visible is the state that onRestart and onActivityResult both branch on.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.account.AccountUserResEntity;
import com.pridelix.wspay.ui.view.LoadingDialog;

/**
 * Account screen: shows the logged-in account and its phone, offers to bind a phone (the hint
 * line opens the bind flow) and to change the account (the login screen, request 1). With no
 * account to show it goes to the login screen, and it closes when that is left without a login.
 */
public class AccountManagerActivity extends Activity implements View.OnClickListener {
	TextView hintView;
	LoadingDialog loadingDialog;
	Context context;
	View progressView;
	View accountInput;
	private TextView phoneView;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manager);
		// Kept for building the Intent in onClick.
		context = this;
		ImageView iconView = (ImageView) findViewById(R.id.iv_modlue_title);
		TextView titleView = (TextView) findViewById(R.id.tv_module_title);
		iconView.setImageResource(R.drawable.account_icon);
		titleView.setText("账号管理");

		progressView = findViewById(R.id.pb_account_load);
		contentView = findViewById(R.id.ll_account_content);
		accountInput = findViewById(R.id.tv_account_id);
		phoneView = (TextView) findViewById(R.id.tv_account_phone);
		hintView = (TextView) findViewById(R.id.tv_account_bind_hint);
		findViewById(R.id.btn_account_changes).setOnClickListener(new ChangeAccountListener(this));

		// The link part starts at character 6, where ManagerFocusListener colours it.
		Spannable hint = new SpannableString("未绑定手机？立即绑定");
		hintView.setText(hint);
		hintView.setOnFocusChangeListener(new ManagerFocusListener(this, hint));
		hintView.setOnClickListener(this);
		loadAccount();
	}

	/**
	 * One request at a time: ManagerUserCallback dismisses the dialog held in loadingDialog.
	 */
	private void loadAccount() {
		// A showing dialog means a load is in flight. Coming back from the login screen with
		// content visible and result 2 runs onRestart and then onActivityResult, and both call
		// here; this check turns the second call into nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return;
		}
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		ApiController.getUserInfo(this, new ManagerUserCallback(this));
	}

	final void showAccount(AccountUserResEntity user) {
		((TextView) accountInput).setText("账号：" + user.getWsId());
		// A null or empty number counts as unbound, and GONE hides the hint without keeping its
		// space.
		if (TextUtils.isEmpty(user.getPhoneNum())) {
			phoneView.setText("手机：未绑定");
			hintView.setVisibility(View.VISIBLE);
		} else {
			phoneView.setText("手机：" + user.getPhoneNum());
			hintView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_account_bind_hint) {
			Intent intent = new Intent(context, AccountSubmitActivity.class);
			// Type 1 makes the next screens bind the phone to this account.
			intent.putExtra("phone_type", 1);
			startActivity(intent);
		}
	}

	/**
	 * Back from the bind flow or the login screen: the shown account is read again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (contentView.getVisibility() == View.VISIBLE) {
			loadAccount();
		}
	}

	/**
	 * Login screen results: 2 logged in, 1 backed out, 3 failed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == 2) {
				loadAccount();
			} else if (contentView.getVisibility() != View.VISIBLE) {
				finish();
			}
		}
	}
}
