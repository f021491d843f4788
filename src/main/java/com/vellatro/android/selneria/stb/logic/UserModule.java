/*
 * Singleton that runs the account, top-up, purchase and history requests of the app against one
 * backend through HttpUtil. Each method first checks NetworkUtil.isOnline and builds a JSON body
 * from its arguments, the application's promoter and client, and the player's device info. Most
 * methods then show a loading toast and post the body. The callback parses the reply with a shared
 * parser object (User, PayDataList, PlayDataList, YunPay) or with fastjson, then reports through
 * numbered Handler messages, toasts, or both. Session state lives in two places that the login
 * paths keep in step: the SelneRiaApplication object (token, login flag, user) and the "selneria"
 * SharedPreferences keys phone, password, isLogin and token. Every login path and several payment
 * paths end by calling GetUserInfo, which delivers the fresh User to a handler.
 */
package com.vellatro.android.selneria.stb.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.json.DoJson;
import com.vellatro.android.selneria.stb.entity.alipay.AlipayPayTradeReData;
import com.json.alipay.AlipayPayTradeResult;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.PayDataList;
import com.vellatro.android.selneria.stb.entity.PlayDataList;
import com.vellatro.android.selneria.stb.entity.Tips;
import com.vellatro.android.selneria.stb.entity.TipsData;
import com.vellatro.android.selneria.stb.entity.User;
import com.vellatro.android.selneria.stb.entity.YunPay;
import com.vellatro.android.selneria.stb.entity.alipay.AlipayPointResult;
import com.vellatro.android.selneria.stb.entity.user.BuylistResult;
import com.vellatro.android.selneria.stb.entity.user.FavoriteListResult;
import com.vellatro.android.selneria.stb.fragment.UserFragment;
import com.vellatro.android.selneria.stb.utils.HttpResponseHandler;
import com.vellatro.android.selneria.stb.utils.HttpUtil;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.MD5;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.beans.DeviceInfo;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per process via getInstance. Its parser fields are reused by every request
 * callback, and mApp is reassigned to the application object inside callbacks before each use.
 */
public class UserModule {
	/**
	 * Created lazily on the first getInstance call; nothing else in this class assigns it.
	 */
	private static UserModule instance;

	/**
	 * mUser, mPayDataList, mPlayDataList and mYunPay are used only as parsers: callbacks call
	 * their parse methods and act on the object returned, never on the field itself.
	 */
	private User mUser = new User();
	/**
	 * Reassigned from context.getApplicationContext() inside callbacks just before use, so no
	 * method relies on a value left by an earlier call.
	 */
	private SelneRiaApplication mApp;
	private PayDataList mPayDataList = new PayDataList();
	private PlayDataList mPlayDataList = new PlayDataList();
	/**
	 * mYunPay parses every payment reply here: orders through parse, trade results through
	 * parseInfo, and QR code replies through erWeiMaInfo.
	 */
	private YunPay mYunPay = new YunPay();
	static Context Context;
	/**
	 * Time in milliseconds of the last click that isFastDoubleClick accepted. It is static, so all
	 * callers share one window, and it starts at 0 so the first call is always accepted.
	 */
	private static long lastClickTime = 0;

	/**
	 * Returns the one shared instance, creating it on the first call; every later call gets the
	 * same object and therefore the same parser fields.
	 */
	public static UserModule getInstance() {
		if (instance == null) {
			instance = new UserModule();
		}
		return instance;
	}

	/**
	 * Decides at start-up how to resume a session from the preferences file and reports the choice
	 * to mHandler. A saved password login takes priority: mHandler gets 79 and autoLogin replays
	 * the stored phone and password. With no saved login, 792 is sent when no anonymous token is
	 * stored and 16 when one is.
	 */
	public void isLocalLogin(Context c, Handler mHandler) {
		// Same file and keys that login, pushLogin, autoLogin and noRegistLogin write, so this
		// reads back whatever the last of them saved.
		SharedPreferences sharedPreferences = c.getSharedPreferences("selneria", Context.MODE_PRIVATE);
		// Defaults when a key is absent: not logged in, empty phone and password, and a null
		// token.
		Boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
		String phone = sharedPreferences.getString("phone", "");
		String pwd = sharedPreferences.getString("password", "");
		String isToken = sharedPreferences.getString("token", null);

		// autoLogin sends 79 again once the server answers or the request fails, so on this path
		// mHandler receives 79 twice.
		if (isLogin) {
			mHandler.sendEmptyMessage(79);
			UserModule.getInstance().autoLogin(c, phone, pwd, mHandler, isLogin, null);

		} else {
			// Within this class only noRegistLogin writes the token key, so this branch tells
			// whether an anonymous login has ever succeeded on this device.
			if (isToken == null) {
				LogUtil.logD("alexf", "noRegistLogin isToken ==null");
				mHandler.sendEmptyMessage(792);
			} else {
				Message msg = new Message();
				msg.what = 16;
				mHandler.sendMessage(msg);
			}

		}
	}

