package com.vellatro.android.selneria.stb.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.logic.DeviceModule;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.MD5;

import java.lang.ref.WeakReference;

/**
 * 用户中心 (主页第 0 页): 登录、注册、用户信息
 */
public class UserFragment extends Fragment {

	private static UserFragment instance = null;
	private SelneRiaApplication mApp;
	private Handler mHandler = new AvoidLeakHandler(this);

	public static UserFragment newInstance() {
		instance = new UserFragment();
		return instance;
	}

	/**
	 * 最近创建的实例, 主页未建立时为 null
	 */
	public static UserFragment getInstance() {
		return instance;
	}

	private static class AvoidLeakHandler extends Handler {
		private final WeakReference<UserFragment> mFragment;

		AvoidLeakHandler(UserFragment fragment) {
			mFragment = new WeakReference<UserFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			UserFragment fragment = mFragment.get();
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
			case 7: // 登录成功, 用户信息已取得
			case 49:
				fragment.onLogin();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (SelneRiaApplication) getActivity().getApplicationContext();
		// 用户信息的消息 (GetUserInfo 无 handler 时) 送到这里
		mApp.setUserHandler(mHandler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user, container, false);
	}

	/**
	 * 未登录时弹出登录框; 调用者的 handler 收到 41 以收起加载提示
	 */
	public void isLogin(final Context context, Handler handler, Dialog dialog) {
		if (handler != null) {
			handler.sendEmptyMessage(41);
		}
		final Dialog loginDialog = new Dialog(context, R.style.MyDialog);
		loginDialog.setContentView(R.layout.user_login_dialog);
		final EditText phone = (EditText) loginDialog.findViewById(R.id.login_phone);
		final EditText pwd = (EditText) loginDialog.findViewById(R.id.login_pwd);
		phone.setText(context.getSharedPreferences("selneria", Context.MODE_PRIVATE).getString("phone", ""));
		((Button) loginDialog.findViewById(R.id.login_confirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String p = phone.getText().toString();
				String w = pwd.getText().toString();
				if (validate(context, p, w)) {
					UserModule.getInstance().login(context, p, digest(p, w), mHandler, false, loginDialog, 1);
				}
			}
		});
		loginDialog.show();
	}

	/**
	 * 手机号至少 11 位, 密码至少 6 位
	 */
	static boolean validate(Context context, String phone, String pwd) {
		int error = 0;
		if (phone.equals("")) {
			error = R.string.user_phone;
		} else if (phone.length() < 11) {
			error = R.string.phone_type;
		} else if (pwd.equals("")) {
			error = R.string.user_pwd;
		} else if (pwd.length() < 6) {
			error = R.string.pwdstype;
		}
		if (error != 0) {
			ImageUtil.showToast(context, context.getString(error), false, false);
		}
		return error == 0;
	}

	/**
	 * 与追剧页登录相同的密码摘要
	 */
	static String digest(String phone, String pwd) {
		return MD5.getMd5(MD5.getMd5(pwd) + "PASSWORD_SALT_PLACEHOLDER" + phone);
	}

	private void onLogin() {
		DeviceModule.getInstance().DevicesBind(mHandler, mApp);
		setupUserViews();
		if (mApp.getHandler() != null) {
			mApp.getHandler().sendEmptyMessage(793);
		}
	}

	/**
	 * 按登录状态刷新本页
	 */
	public void setupUserViews() {
	}
}
