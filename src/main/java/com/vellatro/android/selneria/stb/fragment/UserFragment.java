/*
 * User-centre page of the main screen. Some buttons act here (login, register, play time,
 * favourites, pay list); the others post a message number to the application handler, which is
 * handled in MainActivity and leads back into this fragment's public methods. Network results come
 * back through AvoidLeakHandler as message codes and become view refreshes or dialogs. Login state
 * combines the isLogin preference with the application's token and user, and a preference listener
 * redraws the page when the flag changes. Every form goes through form(), which closes the
 * previous one, so only one form dialog is open at a time.
 */
package com.vellatro.android.selneria.stb.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.activities.MainActivity;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.PayData;
import com.vellatro.android.selneria.stb.entity.PayDataList;
import com.vellatro.android.selneria.stb.entity.User;
import com.vellatro.android.selneria.stb.entity.YunPay;
import com.vellatro.android.selneria.stb.entity.alipay.AlipayPointResult;
import com.vellatro.android.selneria.stb.entity.user.FavoriteItem;
import com.vellatro.android.selneria.stb.entity.user.FavoriteListResult;
import com.vellatro.android.selneria.stb.logic.DeviceModule;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.MD5;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

import java.lang.ref.WeakReference;

/**
 * 用户中心 (主页第 0 页): 登录、注册、用户信息、VIP、修改密码、退出登录、观看时长、收藏、充值记录、二维码充值说明、余额
 */
public class UserFragment extends Fragment {

