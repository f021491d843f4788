/*
 * First step of registration or phone binding: collects a phone number and requests an SMS
 * verification code for it. The request is sent only if the agreement checkbox (checked by
 * default) is ticked and the number passes ValidateUtils. The code type follows the phone_type
 * extra, and NextStepCallback receives the phone number along with the dialog. Tapping the
 * agreement text opens a full-screen popup whose WebView shows the agreement page from the app's
 * assets.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.ui.util.KeyboardUtils;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.util.ValidateUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

public class AccountSubmitActivity extends Activity implements View.OnClickListener {
	private EditText phoneInput;
	private CheckBox acceptCheckBox;
	Context context;
	private int phoneType;
	TextView agreementView;
	private View popupContent;
	private PopupWindow agreementPopup;
	private WebView agreementWebView;

	private static String TAG = "AccountSubmitActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_account_submit1);
		initTitle();
		initViews();
	}

	private void initTitle() {
		ImageView iconView = (ImageView) findViewById(R.id.iv_modlue_title);
		TextView titleView = (TextView) findViewById(R.id.tv_module_title);
		iconView.setImageResource(R.drawable.com_icon_back);
		phoneType = getIntent().getIntExtra("phone_type", 0);
		if (phoneType == 1) {// 绑定手机
			titleView.setText("绑定手机");
		} else {// 注册
			titleView.setText("注册");
		}

	}

	private void initViews() {
		findViewById(R.id.btn_account_seccode).setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.edt_account_id);
		acceptCheckBox = (CheckBox) findViewById(R.id.cb_account_accept);
		agreementView = (TextView) findViewById(R.id.account_tv_agreement);

		// Starts ticked, so the user must untick it to be blocked by the agreement check in
		// onClick.
		acceptCheckBox.setChecked(true);
		Spannable text = new SpannableString(getResources().getString(
				R.string.account_accept_protol));
		// Underlines characters 4 through 11 (end index 12 is exclusive). The resource string
		// needs at least 12 characters, or setSpan throws IndexOutOfBoundsException.
		text.setSpan(new UnderlineSpan(), 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementView.setOnFocusChangeListener(new PasswordFocusListener(this, text));
		agreementView.setOnClickListener(this);

		popupContent = LayoutInflater.from(this).inflate(R.layout.popwindow_account_agreement,
				null);
		agreementWebView = (WebView) popupContent.findViewById(R.id.agreement_wv_content);
		agreementWebView.loadUrl("file:///android_asset/wangsuagreement.htm");
		// -1 is MATCH_PARENT for both width and height, so the popup fills the screen; true makes
		// it focusable.
		agreementPopup = new PopupWindow(popupContent, -1, -1, true);
		// On older platform versions a PopupWindow needs a background before outside touches or
		// back will dismiss it.
		agreementPopup.setBackgroundDrawable(new BitmapDrawable());
		agreementPopup.setOutsideTouchable(true);

	}

	/** 验证手机号是否合法 */
	private boolean validatePhone() {
		boolean result = false;
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast(context, "手机号码不能为空");
		} else if (!ValidateUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast(context, "请输入正确的手机号码");
		} else {
			result = true;
		}
		return result;

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_account_seccode) {
			// The checkbox is checked before the phone number, so an unticked box shows the
			// agreement toast even when the number is invalid.
			if (acceptCheckBox.isChecked()) {
				if (validatePhone()) {
					sendSmsCode();
				}
			} else {
				ToastUtils.showToast(context, "请同意用户注册协议");
			}

		} else if (id == R.id.account_tv_agreement) {
			agreementPopup.showAtLocation(agreementView, Gravity.CENTER, 0, 0);
			// Hides the keyboard opened for phoneInput so it does not cover the popup.
			KeyboardUtils.hideKeyboard(phoneInput, context);
		}
	}

	private void sendSmsCode() {
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.setDismissible(false);
		loadingDialog.show();

		String phone = phoneInput.getText().toString().trim();
		// phone_type 1 requests a "BINDING_PHONE" code; every other value requests a "REGISTER"
		// code.
		final String type = (phoneType == 1) ? "BINDING_PHONE" : "REGISTER";
		ApiController.getVerificationCode(this, type, phone, new NextStepCallback(this,
				loadingDialog, phone));

	}

}
