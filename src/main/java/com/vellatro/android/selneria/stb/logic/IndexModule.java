/*
 * Fetches home-page banner data and channel category lists from the server, and sends a one-time
 * install report. Each method checks that a Context exists and the device is online, then builds a
 * JSON body from the token, the application's promoter and client, the app version and device
 * details. It posts that body with HttpUtil.SendRequest, and the HttpResponseHandler callback
 * parses the reply with fastjson. The parsed result goes to the caller's Handler as a Message,
 * using one what code per request for both success and failure. The callback overload of
 * getChannelCategoryList hands the raw reply to the caller instead, and launchOnlyOnce keeps its
 * state in the first_launch SharedPreferences file.
 */
package com.vellatro.android.selneria.stb.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.IvmRespond;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCatListResult;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCategoryListResult;
import com.vellatro.android.selneria.stb.entity.index.IndexResult;
import com.vellatro.android.selneria.stb.utils.HttpResponseHandler;
import com.vellatro.android.selneria.stb.utils.HttpUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.beans.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexModule {
	private static IndexModule instance;

	public static IndexModule getInstance() {
		return (instance == null) ? new IndexModule() : instance;
	}

	/**
	 * 首页大图轮换广告
	 *
	 * @param context
	 * @param handler
	 */
	public void getHomeADs(Context context, final Handler handler) {
		// A null Context or no network sends message 89 before any request is built.
		if (context != null) {
			if (NetworkUtil.isOnline(context)) {
				JSONObject jsonParams = new JSONObject();
				DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
				try {
					jsonParams.put("token", SelneRiaApplication.getInstance().getUserToken());
					jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
					jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
					jsonParams.put("appVersion", UserModule.getSelneriaVersion(context));
					jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
					jsonParams.put("deviceModel", mDeviceInfo.getModel());
				} catch (JSONException e) {
					handler.sendEmptyMessage(93);
					e.printStackTrace();
				}
				HttpUtil.SendRequest("http://api.tvshop.example/index/featuredHome.action", jsonParams.toString(),
						new HttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						if (response != null && !response.isEmpty()) {
							IndexResult result = null;
							LogUtil.logD("dev", "getHomeADs response = " + response);
							try {
								result = JSON.parseObject(response, IndexResult.class);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							// Only a parsed reply with errorCode "0" is accepted: it is stored on
							// the application through setIndexResultTop and sent as message 3,
							// while a failed parse or a non-zero code sends 93.
							if (result != null && result.getErrorCode().equals("0")) {
								SelneRiaApplication.getInstance().setIndexResultTop(result);
								Message message = new Message();
								message.what = 3;
								message.obj = result;
								handler.sendMessage(message);
							} else {
								handler.sendEmptyMessage(93);
							}
						}
					}

					@Override
					public void onFailure() {
						handler.sendEmptyMessage(93);
					}
				});
			} else {
				handler.sendEmptyMessage(89);
			}
		} else {
			handler.sendEmptyMessage(89);
		}
	}

	/**
	 * 启动只执行一次
	 *
	 * @param context
	 * @param handler
	 */
	public void launchOnlyOnce(final Context context, String promoter, final Handler handler) {
		// The handler is used only for the null-Context and offline cases (89); the install
		// request itself reports nothing back to the caller.
		if (context != null) {
			if (NetworkUtil.isOnline(context)) {
				SharedPreferences sp = context.getSharedPreferences("first_launch", Context.MODE_PRIVATE);
				boolean isFirstLaunch = sp.getBoolean("first_launch", true);
				// The flag defaults to true, so the install request goes out on every online
				// launch until a reply with errorCode "0" writes false.
				if (isFirstLaunch) {
					JSONObject jsonParams = new JSONObject();
					DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
					try {
						jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
						jsonParams.put("promoter", promoter);
						jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
						jsonParams.put("appVersion", mDeviceInfo.getAppVersion());
						jsonParams.put("deviceModel", mDeviceInfo.getModel());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					HttpUtil.SendRequest("http://api.tvshop.example/app/install.action", jsonParams.toString(),
							new HttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							if (response != null && !response.isEmpty()) {
								IvmRespond result = JSON.parseObject(response, IvmRespond.class);
								SharedPreferences sp = context.getSharedPreferences("first_launch",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								if (result.getErrorCode().equals("0")) {
									editor.putBoolean("first_launch", false);
								} else {
									// A non-zero code, like a network failure in onFailure, keeps
									// the flag true so the next launch sends the install request
									// again.
									editor.putBoolean("first_launch", true);
								}
								editor.commit();
							}
						}

						@Override
						public void onFailure() {
							SharedPreferences sp = context.getSharedPreferences("first_launch", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putBoolean("first_launch", true);
							editor.commit();
						}
					});
				}
			} else {
				handler.sendEmptyMessage(89);
			}
		} else {
			handler.sendEmptyMessage(89);
		}
	}

	/**
	 * 获取频道分类内容列表
	 *
	 * @param context
	 * @param handler
	 * @param channelCode
	 * @param token
	 * @param pageIndex
	 * @param cat_id      (网络请求之前判断是否有网络)
	 */

	public void getChannelCatContentList(Context context, Handler handler, String channelCode, String token,
			final int pageIndex, String cat_id) {
		if (context != null) {
			if (NetworkUtil.isOnline(context)) {
				JSONObject jsonParams = new JSONObject();
				DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
				try {
					jsonParams.put("channelCode", channelCode);
					jsonParams.put("token", token);
					jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
					jsonParams.put("client", ((SelneRiaApplication) context.getApplicationContext()).getClient());
					jsonParams.put("appVersion", UserModule.getSelneriaVersion(context));
					jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
					jsonParams.put("deviceModel", mDeviceInfo.getModel());

					// categoryId is sent only when cat_id is non-null.
					if (cat_id != null)
						jsonParams.put("categoryId", cat_id);
					// channelCode must be non-null here. Sports paging holds 9 items on page 1 and
					// 10 on later pages: page 1 sends index "0" with offset "9", page 2 sends
					// index 9 ((2-2)*10+9), and page 3 sends 19, each with offset 10.
					if (channelCode.equals("sports")) {
						if (pageIndex == 1) {
							jsonParams.put("index", "" + String.valueOf("0"));
							jsonParams.put("offset", String.valueOf(9));
						} else {
							jsonParams.put("index", "" + String.valueOf((pageIndex - 2) * 10 + 9));
							jsonParams.put("offset", 10);
						}

					} else {
						// Other channels use pages of 10, where page n starts at (n-1)*10; for
						// example, page 3 sends index "20" with offset "10".
						jsonParams.put("index", String.valueOf((pageIndex - 1) * 10));
						jsonParams.put("offset", String.valueOf(10));
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(4);
					e.printStackTrace();
				}
				HttpUtil.SendRequest("http://api.tvshop.example/channel/catContentList.action", jsonParams.toString(),
						new HttpResponseHandler() {

							@Override
							public void onSuccess(String response) {
								if (response != null && !response.isEmpty()) {
									LogUtil.logD("dev", "getChannelCatContentList response=" + response);
									ChannelCatListResult channelCatContentList = null;
									try {
										channelCatContentList = JSON.parseObject(response, ChannelCatListResult.class);
									} catch (Exception e) {
										e.printStackTrace();
									}

									// what is 4 for both success and failure. arg1 carries
									// pageIndex so the receiver can place the page, and obj stays
									// null when parsing fails, just as in the empty-reply case.
									Message msg = new Message();
									msg.what = 4;
									msg.arg1 = pageIndex;
									if (channelCatContentList != null) {
										msg.obj = channelCatContentList;
									}
									handler.sendMessage(msg);
								} else {
									handler.sendEmptyMessage(4);
								}
							}

							@Override
							public void onFailure() {
								handler.sendEmptyMessage(4);
							}
						});
			} else {
				// Offline shows only a network toast without any handler message, while a null
				// Context sends 32.
				ToastUtils.showNetConnectToast(context, false, false);
			}
		} else {
			handler.sendEmptyMessage(32);
		}
	}

	/**
	 * 获取频道二级分类列表
	 *
	 * @param context
	 * @param handler
	 * @param channelCode
	 * @param token
	 * @param pageIndex
	 */
	public void getChannelCategoryList(Context context, final Handler handler, String channelCode, String token,
			int pageIndex) {
		if (context != null) {
			if (NetworkUtil.isOnline(context)) {
				JSONObject jsonParams = new JSONObject();
				try {
					if (channelCode != null) {
						jsonParams.put("channelCode", channelCode);
					}

					if (token != null) {
						jsonParams.put("token", token);
					}
					// Category pages hold 50 items: page 1 starts at 0 and page 3 at (3-1)*50 =
					// 100. A pageIndex of 0 or less gives a negative temp, and index is then left
					// out of the body.
					int temp;
					if (pageIndex == 1) {
						temp = 0;
					} else {
						temp = (pageIndex - 1) * 50;
					}
					if (temp >= 0) {
						jsonParams.put("index", "" + temp);
					}
					jsonParams.put("offset", "50");
				} catch (Exception e) {
					handler.sendEmptyMessage(32);
					e.printStackTrace();
				}
				HttpUtil.SendRequest("http://api.tvshop.example/channel/categoryList.action", jsonParams.toString(),
						new HttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						if (response != null && !response.isEmpty()) {
							ChannelCategoryListResult list = null;
							try {
								list = JSON.parseObject(response, ChannelCategoryListResult.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// what is 32 whether or not the list parsed, and every failure path
							// also sends 32. Receivers tell success from failure by whether obj is
							// set.
							Message msg = new Message();
							msg.what = 32;
							if (list != null) {
								msg.obj = list;
							}
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(32);
						}
					}

					@Override
					public void onFailure() {
						handler.sendEmptyMessage(32);
					}
				});
			} else {
				handler.sendEmptyMessage(32);
			}
		} else {
			handler.sendEmptyMessage(32);
		}
	}

	/**
	 * @param context
	 * @param handler
	 * @param channelCode
	 * @param token
	 * @param pageIndex
	 * @Description: 获取频道二级分类列表(对外接口供其他模块调用)
	 * @return: void
	 */
	public void getChannelCategoryList(Context context, final Handler handler, String channelCode, String token,
			int pageIndex, HttpResponseHandler callback) {
		if (context != null) {
			if (NetworkUtil.isOnline(context)) {
				JSONObject jsonParams = new JSONObject();
				try {
					// Unlike the Handler overload, this one adds rows 1000 and passes the reply
					// straight to callback. The handler is used only for the null-Context and
					// offline cases, which send 89.
					jsonParams.put("rows", 1000);
					if (channelCode != null) {
						jsonParams.put("channelCode", channelCode);
					}

					if (token != null) {
						jsonParams.put("token", token);
					}
					int temp;
					if (pageIndex == 1) {
						temp = 0;
					} else {
						temp = (pageIndex - 1) * 50;
					}
					if (temp >= 0) {
						jsonParams.put("index", "" + temp);
					}
					jsonParams.put("offset", "50");
				} catch (Exception e) {
					e.printStackTrace();
				}
				HttpUtil.SendRequest("http://api.tvshop.example/channel/categoryList.action", jsonParams.toString(),
						callback);
			} else {
				handler.sendEmptyMessage(89);
			}
		} else {
			handler.sendEmptyMessage(89);
		}
	}
}