	/**
	 * Set by newInstance and read through getInstance, so other classes reach the most recently
	 * created page.
	 */
	private static UserFragment instance = null;
	private SelneRiaApplication mApp;
	/**
	 * One per fragment; it is handed to the application in onCreate and to every UserModule call
	 * made here, so their results land in handleMessage.
	 */
	private Handler mHandler = new AvoidLeakHandler(this);
	private View mRoot;
	/**
	 * The login, register, forgot-password or change-password dialog currently open; form()
	 * dismisses it before building the next.
	 */
	private Dialog mFormDialog;
	/**
	 * Kept so that payViewData can fill the pay-record dialog after it has been shown.
	 */
	private MyDialog mPayDialog;
	/**
	 * The QR top-up dialog; askTrade polls only while it is showing, so closing it ends the
	 * polling.
	 */
	private MyDialog mTopupDialog;
	/** 登录状态 (isLogin) 改变时刷新本页; 须强引用, SharedPreferences 只弱引用监听者 */
	private final SharedPreferences.OnSharedPreferenceChangeListener mLoginListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// Other keys in the same preferences file are ignored.
			if ("isLogin".equals(key)) {
				setupUserViews();
			}
		}
	};

	public static UserFragment newInstance() {
		// Each call replaces the static instance, so getInstance always returns the newest page.
		instance = new UserFragment();
		return instance;
	}

	/**
	 * 最近创建的实例, 主页未建立时为 null
	 */
	public static UserFragment getInstance() {
		return instance;
	}

	/**
	 * Holds the fragment weakly, so pending messages and the two-second poll do not keep a
	 * destroyed fragment alive; messages that arrive after it has been collected are dropped.
	 */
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
			case 7: // 登录成功或充值已付款 (ewmTradeQuery), 用户信息已取得
				fragment.onLogin();
				break;
			case 49: // 用户信息已更新
				fragment.setupUserViews();
				break;
			case 28: // 密码已重置
				fragment.dismissForm();
				break;
			case 94: // 收藏列表, 经主页的消息处理 (790) 显示
				fragment.mApp.getHandler().obtainMessage(790, msg.obj).sendToTarget();
				break;
			case 90: // 二维码充值说明
				// Reads getData() without a check, so this message must carry a response with a
				// data object.
				fragment.showMessage(((AlipayPointResult) msg.obj).getData().getDescription());
				break;
			case 789: // 充值二维码 (zfbErWeiMa)
				// The YunPay travels in obj, while the price and type travel in the message's
				// Bundle.
				fragment.showTopup((YunPay) msg.obj, msg.getData().getDouble("price"), msg.getData().getInt("type"));
				break;
			case 795: // 尚未付款
				// Re-arms the two-second poll for the same trade number.
				fragment.askTrade(msg.getData().getString("outTradeNo"), msg.getData().getInt("type"));
				break;
			case 794: // 已付款; 新余额随用户信息 (7) 显示在本页
				// Closing the QR dialog also stops any poll still queued, because askTrade checks
				// isShowing before asking.
				fragment.mTopupDialog.dismiss();
				fragment.showMessage(fragment.getString(R.string.zfb_suc));
				break;
			case 800: // 余额
				// Shows the balance the application holds, not a value taken from the message.
				fragment.showMessage(fragment.getString(R.string.user_ye) + fragment.mApp.getUser_2().getBalance()
						+ fragment.getString(R.string.maobi));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application object owns the shared handler, token and user, and these outlive this
		// fragment.
		mApp = (SelneRiaApplication) getActivity().getApplicationContext();
		// 用户信息的消息 (GetUserInfo 无 handler 时) 送到这里
		mApp.setUserHandler(mHandler);
		// Registered in onCreate and removed in onDestroy, so the listener spans the fragment's
		// whole life, not just its view's.
		prefs().registerOnSharedPreferenceChangeListener(mLoginListener);
	}

	@Override
	public void onDestroy() {
		prefs().unregisterOnSharedPreferenceChangeListener(mLoginListener);
		super.onDestroy();
	}

	private SharedPreferences prefs() {
		// The same preferences file holds isLogin and the phone number that pre-fills the login
		// form.
		return mApp.getSharedPreferences("selneria", Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept because setupUserViews and the other methods look views up in it; before this runs
		// it is null and setupUserViews returns early.
		mRoot = inflater.inflate(R.layout.user, container, false);
		click(R.id.user_btn_login, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes mHandler, so message 41 goes to this fragment, whose switch ignores it.
				isLogin(getActivity(), mHandler, null);
			}
		});
		click(R.id.user_btn_regist, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens with empty fields and no parent dialog to close.
				setupRegistView(getActivity(), null, null, null, 1);
			}
		});
		// 以下经主页的消息处理 (MainActivity) 打开
		sendOnClick(R.id.user_btn_info, 777);
		sendOnClick(R.id.user_btn_vip, 783);
		sendOnClick(R.id.user_btn_pwd, 784);
		sendOnClick(R.id.user_btn_about, 782);
		sendOnClick(R.id.user_btn_qr_pay, 803);
		sendOnClick(R.id.user_btn_balance, 805);
		click(R.id.user_btn_play_time, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The play-time result goes to the application handler, not to this fragment's.
				UserModule.getInstance().userPlayTime(getActivity(), mApp.getUserToken(), mApp.getHandler());
			}
		});
		click(R.id.user_btn_favorite, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The favourites result comes back here as 94 and is passed on to the main screen.
				UserModule.getInstance().UserFavoriteInfo(getActivity(), 1, mHandler, mApp.getUserToken(), 1);
			}
		});
		click(R.id.user_btn_pay_list, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pay-list result goes to the application handler.
				UserModule.getInstance().PayList(getActivity(), mApp.getHandler(), mApp.getUserToken(), 1, true);
			}
		});
		click(R.id.user_btn_logout, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).mshowLogoutDialog(getActivity());
			}
		});
		// Draws the current state now; later changes arrive through the preference listener and
		// message 49.
		setupUserViews();
		return mRoot;
	}

	private void click(int id, View.OnClickListener listener) {
		// Every id passed here must exist in the inflated layout, or findViewById returns null and
		// the call throws.
		mRoot.findViewById(id).setOnClickListener(listener);
	}

	private void sendOnClick(int id, final int what) {
		click(id, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the number is sent; nothing from this page travels with it.
				mApp.getHandler().sendEmptyMessage(what);
			}
		});
	}

	private boolean loggedIn() {
		// All three conditions must hold: setupUserViews dereferences the user and the requests
		// need the token, so the flag alone is not enough.
		return prefs().getBoolean("isLogin", false) && mApp.getUserToken() != null && mApp.getUser_2() != null;
	}

	/**
	 * 按登录状态刷新本页
	 */
	public void setupUserViews() {
		// The listener and handler messages can arrive before onCreateView has built the page.
		if (mRoot == null) {
			return;
		}
		boolean in = loggedIn();
		User user = mApp.getUser_2();
		// Shows the nickname, or the phone number when the nickname is null or blank.
		setText(R.id.user_name, !in ? getString(R.string.user_not_login)
				: user.getNickname() == null || user.getNickname().trim().isEmpty() ? user.getMobile() : user.getNickname());
		setText(R.id.user_phone, in ? getString(R.string.user_zhanghao) + user.getMobile() : "");
		// VIP text appears only for level 1 with an expiry time; substring(0, 10) keeps the first
		// ten characters, so the expiry string must be at least that long.
		setText(R.id.user_vip, !in ? "" : user.getVipLevel() == 1 && user.getVipExpiryTime() != null
				? user.getVipExpiryTime().substring(0, 10) + getString(R.string.vip_time) : getString(R.string.user_vip_none));
		setText(R.id.user_balance, in ? getString(R.string.user_ye) + user.getBalance() + getString(R.string.maobi) : "");
		// The two sets are always set to opposite visibility, so exactly one of them is on screen.
		int[] outButtons = { R.id.user_btn_login, R.id.user_btn_regist };
		int[] inButtons = { R.id.user_btn_info, R.id.user_btn_vip, R.id.user_btn_pwd, R.id.user_btn_logout, R.id.user_btn_play_time,
				R.id.user_btn_favorite, R.id.user_btn_pay_list, R.id.user_btn_qr_pay, R.id.user_btn_balance };
		for (int id : outButtons) {
			mRoot.findViewById(id).setVisibility(in ? View.GONE : View.VISIBLE);
		}
		for (int id : inButtons) {
			mRoot.findViewById(id).setVisibility(in ? View.VISIBLE : View.GONE);
		}
	}

	private void setText(int id, String text) {
		((TextView) mRoot.findViewById(id)).setText(text);
	}

	public void refrashUserIcon(Context context) {
		setupUserViews();
	}

	/**
	 * 未登录时弹出登录框; 调用者的 handler 收到 41 以收起加载提示
	 */
	public void isLogin(final Context context, Handler handler, Dialog dialog) {
		// A null handler skips the message, as happens when showUserInfo and showVipList call
		// this.
		if (handler != null) {
			handler.sendEmptyMessage(41);
		}
		final Dialog loginDialog = form(context, R.layout.user_login_dialog);
		final EditText phone = (EditText) loginDialog.findViewById(R.id.login_phone);
		final EditText pwd = (EditText) loginDialog.findViewById(R.id.login_pwd);
		// Pre-fills the last saved phone number, or nothing when none has been saved.
		phone.setText(prefs().getString("phone", ""));
		loginDialog.findViewById(R.id.login_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String p = phone.getText().toString();
				String w = pwd.getText().toString();
				// Only input that passes validate is sent, and login receives the digest, not the
				// typed password.
				if (validate(context, p, w)) {
					UserModule.getInstance().login(context, p, digest(p, w), mHandler, false, loginDialog, 1);
				}
			}
		});
		loginDialog.findViewById(R.id.login_regist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the login dialog as parent and carries over the typed phone; form()
				// closes the login dialog as the register one opens.
				setupRegistView(context, loginDialog, phone.getText().toString(), null, 1);
			}
		});
		loginDialog.show();
	}

	private Dialog form(Context context, int layout) {
		// Closing first keeps at most one form on screen and makes mFormDialog always point at the
		// newest form for dismissForm.
		dismissForm();
		mFormDialog = new Dialog(context, R.style.MyDialog);
		mFormDialog.setContentView(layout);
		return mFormDialog;
	}

	private void dismissForm() {
		// Does nothing when no form exists or the form is already closed.
		if (mFormDialog != null && mFormDialog.isShowing()) {
			mFormDialog.dismiss();
		}
	}

	/**
	 * 手机号至少 11 位, 密码至少 6 位
	 */
	static boolean validate(Context context, String phone, String pwd) {
		// The checks run in order and stop at the first failure, so only one toast shows; for
		// example, phone 12345 with an empty password reports the phone length, not the password.
		int error = 0;
		if (phone.equals("")) {
			error = R.string.user_phone;
		} else if (phone.length() < 11) {
			// Only the length is checked: any 11 or more characters pass, whether or not they are
			// digits.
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
		// The password's MD5, followed by a fixed string and the phone, is hashed again; the same
		// phone and password always give the same digest, and changing the phone changes it.
		return MD5.getMd5(MD5.getMd5(pwd) + "PASSWORD_SALT_PLACEHOLDER" + phone);
	}

	private void onLogin() {
		// Runs on message 7, so it follows a paid top-up as well as a login.
		dismissForm();
		DeviceModule.getInstance().DevicesBind(mHandler, mApp);
		setupUserViews();
		// If the application has no handler, the main screen is not told.
		if (mApp.getHandler() != null) {
			mApp.getHandler().sendEmptyMessage(793);
		}
	}

	/**
	 * 注册: 手机号、短信验证码、密码及优惠码; 成功后自动登录
	 * @param parent 注册成功后一并关闭的对话框
	 * @param mode 1 新用户注册, 2 试用注册
	 */
	public void setupRegistView(final Context context, final Dialog parent, String phoneText, String couponCode, int mode) {
		// form() closes whatever form was open, which here is normally the login dialog passed as
		// parent.
		final Dialog dialog = form(context, R.layout.user_regist_dialog);
		final EditText phone = (EditText) dialog.findViewById(R.id.regist_phone);
		final EditText code = (EditText) dialog.findViewById(R.id.regist_code);
		final EditText pwd = (EditText) dialog.findViewById(R.id.regist_pwd);
		final EditText coupon = (EditText) dialog.findViewById(R.id.regist_coupon);
		phone.setText(phoneText);
		coupon.setText(couponCode);
		dialog.findViewById(R.id.regist_get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserModule.getInstance().PhoneIfRegist(context, phone.getText().toString(), mHandler, true);
			}
		});
		dialog.findViewById(R.id.regist_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String p = phone.getText().toString();
				String w = pwd.getText().toString();
				if (validate(context, p, w)) {
					// The promoter and client values come from the application, not from the form.
					UserModule.getInstance().ToRegist(context, p, digest(p, w), coupon.getText().toString(),
							code.getText().toString(), mApp.getPromoter(), mApp.getClient(), mHandler, dialog, parent);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 忘记密码: 短信验证码后重设密码
	 */
	public void showForgetView(final Context context, int mode, Dialog parent, String phoneText) {
		// The parent is closed directly here, because form() closes it only when it is the current
		// form.
		if (parent != null) {
			parent.dismiss();
		}
		final Dialog dialog = form(context, R.layout.user_regist_dialog);
		final EditText phone = (EditText) dialog.findViewById(R.id.regist_phone);
		final EditText code = (EditText) dialog.findViewById(R.id.regist_code);
		final EditText pwd = (EditText) dialog.findViewById(R.id.regist_pwd);
		// Reuses the register layout with the coupon field hidden.
		dialog.findViewById(R.id.regist_coupon).setVisibility(View.GONE);
		phone.setText(phoneText);
		dialog.findViewById(R.id.regist_get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserModule.getInstance().PhoneIfRegist(context, phone.getText().toString(), mHandler, false);
			}
		});
		dialog.findViewById(R.id.regist_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String p = phone.getText().toString();
				String w = pwd.getText().toString();
				if (validate(context, p, w)) {
					// Success arrives as message 28, which closes this form.
					UserModule.getInstance().forgetPassword(context, p, code.getText().toString(), digest(p, w), mHandler);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 修改密码: 原密码、新密码及确认
	 */
	public void userChangePwd(final Context context) {
		final Dialog dialog = form(context, R.layout.user_changepwd);
		dialog.findViewById(R.id.change_pwd_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone comes from the application, not from a field, and goes into both the
				// old and the new digest.
				String phone = mApp.getUserPhone();
				String old = ((EditText) dialog.findViewById(R.id.oldPwd)).getText().toString();
				String pwd = ((EditText) dialog.findViewById(R.id.newPwd)).getText().toString();
				String confirm = ((EditText) dialog.findViewById(R.id.change_confirm_Pwd)).getText().toString();
				// The mismatch check runs before validate, so a short mismatched pair reports the
				// mismatch.
				if (!pwd.equals(confirm)) {
					ImageUtil.showToast(context, context.getString(R.string.pwd_not_same), false, false);
				} else if (validate(context, phone, pwd)) {
					// Only the new password is length-checked; the old one is just digested.
					UserModule.getInstance().ChangePwd(context, mApp.getUserToken(), digest(phone, old), digest(phone, pwd), dialog);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Every one-button message on this page goes through here; the returned dialog lets showTopup
	 * attach the QR image and keep track of it.
	 */
	private MyDialog showMessage(String text) {
		MyDialog dialog = new MyDialog(getActivity(), R.style.MyDialog);
		dialog.show();
		dialog.setMessage(text, false, 1);
		dialog.setBtnLeft(getString(R.string.yes), null);
		dialog.hindBtnRight();
		return dialog;
	}

	public void showUserInfo(Context context) {
		User user = mApp.getUser_2();
		// When not logged in, the login form opens instead.
		if (!loggedIn()) {
			isLogin(context, null, null);
			return;
		}
		// Reuses the VIP line already drawn on the page instead of building it again.
		showMessage(getString(R.string.user_zhanghao) + user.getMobile() + "\n" + ((TextView) mRoot.findViewById(R.id.user_vip)).getText()
				+ "\n" + getString(R.string.user_ye) + user.getBalance() + getString(R.string.maobi));
	}

	/**
	 * 重新读取用户信息 (消息 49)
	 */
	public void GetUserInfoFragment(Context context) {
		UserModule.getInstance().GetUserInfo(context, mApp.getUserToken(), mHandler, false, true, 0);
	}

	public void showAboutSelneria(Context context) {
		showMessage(getString(R.string.app_name) + " " + getString(R.string.selneria_version) + "V"
				+ UserModule.getSelneriaVersion(context));
	}

	public void showVipList(String contentGuid) {
		if (loggedIn()) {
			((MainActivity) getActivity()).showVipList(contentGuid);
		} else {
			isLogin(getActivity(), null, null);
		}
	}

	/**
	 * 余额不足: 扫码充值需充值的猫币 (二维码 789, 交易状态 794/795)
	 */
	public void Zfb_PayIndeed(Context context, Double czPoint, int type, String vipGuid, double points, Dialog dialog) {
		// The caller's dialog closes before the QR request goes out.
		if (dialog != null) {
			dialog.dismiss();
		}
		// The QR comes back as message 789, with the price and type in its Bundle.
		UserModule.getInstance().zfbErWeiMa(context, mHandler, mApp.getUserToken(), czPoint, vipGuid, points);
	}

	private void showTopup(YunPay pay, double price, int type) {
		// The price is formatted to two decimals; 12.5 shows as 12.50.
		mTopupDialog = showMessage(getString(R.string.yun_payfail) + "\n" + getString(R.string.add_pay)
				+ String.format("%.2f", price) + getString(R.string.maobi));
		try {
			// The 300 by 300 QR bitmap sits above the message text; if building it throws, the
			// dialog stays without the image.
			mTopupDialog.getMessageTv().setCompoundDrawablesWithIntrinsicBounds(null,
					new BitmapDrawable(getResources(), ImageUtil.createTwoQRCode(pay.getQrCode(), 300, 300)), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Schedules the first status check two seconds from now.
		askTrade(pay.getOutTradeNo(), type);
	}

	/**
	 * 两秒后问交易状态, 直到付款或面板关闭
	 */
	private void askTrade(final String outTradeNo, final int type) {
		// Each run asks once; a 795 reply calls this again, so polling continues every two seconds
		// until a 794 reply arrives or the dialog closes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Checked when the Runnable runs, so closing the dialog between posts ends the
				// chain.
				if (mTopupDialog.isShowing()) {
					UserModule.getInstance().ewmTradeQuery(getActivity(), mApp.getUserToken(), outTradeNo, mHandler, type);
				}
			}
		}, 2000);
	}

	/**
	 * 电视版: 1 二维码充值说明, 2 余额
	 */
	public void showEWMandYBforTV(int type) {
		// Any type other than 1 asks for the balance.
		if (type == 1) {
			UserModule.getInstance().zfbPoints(getActivity(), mHandler);
		} else {
			UserModule.getInstance().postBalance(getActivity(), mApp.getUserToken(), mHandler);
		}
	}

	public void showPlayTime(Context context, User user) {
		// The four numbers fill the play_time string in order: day, week, month, total.
		showMessage(getString(R.string.play_time, user.getDay(), user.getWeek(), user.getMonth(), user.getTotal()));
	}

	public void showUserFavorite2(Context context, FavoriteListResult result) {
		StringBuilder text = new StringBuilder();
		// One title per line; trim drops the last newline, and an empty list shows an empty
		// message.
		for (FavoriteItem item : result.getData().getList()) {
			text.append(item.getContentTitle()).append('\n');
		}
		showMessage(text.toString().trim());
	}

	/**
	 * 充值记录
	 */
	public void showPayViews(Context context, PayDataList list) {
		mPayDialog = new MyDialog(context, R.style.MyDialog);
		mPayDialog.show();
		mPayDialog.setBtnLeft(getString(R.string.yes), null);
		mPayDialog.hindBtnRight();
		// The text is filled after the dialog is built, so payViewData can be called again on the
		// same dialog.
		payViewData(list);
	}

	public void payViewData(PayDataList list) {
		StringBuilder text = new StringBuilder();
		for (PayData pay : list.getPaylist()) {
			// Each line reads time, type, points and the currency word, separated by two spaces.
			text.append(pay.createTime).append("  ").append(pay.type).append("  ").append(pay.points)
					.append(getString(R.string.maobi)).append('\n');
		}
		// Without a dialog the text is built but not shown.
		if (mPayDialog != null) {
			mPayDialog.setMessage(text.toString().trim(), false, 1);
		}
	}

	/**
	 * 方向键上: 焦点从本页回到顶部的用户图标
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, View tabView) {
		// Acts only when focus is inside this page; otherwise the key is left to the caller.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mRoot != null && mRoot.hasFocus()) {
			tabView.requestFocus();
			return true;
		}
		return false;
	}
}