	// 注册界面一键注册按钮
	public void ToRegist(final Context context, final String ePhone, final String ePwd, final String eYhm, String eYzm, String promoter,
			String client, final Handler handler, final Dialog dialog, final Dialog logindialog) {
		// Registers a phone account while online; offline it only shows the network toast. On
		// server errorCode "0" it closes both dialogs and chains straight into login with the same
		// phone and password, isLogin false and type 1. The caller's handler therefore later
		// receives the GetUserInfo message 7 with arg1 1. Any other code shows the server's
		// errorMessage and leaves both dialogs open.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			// Device DRM id and model from the player library are added to nearly every request in
			// this class, so the server sees them with each call.
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("mobile", ePhone);
				jsonParams.put("password", ePwd);
				jsonParams.put("validateCode", eYzm);
				jsonParams.put("promoter", promoter);
				jsonParams.put("promoCode", eYhm);
				jsonParams.put("client", client);
				jsonParams.put("publishId", "selneria");
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Long-lived loading toast. The success callback cancels it before parsing, so a parse
			// error leaves no toast at all; the failure callback swaps it for the loseRegist
			// message.
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.isRegisting)); // 加载中
			toast.showToastAlong();
			HttpUtil.SendRequest("http://api.stbstore.example/user/register.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "===regist===" + response.toString());
					try {
						toast.cancel();
						JSONObject jb = new JSONObject(response);
						Message msg = new Message();
						try {
							// parse can throw IOException, caught just below; a JSONException from
							// building jb is caught by the outer block. Either way only the
							// loading toast has been cancelled and the user sees no result.
							User user = mUser.parse(jb);
							msg.obj = user;
							// errorCode is compared as a string, so the server must send "0"
							// exactly for the success branch to run.
							if (user.getErrorCode().equals("0")) {
								ImageUtil.showToast(context, context.getString(R.string.sucRegist), false, false);
								if (dialog != null) {
									dialog.dismiss();
								}
								if (logindialog != null) {
									logindialog.dismiss();
								}
								// 注册成功-登录
								login(context, ePhone, ePwd, handler, false, null, 1);
							} else {
								ImageUtil.showToast(context, user.getErrorMessage(), false, false);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					ToastUtils.showToast(context, context.getString(R.string.loseRegist), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}

	}

	// 登录
	public void login(final Context context, final String Phone, final String Pwd, final Handler handler, final Boolean isLogin,
			final Dialog dialog, final int type) {
		// Password login. On "0" the token, phone and password go into the application object and
		// the preferences file, which isLocalLogin later reads to log in again. GetUserInfo then
		// fetches the profile and sends 11 to handler when isLogin is true, otherwise 7, with arg1
		// set to type. Any other code sends 128 with no obj. handler is used without a null check,
		// so it must be non-null.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("mobile", Phone);
				jsonParams.put("password", Pwd);
				// promoter and client come from the application object; the cast requires the
				// application class to be SelneRiaApplication.
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doLogin));
			toast.showToastAlong();
			LogUtil.logD("alex", "putlogin=====" + Phone);
			HttpUtil.SendRequest("http://api.stbstore.example/user/login.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					toast.cancel();
					try {
						LogUtil.logD("alex", "loginsuc=====" + response);
						JSONObject jb = new JSONObject(response);
						User user = mUser.parse(jb);
						Message msg = new Message();
						msg.what = 128;
						if (user.getErrorCode().equals("0")) {
							if (dialog != null) {
								dialog.dismiss();
							}
							// The session is stored before GetUserInfo is called, so the
							// application already holds the token when the profile message
							// arrives.
							mApp = (SelneRiaApplication) context.getApplicationContext();
							mApp.setUserToken(user.getToken());
							mApp.setIsLogin(true);
							mApp.setUserPhone(Phone);
							mApp.setUserPwd(Pwd);
							SharedPreferences sp = context.getSharedPreferences("selneria", Context.MODE_PRIVATE);
							SharedPreferences.Editor e = sp.edit();
							e.putString("phone", Phone);
							e.putString("password", Pwd);
							e.putBoolean("isLogin", true);
							// commit writes synchronously, so the saved login is on disk before
							// the profile request starts.
							e.commit();
                            GetUserInfo(context, user.getToken(), handler, isLogin, false, type);

						} else if(user.getErrorCode().equals("103")){
                            handler.sendMessage(msg);
                            ImageUtil.showToast(context, context.getResources().getString(R.string.phonepwd_err), false, false);
                        }else {
                            handler.sendMessage(msg);
                            ImageUtil.showToast(context, user.getErrorMessage(), false, false);
                        }
					} catch (IOException e) {
						// Parse failures and transport failures both show the logout string toast
						// and send no handler message, unlike the 128 sent for server error codes.
						e.printStackTrace();
						ToastUtils.showToast(context, context.getString(R.string.logout), false, false);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(context, context.getString(R.string.logout), false, false);
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					ToastUtils.showToast(context, context.getString(R.string.logout), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// pushlogin
	public void pushLogin(final Context context, final String Phone, final String Pwd, final String appVersion,
			final Handler handler, final Boolean isLogin, final Dialog dialog) {
		// Variant of login that takes the version string from the caller and accepts a null
		// handler. The request always sends Pwd as given; only the stored copy may differ. On
		// success GetUserInfo runs with type 1, so the profile arrives as 11 or 7 with arg1 1. It
		// goes to handler, or to the application's user handler when handler is null.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("mobile", Phone);
				jsonParams.put("password", Pwd);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				// Unlike login, the version here is whatever the caller passes, not the installed
				// package's versionName.
				jsonParams.put("appVersion", appVersion);
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doLogin));
			toast.showToastAlong();
			LogUtil.logD("alex", "putlogin=====" + Phone);
			HttpUtil.SendRequest("http://api.stbstore.example/user/login.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					toast.cancel();
					try {
						LogUtil.logD("alex", "loginsuc=====" + response);
						JSONObject jb = new JSONObject(response);
						User user = mUser.parse(jb);
						Message msg = new Message();
						msg.what = 128;
						if (user.getErrorCode().equals("0")) {
							if (dialog != null) {
								dialog.dismiss();
							}
							mApp = (SelneRiaApplication) context.getApplicationContext();
							mApp.setUserToken(user.getToken());
							mApp.setIsLogin(true);
							mApp.setUserPhone(Phone);
							// transform_Pwd is the value stored in the application object and the
							// preferences; the server request above already used Pwd.
							String transform_Pwd = Pwd;
							// 无版本号时保存加盐后的密码摘要
							if ("".equals(appVersion)) {
								// When appVersion equals the empty string, the stored value is the
								// MD5 of the password, a fixed salt string and the phone, joined
								// in that order. Any other version stores the raw password.
								// autoLogin later sends whatever is stored as its password field.
								transform_Pwd = MD5.getMd5(Pwd + "$^i@#*Vm!all" + Phone);
							}

							mApp.setUserPwd(transform_Pwd);
							SharedPreferences sp = context.getSharedPreferences("selneria", Context.MODE_PRIVATE);
							SharedPreferences.Editor e = sp.edit();
							e.putString("phone", Phone);
							e.putString("password", transform_Pwd);
							e.putBoolean("isLogin", true);
							e.commit();
							GetUserInfo(context, user.getToken(), handler, isLogin, false, 1);
						} else if(user.getErrorCode().equals("103")){
							// handler is null-checked in both error branches because this method
							// may be called without one, and GetUserInfo has its own fallback.
							if(handler!=null){
								handler.sendMessage(msg);
							}
                            ImageUtil.showToast(context, context.getResources().getString(R.string.phonepwd_err), false, false);
                        }else {
							if(handler!=null){
								handler.sendMessage(msg);
							}
                            ImageUtil.showToast(context, user.getErrorMessage(), false, false);
                        }
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtils.showToast(context, context.getString(R.string.logout), false, false);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(context, context.getString(R.string.logout), false, false);
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					ToastUtils.showToast(context, context.getString(R.string.logout), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 自动登录
	public void autoLogin(final Context context, final String Phone, final String Pwd, final Handler handler,
			final Boolean isLogin, final Dialog dialog) {
		// Silent re-login with stored credentials: no loading toast, and offline it does nothing
		// at all, not even 79. handler gets 79 whenever the server answers and whenever the
		// request fails, before any parsing. On "0" the session is saved exactly as in login and
		// GetUserInfo runs with type 1.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("mobile", Phone);
				jsonParams.put("password", Pwd);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				// Sending 79 here does not stop the method; the request is still posted with the
				// fields added so far, and its callback sends 79 again.
				handler.sendEmptyMessage(79);
				e.printStackTrace();
			}
			HttpUtil.SendRequest("http://api.stbstore.example/user/login.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					handler.sendEmptyMessage(79);
					try {
						JSONObject jb = new JSONObject(response);
						User user = mUser.parse(jb);
						mApp = (SelneRiaApplication) context.getApplicationContext();
						// mApp is taken before the branch because both the success and the 103
						// paths write to it.
						if (user.getErrorCode().equals("0")) {
							if (dialog != null) {
								// cancel, unlike the dismiss used in the other login methods, also
								// fires the dialog's cancel listener if one is set.
								dialog.cancel();
							}
							mApp.setUserToken(user.getToken());
							mApp.setIsLogin(true);
							mApp.setUserPhone(Phone);
							mApp.setUserPwd(Pwd);
							SharedPreferences sp = context.getSharedPreferences("selneria", Context.MODE_PRIVATE);
							SharedPreferences.Editor e = sp.edit();
							e.putString("phone", Phone);
							e.putString("password", Pwd);
							e.putBoolean("isLogin", true);
							e.commit();
							GetUserInfo(context, user.getToken(), handler, isLogin, false, 1);

						} else if(user.getErrorCode().equals("103")){
							mApp.setIsLogin(false);
							mApp.setUser(null);
							mApp.setUserToken(null);
							mApp.setUserPwd(null);
							SharedPreferences sharedPreferences = context.getSharedPreferences("selneria", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("password", "");
							editor.putBoolean("isLogin", false);
							editor.commit();
							// Message 30 carries an empty profile: null name and picture, vip 0,
							// type 20. It goes to the application's handler when one is
							// registered, otherwise to the caller's.
							Message message = new Message();
							message.what = 30;
							Bundle bundle = new Bundle();
							bundle.putString("userName", null);
							bundle.putInt("vip", 0);
							bundle.putString("picImg", null);
							bundle.putInt("type", 20);
							message.setData(bundle);
							if (mApp.getHandler() == null) {
								handler.sendMessage(message);
							} else {
								mApp.getHandler().sendMessage(message);
							}
						}else{
                            // Other codes only toast; the saved session and the application state
                            // are left as they were.
                            ImageUtil.showToast(context, user.getErrorMessage(), false, false);
                        }
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					handler.sendEmptyMessage(79);
				}
			});
		}
	}

	// 登出
	public void Logout(final Activity Act, String token, final Handler handler) {
		// 提供token
		JSONObject jsonParams = new JSONObject();
		// Logout runs with no online check and never touches the local session itself. handler
		// receives 8 from every callback outcome: with the parsed User as obj when the reply
		// parses, otherwise empty. A failure while building the body sends an extra 8, and the
		// request still goes out.
		try {
			jsonParams.put("token", token);
		} catch (JSONException e) {
			handler.sendEmptyMessage(8);
			e.printStackTrace();
		}
		// The toast needs an Activity only as a Context; every callback path cancels it before
		// sending 8.
		final ToastUtils toast = new ToastUtils(Act, Act.getString(R.string.doLogout));
		toast.showToastAlong();
		HttpUtil.SendRequest("http://api.stbstore.example/user/logout.action", jsonParams.toString(), new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				toast.cancel();
				try {
					JSONObject jb = new JSONObject(response);
					User user = mUser.parse(jb);
					Message msg = new Message();
					msg.what = 8;
					msg.obj = user;
					handler.sendMessage(msg);
				} catch (IOException e) {
					handler.sendEmptyMessage(8);
					e.printStackTrace();
				} catch (JSONException e) {
					handler.sendEmptyMessage(8);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
				toast.cancel();
				handler.sendEmptyMessage(8);
			}
		});
	}

	// 改密
	public void ChangePwd(final Context context, String token, final String oldPwd, final String newPwd, final Dialog dialog) {
		// Changes the password. On "0" the new password replaces the stored one in both the
		// application object and preferences, so later autoLogin calls send it. The three password
		// fields in dialog are then emptied, which requires dialog to be non-null on that path.
		// 103 shows the wrong-old-password message; other codes show the server text.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("oldPassword", oldPwd);
				jsonParams.put("newPassword", newPwd);
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				// A failure here shows the failure toast, but the loading toast is still shown and
				// the request is still sent.
				ToastUtils.showToast(context, context.getString(R.string.fal_chanpwd), false, false);
				e.printStackTrace();
			}
			// 加载中
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doChangePW));
			toast.showToastAlong();

			HttpUtil.SendRequest("http://api.stbstore.example/user/updatePassword.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					toast.cancel();
					try {
						JSONObject jb = new JSONObject(response);
						User user = mUser.parse(jb);
						// Only this branch writes the new password; on any other code the old
						// stored password stays in place.
						if (user.getErrorCode().equals("0")) {
							ImageUtil.showToast(context, context.getString(R.string.suc_chanpwd), false, false);
							mApp = (SelneRiaApplication) context.getApplicationContext();
							mApp.setUserPwd(newPwd);
							SharedPreferences sp = context.getSharedPreferences("selneria", Context.MODE_PRIVATE);
							SharedPreferences.Editor e = sp.edit();
							e.putString("password", newPwd);
							e.commit();
							clearEditText(dialog);
						} else if(user.getErrorCode().equals("103")) {
							ImageUtil.showToast(context, context.getString(R.string.err_oldpwd), false, false);
						}else{
                            ImageUtil.showToast(context, user.getErrorMessage(), false, false);
                        }
					} catch (IOException e) {
						ToastUtils.showToast(context, context.getString(R.string.fal_chanpwd), false, false);
						e.printStackTrace();
					} catch (JSONException e) {
						ToastUtils.showToast(context, context.getString(R.string.fal_chanpwd), false, false);
						e.printStackTrace();
					}
				}

				// findViewById returns null when the dialog has no such view, so each field is
				// checked. The old-password field is cleared last and takes focus, leaving the
				// cursor at the first field after a successful change.
				private void clearEditText(Dialog dialog) {
					EditText oldPwd = (EditText) dialog.findViewById(R.id.oldPwd);
					EditText newPwd = (EditText) dialog.findViewById(R.id.newPwd);
					EditText confirmPwd = (EditText) dialog.findViewById(R.id.change_confirm_Pwd);
					if (newPwd != null) {
						newPwd.setText("");
					}
					if (confirmPwd != null) {
						confirmPwd.setText("");
					}
					if (oldPwd != null) {
						oldPwd.setText("");
						oldPwd.requestFocus(); // 光标至oldPwd
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					ToastUtils.showToast(context, context.getString(R.string.net_overtime), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}

	}

	// 注册-手机号码是否存在
	public void PhoneIfRegist(final Context context, final String phone, final Handler mHandler, final boolean isRegist) {
		// Checks whether the phone is already registered before any SMS code is requested;
		// isRegist decides which answer is an error. In registration mode a registered number
		// (101) stops with have_user. In the other mode an unregistered number stops with
		// have_no_user. The opposite case calls GetYzm. Any code other than 101, including server
		// errors, counts as unregistered. Example: isRegist false with reply 101 goes to GetYzm.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			try {
				jsonParams.put("mobile", phone);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// This toast is handed to GetYzm on the continuing paths, so it stays up across both
			// requests and GetYzm cancels it when the SMS reply arrives.
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doGetYZM));
			toast.showToastAlong();
			HttpUtil.SendRequest("http://api.stbstore.example/user/mobile.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "PhoneIfRegist" + response);
					try {
						JSONObject jb = new JSONObject(response);
						User user = mUser.parse(jb);
						if (user.getErrorCode().equals("101")) { // 存在该用户时返回101
							if (isRegist) {
								toast.cancel();
								ImageUtil.showToast(context, context.getString(R.string.have_user), false, false);
							} else {
								GetYzm(context, phone, mHandler, toast);
							}
						} else {
							if (!isRegist) { // 判断登录时不存在该用户
								toast.cancel();
								ImageUtil.showToast(context, context.getString(R.string.have_no_user), false, false);
							} else { // 注册时不存在该用户
								GetYzm(context, phone, mHandler, toast);
							}
						}
					} catch (IOException e) {
						// A parse failure cancels the loading toast and stops here; no SMS request
						// is made.
						e.printStackTrace();
						toast.cancel();
					} catch (JSONException e) {
						toast.cancel();
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					ToastUtils.showToast(context, context.getString(R.string.falpost_yzm), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 注册-获取验证码
	public void GetYzm(final Context context, String phone, final Handler mHandler, final ToastUtils toast) {
		// Requests an SMS code for phone. toast may be null when this is called directly; a
		// non-null one is cancelled on any reply or failure. On "0" mHandler gets 24 and a sent
		// toast shows; 110 shows the phone-format message; other codes show the server text.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			try {
				jsonParams.put("mobile", phone);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpUtil.SendRequest("http://api.stbstore.example/user/sms.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					if (toast != null) {
						toast.cancel();
					}
					LogUtil.logD("alex", "GetYzm==" + response);
					try {
						JSONObject jb = new JSONObject(response);
						User user = mUser.parse(jb);
						// mHandler is used without a null check on this path, so callers reaching
						// "0" must pass one.
						if (user.getErrorCode().equals("0")) {
							ImageUtil.showToast(context, context.getString(R.string.post_yzm), false, false);
							Message msg = new Message();
							msg.what = 24;
							mHandler.sendMessage(msg);
						} else if (user.getErrorCode().equals("110")) { // 输入手机号码有误
							ImageUtil.showToast(context, context.getString(R.string.phone_type), false, false);
						} else{
						    ImageUtil.showToast(context, user.getErrorMessage(), false, false);
                        }
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					if (toast != null) {
						toast.cancel();
					}
					ToastUtils.showNetConnectToast(context, false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 获取用户信息
	public void GetUserInfo(final Context context, String token, final Handler handler, final Boolean isLogin,
			final Boolean inUserInfo, final int type) {
		// Profile fetch that every login, voucher, VIP purchase and payment-confirmation path ends
		// in. Message id: 49 when inUserInfo, else 11 when isLogin, else 7; arg1 is type and obj
		// the User. Example: PayAdd passes isLogin false, inUserInfo false, type 2, giving what 7
		// with arg1 2. Both flags are Boolean and unboxed, so neither may be null.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			try {
				jsonParams.put("token", token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpUtil.SendRequest("http://api.stbstore.example/user/detail.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "userinfo===" + response.toString());
					try {
						JSONObject jb = new JSONObject(response);
						// parseUserInfo, not parse, reads this endpoint's fuller profile reply.
						User user = mUser.parseUserInfo(jb);
						if (user.getErrorCode().equals("0")) {
							SelneRiaApplication mApp = (SelneRiaApplication) context.getApplicationContext();
							// The application's user is replaced only when the code is "0"; on
							// error the previous user stays and only a toast shows.
							mApp.setUser(user);
							Message msg = new Message();
							if (inUserInfo) {
								msg.what = 49; // 从用户中心过来的消息
							} else {
								if (isLogin) {
									msg.what = 11;
								} else {
									msg.what = 7;
								}
							}
							msg.arg1 = type;
							msg.obj = user;
							// With no handler the message goes to the application's user handler,
							// which lets pushLogin and similar callers pass null.
							if (handler != null) {
								LogUtil.logD("alex", "showUserInfo=== handler != null==" + handler + "--what==" + msg.what);
								handler.sendMessage(msg);
							} else {
								LogUtil.logD("alex", "showUserInfo=== handler == null");
								SelneRiaApplication.getInstance().getUserHandler().sendMessage(msg);
							}
						} else {
							ImageUtil.showToast(context, user.getErrorMessage(), false, false);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					SelneRiaApplication mApp = (SelneRiaApplication) context.getApplicationContext();
					// Transport failure and the offline case both send 778 to the application's
					// handler, not the caller's; that handler must be registered or the call
					// throws.
					mApp.getHandler().sendEmptyMessage(778);
					ImageUtil.showToast(context, context.getString(R.string.net_overtime), false, false);
				}
			});
		} else {
			SelneRiaApplication mApp = (SelneRiaApplication) context.getApplicationContext();
			mApp.getHandler().sendEmptyMessage(778);
		}
	}

	// 修改用户资料
	public void ChangeUserInfo(final Activity Act) {
		// Posts the profile fields set below to the update endpoint and reports only by toast: "0"
		// shows suc_changeinfo, any other code fal_changeinfo. Transport failure does nothing.
		// editUserinfo posts caller-supplied fields to the same endpoint.
		if (NetworkUtil.isOnline(Act)) {
			JSONObject jsonParams = new JSONObject();
			try {
				jsonParams.put("token", "");
				jsonParams.put("nickname", "alex");
				jsonParams.put("email", "163");
				jsonParams.put("lang", "en");
				jsonParams.put("birthYear", "2014");
				jsonParams.put("gender", "male");
				jsonParams.put("address", "earth");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpUtil.SendRequest("http://api.stbstore.example/user/update.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jb = new JSONObject(response);
						User user = mUser.parse(jb);
						if (user.getErrorCode().equals("0")) {
							ImageUtil.showToast(Act, Act.getString(R.string.suc_changeinfo), false, false);
						} else {
							ImageUtil.showToast(Act, Act.getString(R.string.fal_changeinfo), false, false);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {

				}
			});
		} else {
			ToastUtils.showNetConnectToast(Act, false, false);
		}

	}

	// 播放明细
	public void PlayListInfo(Context context, int page, Handler mHandler, String token) {
		// Fetches one page of play history at 10 rows per page. On "0" the list is stored on the
		// application and sent as 23 with arg1 the requested page. Every failure, including a bad
		// code, a parse error or no response, sends 54 with no obj.
		if (NetworkUtil.isOnline(context)) {
			final SelneRiaApplication mApp = SelneRiaApplication.getInstance();
			mApp.getIsLogin();
			JSONObject jsonParams = new JSONObject();
			try {
				jsonParams.put("token", token);
				jsonParams.put("page", page);
				jsonParams.put("rows", 10);
			} catch (JSONException e) {
				mHandler.sendEmptyMessage(54);
				e.printStackTrace();
			}
			// Final copies give the anonymous callback fixed references to capture.
			final int fpage = page;
			final Handler fhandler = mHandler;
			final Context fcontext = context;
			LogUtil.logD("alex", "PlayListInfo input==" + jsonParams.toString());
			HttpUtil.SendRequest("http://api.stbstore.example/play/episodeList.action", jsonParams.toString(), new HttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "PlayListInfo suc==" + response);
					try {
						JSONObject jb = new JSONObject(response);
						PlayDataList playDataList = mPlayDataList.parsePlayList(jb);
						// The null check lets a missing list fall into the 54 branch; the error
						// toast there then reads the message from the same object.
						if (playDataList != null && playDataList.getErrorCode().equals("0")) {
							mApp.setPlayDataList(playDataList);
							Message msg = new Message();
							msg.what = 23;
							msg.obj = playDataList;
							msg.arg1 = fpage;
							fhandler.sendMessage(msg);
						} else {
							fhandler.sendEmptyMessage(54);
							ImageUtil.showToast(fcontext, playDataList.getErrorMessage(), false, false);
						}
					} catch (IOException e) {
						fhandler.sendEmptyMessage(54);
						e.printStackTrace();
					} catch (JSONException e) {
						fhandler.sendEmptyMessage(54);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					fhandler.sendEmptyMessage(54);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 收藏列表
	public void UserFavoriteInfo(Context context, int page, Handler mHandler, String token, int fromFav) {
		// Fetches one favourites page of 8 rows, but only while the application reports a login.
		// Otherwise it hands off to UserFragment.isLogin when that fragment instance exists, and
		// sends no message.
		if (NetworkUtil.isOnline(context)) {
			final SelneRiaApplication mApp = SelneRiaApplication.getInstance();
			Boolean isLogin = mApp.getIsLogin();
			if (isLogin) {
				JSONObject jsonParams = new JSONObject();
				try {
					jsonParams.put("token", token);
					jsonParams.put("page", page);
					jsonParams.put("rows", 8);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doPayList));
				// fromFav 2 suppresses the loading toast; the callbacks still call cancel on it
				// either way, so both cases share one path.
				if (fromFav != 2) {
					toast.showToastAlong();
				}
				final int fpage = page;
				final Handler fhandler = mHandler;
				final Context fcontext = context;

				final int ffromFav = fromFav;

				HttpUtil.SendRequest("http://api.stbstore.example/favorite/list.action", jsonParams.toString(), new HttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						if (toast != null) {
							toast.cancel();
						}
						LogUtil.logD("alex", "UserFavoriteInfo=" + response);
						if (response != null) {
							// Parsed with fastjson straight into FavoriteListResult instead of a
							// shared parser. A null response cancels the toast and sends no
							// message.
							FavoriteListResult favoriteList = JSON.parseObject(response, FavoriteListResult.class);

							if (favoriteList != null && favoriteList.getErrorCode().equals("0")) {
								Message msg = new Message();
								// 94 carries the result, the requested page in arg1, and fromFav
								// echoed back in arg2.
								msg.what = 94;
								msg.obj = favoriteList;
								msg.arg1 = fpage;
								msg.arg2 = ffromFav;
								fhandler.sendMessage(msg);
							} else {
								// A bad code sends 54, the same id PlayListInfo uses for its
								// failures.
								fhandler.sendEmptyMessage(54);
								ImageUtil.showToast(fcontext, favoriteList.getErrorMessage(), false, false);
							}
						}
					}

					@Override
					public void onFailure() {
						toast.cancel();
						fhandler.sendEmptyMessage(54);
					}
				});
			} else {
				UserFragment uf = UserFragment.getInstance();
				if (uf != null) {
					uf.isLogin(context, mHandler, null);
				}
			}
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 卡片添加
	public void PayAdd(final Context context, final Handler mHandler, String number, String pwd, final String token,
			final Dialog paydialog, final Dialog dialog) {
		// Redeems a voucher code and password. On "0" paydialog is dismissed, mHandler gets 798
		// with the parsed User, and then GetUserInfo refreshes the profile. mHandler therefore
		// later also receives 7 with arg1 2. Other codes only toast; transport failure shows
		// net_overtime.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("voucherCode", number);
				jsonParams.put("password", pwd);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 加载中
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doPayAdd));
			toast.showToastAlong();

			HttpUtil.SendRequest("http://api.stbstore.example/pay/add.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					toast.cancel();
					LogUtil.logD("alex", "PayAdd==" + response);
					try {
						JSONObject jb = new JSONObject(response);
						// parseBuyAdd, not parse, reads this endpoint's reply; its User is sent
						// as-is in 798.
						User user = mUser.parseBuyAdd(jb);
						if (user.getErrorCode().equals("0")) {
							if (paydialog != null) {
								paydialog.dismiss();
							}

							Message msg = new Message();
							msg.what = 798;
							msg.obj = user;
							mHandler.sendMessage(msg);

							// 获取用户信息
							GetUserInfo(context, token, mHandler, false, false, 2);

						} else {
							ImageUtil.showToast(context, user.getErrorMessage(), false, false);
						}

					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					ToastUtils.showToast(context, context.getString(R.string.net_overtime), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 充值列表
	public void PayList(final Context context, final Handler mHandler, String token, int mCurPage, boolean isFrist) {
		// Top-up history at 10 rows per page; rows goes as the string "10" here, while
		// PlayListInfo sends a number. isFrist picks 6 for the first load and 106 for later pages,
		// with arg1 the page. Every failure sends an empty 6, so a receiver tells it from a
		// first-page result by obj being null.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			try {
				jsonParams.put("token", token);
				jsonParams.put("page", mCurPage);
				jsonParams.put("rows", "10");
			} catch (JSONException e) {
				mHandler.sendEmptyMessage(6);
				e.printStackTrace();
			}
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doPayList));
			toast.showToastAlong();
			HttpUtil.SendRequest("http://api.stbstore.example/pay/list.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "PayList=" + response);
					toast.cancel();
					try {
						JSONObject jb = new JSONObject(response);
						PayDataList payDataList = mPayDataList.parsePayList(jb);
						// Here the parsed list is not null-checked before its code is read, unlike
						// PlayListInfo.
						if (payDataList.getErrorCode().equals("0")) {
							Message msg = new Message();
							if (isFrist) {
								msg.what = 6;
							} else {
								msg.what = 106;
							}
							msg.obj = payDataList;
							msg.arg1 = mCurPage;
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendEmptyMessage(6);
							ImageUtil.showToast(context, payDataList.getErrorMessage(), false, false);
						}
					} catch (IOException e) {
						mHandler.sendEmptyMessage(6);
						e.printStackTrace();
					} catch (JSONException e) {
						mHandler.sendEmptyMessage(6);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					mHandler.sendEmptyMessage(6);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 购买列表
	public void BuyVipList(final Context context, final Handler mHandler, final String token, final int mCurPage, final boolean isFrist) {
		// VIP purchase history, filtered by buyType vip with empty time bounds. isFrist picks 107
		// or 108, with arg1 the page. obj is the result's data rather than the whole result.
		// Failures send an empty 6, the same id PayList uses.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			try {
				jsonParams.put("token", token);
				jsonParams.put("page", mCurPage);
				jsonParams.put("rows", "10"); // 多大的页
				jsonParams.put("buyType", "vip");
				jsonParams.put("endTime", "");
				jsonParams.put("beginTime", "");
			} catch (JSONException e) {
				mHandler.sendEmptyMessage(6);
				e.printStackTrace();
			}
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doPayList));
			toast.showToastAlong();
			HttpUtil.SendRequest("http://api.stbstore.example/buy/list.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "BuyVipList==" + response);
					// A null or empty body sends nothing, and the loading toast is not cancelled
					// on that path.
					if (response != null && !response.isEmpty()) {
						BuylistResult buylistResult = null;
						// fastjson errors are caught so that a malformed body becomes a null
						// result and an empty 6.
						try {
							buylistResult = JSON.parseObject(response, BuylistResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						toast.cancel();
						if (buylistResult == null) {
							mHandler.sendEmptyMessage(6);
							return;
						}
						if (buylistResult.getErrorCode().equals("0")) {
							Message msg = new Message();
							if (isFrist) {
								msg.what = 107;
							} else {
								msg.what = 108;
							}
							msg.obj = buylistResult.getData();
							msg.arg1 = mCurPage;
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendEmptyMessage(6);
							ImageUtil.showToast(context, buylistResult.getErrorMessage(), false, false);
						}
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					mHandler.sendEmptyMessage(6);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}

	}

	public void BuyVip(final Context context, final Handler mHandler, String token, final String vipGuid, final double points,
			final Dialog dialog, final Dialog indialog, final Double cz_point) {
		// Buys a VIP plan with points. On "0" the balance and points from the reply go into the
		// application's user at once, the dialog closes, GetUserInfo refreshes the profile, and
		// mHandler gets 801 with indialog as obj. On 107 the dialog closes and 802 carries
		// cz_point, vipGuid and points in a bundle, also with indialog. Other codes only toast.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("vipGuid", vipGuid);
				jsonParams.put("points", points);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 加载中
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doBuyVip));
			toast.showToastAlong();
			HttpUtil.SendRequest("http://api.stbstore.example/buy/vip.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					toast.cancel();
					LogUtil.logD("alex", "BuyVip ==" + response.toString());
					try {
						JSONObject jb = new JSONObject(response);
						User user = mUser.parseBuyVip(jb);
						Message msg = new Message();
						if (user.getErrorCode().equals("0")) {
							mApp = (SelneRiaApplication) context.getApplicationContext();
							// Writing balance and points here updates the cached user before the
							// GetUserInfo refresh below replaces it.
							mApp.getUser_2().setBalance(user.getBalance());
							mApp.getUser_2().setPoints(user.getPoints());
							if (dialog != null) {
								dialog.dismiss();
							}
							GetUserInfo(context, token, mHandler, false, false, 2);
							msg.what = 801;
							msg.obj = indialog;
							mHandler.sendMessage(msg);
						} else if (user.getErrorCode().equals("107")) {
							if (dialog != null) {
								dialog.dismiss();
							}
							Bundle bd = new Bundle();
							// putDouble unboxes cz_point, so it must be non-null whenever the
							// server answers 107.
							bd.putDouble("cz_point", cz_point);
							bd.putString("vipGuid", vipGuid);
							bd.putDouble("points", points);
							msg.setData(bd);
							msg.what = 802;
							msg.obj = indialog;
							mHandler.sendMessage(msg);
						} else {
							ImageUtil.showToast(context, user.getErrorMessage(), false, false);
						}

					} catch (Exception e) {
						// Any exception from the block above, not only parse errors, ends here and
						// shows fal_buyvip.
						ImageUtil.showToast(context, context.getString(R.string.fal_buyvip), false, false);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					ToastUtils.showToast(context, context.getString(R.string.fal_buyvip), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 获取云支付订单号
	public void userYunPay(Context context, String token, double price, final Handler handler) {
		// Asks the server to prepare a payment order. price goes as its String.valueOf form, so
		// 30.0 is sent as "30.0". On "0" handler gets 60 with the parsed YunPay; errors only
		// toast.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			String uprice = String.valueOf(price);
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("price", uprice);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("publishId", "selneria");
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final Context fContext = context;
			HttpUtil.SendRequest("http://api.stbstore.example/alipay/prepareYunPay.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jb = new JSONObject(response);
						YunPay yunPay = mYunPay.parse(jb);
						if (yunPay.getErrorCode().equals("0")) {
							Message msg = new Message();
							msg.what = 60;
							msg.obj = yunPay;
							handler.sendMessage(msg);
						} else {

							ImageUtil.showToast(fContext, yunPay.getErrorMessage(), false, false);
						}
					} catch (IOException e) {
						ImageUtil.showToast(fContext, fContext.getString(R.string.yun_payfail), false, false);
						e.printStackTrace();
					} catch (JSONException e) {

						ImageUtil.showToast(fContext, fContext.getString(R.string.yun_payfail), false, false);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					ToastUtils.showToast(fContext, fContext.getString(R.string.connect_server_outtime), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 获取支付宝订单数据
	public void getAlipayOrderInfo(Context context, String token, double price, final Handler handler) {
		// Same flow as userYunPay but against prepareSecurePay: price is sent as a JSON number,
		// client is fixed to "android" instead of the application value, and success sends 62 with
		// the YunPay.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("price", price);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", "android");
				jsonParams.put("publishId", "selneria");
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final Context fContext = context;
			HttpUtil.SendRequest("http://api.stbstore.example/alipay/prepareSecurePay.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "getAlipayOrderInfo==" + response);
					try {
						JSONObject jb = new JSONObject(response);
						YunPay yunPay = mYunPay.parse(jb);
						if (yunPay.getErrorCode().equals("0")) {
							Message msg = new Message();
							msg.what = 62;
							msg.obj = yunPay;
							handler.sendMessage(msg);
						} else {
							ImageUtil.showToast(fContext, yunPay.getErrorMessage(), false, false);
						}
					} catch (IOException e) {
						ImageUtil.showToast(fContext, fContext.getString(R.string.yun_payfail), false, false);
						e.printStackTrace();
					} catch (JSONException e) {
						ImageUtil.showToast(fContext, fContext.getString(R.string.yun_payfail), false, false);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					ToastUtils.showToast(fContext, fContext.getString(R.string.connect_server_outtime), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 支付宝充值
	public void getAlipayResultInfo(Context context, String token, String outTradeNo, double totalFee, final Handler handler) {
		// Checks a trade by outTradeNo and totalFee and reports only by toast; handler is never
		// sent a message. Paid shows zfb_suc, unpaid ft_chongzhi_tst_sentce, and a bad code the
		// server's message.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("outTradeNo", outTradeNo);
				jsonParams.put("totalFee", totalFee);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", "android");
				jsonParams.put("publishId", "selneria");
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final Context fContext = context;
			LogUtil.logD("alex", "getAlipayResultInfo  input==" + jsonParams.toString());
			HttpUtil.SendRequest("http://api.stbstore.example/alipay/tradeResult.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "getAlipayResultInfo==" + response);
					// Parsing goes through DoJson into AlipayPayTradeResult; this callback has no
					// catch blocks of its own.
					AlipayPayTradeResult beanAlipayPayTradeResult = DoJson.getJsonResult(response, AlipayPayTradeResult.class);
					if (beanAlipayPayTradeResult.getErrorCode().equals("0")) {
						AlipayPayTradeReData data = beanAlipayPayTradeResult.getData();
						if (data.isTradeResult()) {
							// 支付成功

							ToastUtils.showToast(fContext, fContext.getString(R.string.zfb_suc), false, false);
						} else {

							ToastUtils.showToast(fContext, fContext.getString(R.string.ft_chongzhi_tst_sentce), false, false);

						}
					} else {
						ImageUtil.showToast(fContext, beanAlipayPayTradeResult.getErrorMessage(), false, false);
					}

				}

				@Override
				public void onFailure() {
					ToastUtils.showToast(fContext, fContext.getString(R.string.connect_server_outtime), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	/**
	 * Refreshes only the balance. The value from parseUserBalance is written into the
	 * application's user, then mHandler gets 800 so it can redraw from that user.
	 */
	public void postBalance(final Context context, String token, final Handler mHandler) {
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", "android");
				jsonParams.put("publishId", "selneria");
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpUtil.SendRequest("http://api.stbstore.example/user/balance.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "postBalance==" + response);
					try {
						JSONObject jb = new JSONObject(response);
						User user = mUser.parseUserBalance(jb);
						mApp = (SelneRiaApplication) context.getApplicationContext();
						mApp.getUser_2().setBalance(user.getBalance());
						mHandler.sendEmptyMessage(800);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					ToastUtils.showToast(context, context.getString(R.string.connect_server_outtime), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	/**
	 * Queries the tradeResult endpoint with outTradeNo and totalFee, the latter as a string.
	 * paytoast is the caller's loading toast; it is cancelled only after the reply parses as JSON.
	 * On "0" success is toasted and GetUserInfo sends 7 with arg1 2 to handler.
	 */
	public void userYunPayInfo(final Context context, String token, String outTradeNo, double totalFee, final Handler handler,
			final ToastUtils paytoast) {
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			String utotalFee = String.valueOf(totalFee);
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("totalFee", utotalFee);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("outTradeNo", outTradeNo);
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.logD("alex", "userYunPayInfo===" + jsonParams.toString());
			final Context fContext = context;
			// Final copies let the callback pass token and handler on to GetUserInfo.
			final String token2 = token;
			final Handler handler2 = handler;
			HttpUtil.SendRequest("http://api.stbstore.example/alipay/tradeResult.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", response);
					try {
						JSONObject jb = new JSONObject(response);
						YunPay yunPay = mYunPay.parseInfo(jb);
						// A JSONException from the line above skips this cancel, so on that path
						// only the yun_payfail toast shows while the caller's toast stays up.
						paytoast.cancel();
						if (yunPay.getErrorCode().equals("0")) {
							ImageUtil.showToast(fContext, fContext.getString(R.string.zfb_suc), false, false);
							GetUserInfo(fContext, token2, handler2, false, false, 2);
						} else {
							ImageUtil.showToast(fContext, yunPay.getErrorMessage(), false, false);
						}
					} catch (IOException e) {
						ImageUtil.showToast(fContext, fContext.getString(R.string.yun_payfail), false, false);
						e.printStackTrace();
					} catch (JSONException e) {
						ImageUtil.showToast(fContext, fContext.getString(R.string.yun_payfail), false, false);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					final Context fContext = context;
					ToastUtils.showToast(fContext, fContext.getString(R.string.connect_server_outtime), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 观看时长
	public void userPlayTime(final Context context, String token, final Handler handler) {

		// Fetches total watch time. "0" sends 80 with the User from parsePlayTime; a bad code or
		// transport failure sends 81, and a parse error sends nothing.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			try {
				jsonParams.put("token", token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 加载中
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doPayList));
			toast.showToastAlong();
			HttpUtil.SendRequest("http://api.stbstore.example/user/playTime.action", jsonParams.toString(), new HttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "==UserPlayTime===" + response.toString());
					toast.cancel();
					try {
						JSONObject jb = new JSONObject(response);
						User user = mUser.parsePlayTime(jb);
						if (user.getErrorCode().equals("0")) {
							Message msg = new Message();
							msg.what = 80;
							msg.obj = user;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(81);
							ImageUtil.showToast(context, user.getErrorMessage(), false, false);
						}

					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					handler.sendEmptyMessage(81);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}

	}

	// 获取二维码功能说明和对应二维码二维码
	public void zfbPoints(final Context context, final Handler handler) {
		// Fetches point and QR code descriptions with an empty body. Offline it does nothing,
		// unlike most methods here. On "0" handler gets 90 with the AlipayPointResult; an empty
		// body sends nothing.
		if (NetworkUtil.isOnline(context)) {
			HttpUtil.SendRequest("http://api.stbstore.example/app/points.action", "", new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "zfbPoints=" + response);
					if (response != null && !response.isEmpty()) {
						AlipayPointResult result = JSON.parseObject(response, AlipayPointResult.class);
						// The null check sends a null result to the else branch, which then reads
						// the error message from it.
						if (result != null && result.getErrorCode().equals("0")) {
							Message msg = new Message();
							msg.what = 90;
							msg.obj = result;
							handler.sendMessage(msg);
						} else {
							ImageUtil.showToast(context, result.getErrorMessage(), false, false);
						}

					}
				}

				@Override
				public void onFailure() {
					ImageUtil.showToast(context, context.getString(R.string.connect_server_outtime), false, false);
				}
			});
		}
	}

	// 生成二维码
	public void zfbErWeiMa(final Context context, final Handler handler, String token, final double price, String vipGuid,
			double points) {
		// Requests a payment QR code via qrCodeGen. On "0" handler gets 789 with the YunPay as obj
		// and a bundle holding price and type. Example: price 50.0 with vipGuid null gives type 1;
		// any non-null vipGuid gives type 2.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("price", price);
				jsonParams.put("vipGuid", vipGuid);
				jsonParams.put("points", points);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Kept final so the callback can choose the bundle type from whether a plan id was
			// passed.
			final String fvipGuid = vipGuid;

			HttpUtil.SendRequest("http://api.stbstore.example/alipay/qrCodeGen.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "zfbErWeiMa=" + response);
					try {
						JSONObject jb = new JSONObject(response);
						YunPay yunPay = mYunPay.erWeiMaInfo(jb);
						if (yunPay.getErrorCode().equals("0")) {
							Message msg = new Message();
							msg.what = 789;
							msg.obj = yunPay;
							Bundle bd = new Bundle();
							bd.putDouble("price", price);
							if (fvipGuid != null) {
								// vip充值
								bd.putInt("type", 2);
							} else {
								// 普通充值
								bd.putInt("type", 1);
							}
							msg.setData(bd);
							handler.sendMessage(msg);
						} else {
							ImageUtil.showToast(context, yunPay.getErrorMessage(), false, false);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					ToastUtils.showToast(context, context.getString(R.string.connect_server_outtime), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 支付交易查询
	public void ewmTradeQuery(final Context context, String token, final String outTradeNo, final Handler mHandler, final int type) {
		// Asks whether outTradeNo has been paid. Paid: mHandler gets 794 with the YunPay and arg1
		// type, and a profile refresh is sent to the application's user handler rather than
		// mHandler. Not paid: 795 carries outTradeNo and type in a bundle, enough for the receiver
		// to query again. A bad code only toasts.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("outTradeNo", outTradeNo);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", "android");
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			final String ftoken = token;

			HttpUtil.SendRequest("http://api.stbstore.example/alipay/singleTradeQuery.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "zfbErWeiMa ewmTradeQuery=" + response);
					try {
						JSONObject jb = new JSONObject(response);
						YunPay yunPay = mYunPay.parseInfo(jb);
						Message msg = new Message();
						if (yunPay.getErrorCode().equals("0")) {
							// tradeResult is read only after errorCode "0"; a successful query can
							// still report an unpaid trade.
							if (yunPay.isTradeResult()) {
								msg.what = 794;
								msg.obj = yunPay;
								msg.arg1 = type;
								// 支付成功需要查前玩家信息
								GetUserInfo(context, ftoken,
										((SelneRiaApplication) context.getApplicationContext()).getUserHandler(), false, false, 2);

							} else {
								msg.what = 795;
								Bundle bundle = new Bundle();
								bundle.putString("outTradeNo", outTradeNo);
								bundle.putInt("type", type);
								msg.setData(bundle);
							}
							// Both the paid and unpaid cases reach this send; for the paid case
							// the GetUserInfo request has already been started.
							mHandler.sendMessage(msg);
						} else {
							ImageUtil.showToast(context, yunPay.getErrorMessage(), false, false);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					ToastUtils.showToast(context, context.getString(R.string.connect_server_outtime), false, false);

				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 修改用户资料
	public void editUserinfo(Context context, String token, final String nickname, String email, String birthYear, String gender,
			String address, final Handler handler) {
		// Sends the caller's profile fields with lang fixed to zh-cn, and birthYear goes under the
		// birthday key. On "0" only the nickname is copied into the application's user before
		// handler gets 797; the other edited fields reach the local copy only on a later
		// GetUserInfo.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("token", token);
				jsonParams.put("nickname", nickname);
				jsonParams.put("email", email);
				jsonParams.put("lang", "zh-cn");
				jsonParams.put("birthday", birthYear);
				jsonParams.put("gender", gender);
				jsonParams.put("address", address);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.logD("alex", "editUserinfo input=" + jsonParams.toString());
			final Context fContext = context;
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doPayList));
			toast.showToastAlong();
			HttpUtil.SendRequest("http://api.stbstore.example/user/update.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "editUserinfo onSuccess=" + response);
					toast.cancel();
					try {
						JSONObject jb = new JSONObject(response);
						// parseUserBalance is used here only for errorCode and errorMessage.
						User user = mUser.parseUserBalance(jb);
						if (user.getErrorCode().equals("0")) {
							// 修改用户昵称
							ImageUtil.showToast(fContext, fContext.getResources().getString(R.string.suc_edit_uerinfo), false, false);
							SelneRiaApplication mApp = (SelneRiaApplication) fContext.getApplicationContext();
							mApp.getUser_2().setNickname(nickname);
							handler.sendEmptyMessage(797);
						} else {
							ImageUtil.showToast(fContext, user.getErrorMessage(), false, false);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					toast.cancel(); // 加载中
					ToastUtils.showToast(fContext, fContext.getString(R.string.logout), false, false);

				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 未注册用户登录
	public void noRegistLogin(final Context context, final Handler handler) {
		// Anonymous device login using serial, MAC address and OS version. On "0" only the
		// returned token is saved, under the key isLocalLogin checks, and the application's
		// handler gets 119. Any other code and transport failure are silent.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("DRMType", "loco");
				jsonParams.put("serial", mDeviceInfo.getSeiralNo());
				jsonParams.put("macAddr", mDeviceInfo.getMacAddr());
				jsonParams.put("osVersion", mDeviceInfo.getOsVersion());
				jsonParams.put("deviceInfo", "android");
				// deviceModel is put again below; JSONObject.put replaces the earlier mapping, so
				// the request carries mDeviceInfo.getModel().
				jsonParams.put("deviceModel", NetworkUtil.getDeviceModel(context));
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.logD("alexf", "noRegistLogin input=====" + jsonParams.toString());
			HttpUtil.SendRequest("http://api.stbstore.example/anonymous/login.action", jsonParams.toString(), new HttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					try {
						LogUtil.logD("alexf", "noRegistLogin loginsuc=====" + response);
						JSONObject jb = new JSONObject(response);
						User user = mUser.parse(jb);
						if (user.getErrorCode().equals("0")) {
							mApp = (SelneRiaApplication) context.getApplicationContext();
							SharedPreferences sp = context.getSharedPreferences("selneria", Context.MODE_PRIVATE);
							SharedPreferences.Editor e = sp.edit();
							e.putString("token", user.getToken());
							e.commit();
							mApp.getHandler().sendEmptyMessage(119);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	// 忘记密码
	public void forgetPassword(final Context context, String mobile, String validateCode, String password,
			final Handler handler) {
		// Resets the password using the SMS validateCode. On "0" handler gets 28 via
		// Message.obtain and sendToTarget and a success toast shows. The stored preference
		// password is not changed here, so the next login must use the new one.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("mobile", mobile);
				jsonParams.put("validateCode", validateCode);
				jsonParams.put("password", password);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.logD("alex", "forgetpassword input=" + mobile);
			final Context fContext = context;
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doPayList));
			toast.showToastAlong();
			HttpUtil.SendRequest("http://api.stbstore.example/user/forgetPassword.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "forget password onSuccess=" + response);
					toast.cancel();
					try {
						JSONObject jb = new JSONObject(response);
						User user = mUser.parseUserBalance(jb);
						if (user.getErrorCode().equals("0")) {
							// Message.obtain with a target handler is what lets sendToTarget
							// deliver it; handler must be non-null for that.
							Message msg = Message.obtain(handler, 28);
							msg.sendToTarget();
							ImageUtil.showToast(fContext, fContext.getResources().getString(R.string.suc_edit), false, false);
						} else {
							ImageUtil.showToast(fContext, user.getErrorMessage(), false, false);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					toast.cancel(); // 加载中
					ToastUtils.showToast(fContext, fContext.getString(R.string.logout), false, false);

				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	/**
	 * Fetches a tip text, sending token under the key field. app is resolved before the online
	 * check so the callback can store the result.
	 */
	public void getTips(final Context context, String token, final Handler handler) {
		final SelneRiaApplication app = (SelneRiaApplication) context.getApplicationContext();
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
			try {
				jsonParams.put("key", token);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
				jsonParams.put("appVersion", getSelneriaVersion(context));
				jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
				jsonParams.put("deviceModel", mDeviceInfo.getModel());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.logD("alex", "lee tips input=" + jsonParams.toString());
			final Context fContext = context;
			final ToastUtils toast = new ToastUtils(context, context.getString(R.string.doPayList));
			toast.showToastAlong();
			HttpUtil.SendRequest("http://api.stbstore.example/app/tips.action", jsonParams.toString(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("alex", "lee tips onSuccess=" + response);
					toast.cancel();
					try {
						Tips tips = new Tips();
						JSONObject jb = new JSONObject(response);
						// Fields are read one by one into Tips. A missing field stops this inner
						// block but not the method, so the check below runs on whatever errorCode
						// was set before the failure.
						try {
							tips.setErrorCode(jb.getString("errorCode"));
							tips.setErrorMessage(jb.getString("errorMessage"));
							JSONObject data = jb.getJSONObject("data");
							// Only the anonymous.login.tips entry of data is read.
							tips.setData(new TipsData(data.getString("anonymous.login.tips")));
						} catch (JSONException e) {
							LogUtil.logE("lee", "tips exception");
							e.printStackTrace();
						}

						// On "0" handler gets 29 with the tips and the application keeps the same
						// object; otherwise only the message toast shows.
						if (tips.getErrorCode().equals("0")) {
							LogUtil.logD("alex", "lee tips tips.getErrorCode()==0");
							Message msg = Message.obtain(handler, 29);
							msg.obj = tips;
							msg.sendToTarget();
							app.setTips(tips);
						} else {
							LogUtil.logD("alex", "lee tips tips.getErrorCode()!=0");
							ImageUtil.showToast(fContext, tips.getErrorMessage(), false, false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					toast.cancel();
					ToastUtils.showToast(fContext, fContext.getString(R.string.logout), false, false);
				}
			});
		} else {
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	/**
	 * Matches the whole string: a 1, then one or more digits from 3 to 8, then exactly nine
	 * digits. 13812345678 matches as 1, 3, 812345678; 12812345678 fails because the second digit
	 * is 2. Several 3–8 digits may follow the 1, so longer strings can match too. str must be
	 * non-null.
	 */
	public static boolean isChinaMobileno(String str) {
		Pattern pattern = Pattern.compile("^[1][3-8]+\\d{9}");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * Returns the installed package's versionName. When the package lookup fails it logs and
	 * returns null, and that null is what the request builders then put.
	 */
	public static String getSelneriaVersion(Context context) {
		String version = null;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logE("alex", "Can't get app version!");
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Whole hours in seconds, as a string with no padding; zero or negative input gives "0".
	 * Example: 3725 gives "1". Hours are not capped at 24, so 90000 gives "25".
	 */
	public static String getHour(int seconds) {
		String s = "0";
		if (seconds > 0) {
			int hour = seconds / 3600;
			if (hour < 10) {
				s = "" + hour;
			} else {
				s = "" + hour;
			}
		}
		return s;
	}

	/**
	 * Minutes left after whole hours: 3725 % 3600 = 125, and 125 / 60 = 2, so "2". No zero padding
	 * is added; zero or negative input gives "0".
	 */
	public static String getMinute(int seconds) {
		String s = "0";
		if (seconds > 0) {
			int minute = seconds % 3600 / 60;
			if (minute < 10) {
				s = "" + minute;
			} else {
				s = "" + minute;
			}
		}
		return s;
	}

	/**
	 * Seconds left after whole minutes: 3725 % 3600 = 125, and 125 % 60 = 5, so "5". Together with
	 * getHour and getMinute this splits 3725 into 1, 2, 5.
	 */
	public static String getSecond(int seconds) {
		String s = "0";
		if (seconds > 0) {
			int second = seconds % 3600 % 60;
			if (second < 10) {
				s = "" + second;
			} else {
				s = "" + second;
			}
		}
		return s;
	}

	// 防止多次点击按钮
	public static boolean isFastDoubleClick() {
		// Returns true when less than a second has passed since the last accepted click. A
		// rejected click does not move lastClickTime, so the window always counts from the last
		// accepted click. Example: calls at 5000, 5600 and 6200 ms give false, true, false. A
		// difference of 0, or a clock that moved backwards, counts as a new accepted click.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
