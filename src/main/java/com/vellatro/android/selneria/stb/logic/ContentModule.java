/*
 * Sends event-match and live EPG requests to the server and reports the results to the caller
 * through Android Handler messages. Each public method checks connectivity and builds a JSON body
 * from its arguments plus application-wide values such as the promoter and user token. It then
 * starts an AsyncTask on the thread-pool executor, which posts the HTTP request off the main
 * thread and parses the reply. The task's onPostExecute delivers a Message back to the caller's
 * Handler. The EventMatch object held by the singleton serves as the parser for every
 * EventMatchTask run.
 */
package com.vellatro.android.selneria.stb.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.ContentEpisodeLtemList;
import com.vellatro.android.selneria.stb.entity.EventMatch;
import com.vellatro.android.selneria.stb.entity.ProductPlay;
import com.vellatro.android.selneria.stb.fragment.UserFragment;
import com.vellatro.android.selneria.stb.utils.HttpUtil;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.videoplayer.LiveEpgListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentModule {

	private static ContentModule instance;

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static ContentModule getInstance() {
		if (instance == null) {
			instance = new ContentModule();
		}
		return instance;
	}

	ProductPlay mProductPlay = new ProductPlay();
	/**
	 * EventMatchTask uses this object only as a parser, calling parseEventMatch on it for each
	 * reply, so every task shares it.
	 */
	EventMatch mEventMatch = new EventMatch();
	ContentEpisodeLtemList mContentEpisodeLtemList = new ContentEpisodeLtemList();

	Context Context;
	SelneRiaApplication mApp;

	// 赛事节目列表请求
	public void EventMatch(Context context, String token, String channelCode, int roundNumber, Handler mHandler) {
		// Offline callers get message 111 and a network toast. Online, the body carries token, the
		// application's promoter and channelCode, and a roundNumber of 0 leaves that field out of
		// the request.
		if (NetworkUtil.isOnline(context)) {
			JSONObject jsonParams = new JSONObject();
			try {
				jsonParams.put("token", token);
				jsonParams.put("promoter", ((SelneRiaApplication) context.getApplicationContext()).getPromoter());
				jsonParams.put("channelCode", channelCode);
				if (roundNumber != 0) {
					jsonParams.put("roundNumber", roundNumber);
				}
			} catch (JSONException e) {
				mHandler.sendEmptyMessage(111);
				ToastUtils.showToast(context, context.getResources().getString(R.string.request_failure), false,
						false);
				e.printStackTrace();

			}
			// Runs on the thread-pool executor rather than the default serial one, so it can
			// overlap with other AsyncTasks; the caller later receives either message 10 or
			// message 111.
			new EventMatchTask("http://api.tvshop.example/content/eventMatch.action", jsonParams.toString(), context,
					mHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			mHandler.sendEmptyMessage(111);
			ToastUtils.showNetConnectToast(context, false, false);
		}
	}

	/**
	 * Live EPG列表请求
	 */
	public void LiveEPG(Context mContext, Handler mHandler, String contentGuid, String ContentTitle) {
		// Requests need a logged-in user. The guid and title are saved on the application before
		// the request is built, and token, promoter and contentGuid go into the body only when
		// they are non-null.
		if (NetworkUtil.isOnline(mContext)) {
			SelneRiaApplication mApp = SelneRiaApplication.getInstance();
			JSONObject jsonParams = new JSONObject();
			Boolean isLogin = mApp.getIsLogin();
			if (isLogin) {
				mApp.setContentGuid(contentGuid);
				mApp.setContentTitle(ContentTitle);
				if (mApp != null) {
					try {
						if (mApp.getUserToken() != null) {
							jsonParams.put("token", mApp.getUserToken());
						}
						if (mApp.getPromoter() != null) {
							jsonParams.put("promoter", mApp.getPromoter());
						}
						if (contentGuid != null) {
							jsonParams.put("contentGuid", contentGuid);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new GetLiveEPGTask("http://api.tvshop.example/content/liveEpg.action", jsonParams.toString(),
							mHandler, contentGuid, ContentTitle)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				}
			} else {
				// Without a login the caller gets message 41, and the not-logged-in toast shows
				// only when UserFragment.getInstance() returns null.
				mHandler.sendEmptyMessage(41);
				UserFragment uf = UserFragment.getInstance();
				if (uf == null) {
					ImageUtil.showToast(mContext, mContext.getResources().getString(R.string.not_login_cannot_play),
							false, false);
				}
			}

		} else {
			mHandler.sendEmptyMessage(41);
			ToastUtils.showNetConnectToast(mContext, false, false);
		}
	}

	protected class EventMatchTask extends AsyncTask<String, String, EventMatch> {

		private String adress_Http;// 互联网地址
		private String strJson;// json请求数据
		private Handler mHandler;
		private Context mContext;

		public EventMatchTask(String url, String json, Context mContext, Handler handler) {
			adress_Http = url;
			strJson = json;
			mHandler = handler;
			this.mContext = mContext;
		}

		@Override
		protected EventMatch doInBackground(String... aurl) {
			// Stays null on a null or empty reply or on any parse error, and onPostExecute treats
			// a null result as failure.
			EventMatch mEventMatch = null;

			String response = HttpUtil.SendRequest(adress_Http, strJson);
			if (response != null) {
				try {
					if (!response.isEmpty()) {
						JSONObject jsonObject = new JSONObject(response);
						mEventMatch = ContentModule.this.mEventMatch.parseEventMatch(jsonObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return mEventMatch;
		}

		@Override
		protected void onPostExecute(EventMatch result) {
			// Success needs a parsed reply whose errorCode is "0". Then what is 10, obj holds the
			// whole EventMatch, and arg1 holds the first item's round number, staying 0 when the
			// list is empty.
			if (result != null && result.getErrorCode().equals("0")) {
				Message msg = new Message();
				msg.what = 10;
				if (!result.getList().isEmpty()) {
					msg.arg1 = result.getList().get(0).getRoundNumber();// 轮数
				}
				msg.obj = result;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(111);
				ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false,
						false);
			}
		}
	}

	/**
	 * Keeps contentGuid and ContentTitle so onPostExecute can attach them to the result message.
	 */
	protected class GetLiveEPGTask extends AsyncTask<String, String, LiveEpgListResult> {

		private String adress_Http;// 互联网地址
		private String strJson;// json请求数据
		private Handler mHandler;
		private LiveEpgListResult list = new LiveEpgListResult();
		private String ContentTitle, contentGuid;

		public GetLiveEPGTask(String url, String json, Handler handler, String contentGuid, String ContentTitle) {
			adress_Http = url;
			strJson = json;
			mHandler = handler;
			this.ContentTitle = ContentTitle;
			this.contentGuid = contentGuid;
		}

		@Override
		protected LiveEpgListResult doInBackground(String... aurl) {
			String response = HttpUtil.SendRequest(adress_Http, strJson);

			try {
				// A null or empty reply sends 41 straight from the worker thread and returns null,
				// so the caller then also receives message 70 with no obj.
				if (response != null && !response.isEmpty()) {
					LogUtil.logD("dev", "LiveEpgListResult===response==" + response.toString());
					// fastjson maps the reply onto LiveEpgListResult, and any exception during
					// parsing also yields null.
					list = JSON.parseObject(response, LiveEpgListResult.class);
				} else {
					mHandler.sendEmptyMessage(41);
					list = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				list = null;
			}

			return list;
		}

		@Override
		protected void onPostExecute(LiveEpgListResult result) {
			// Message 70 is always sent, with obj set only when parsing worked. The Bundle carries
			// contentGuid and ContentTitle so the receiver knows which content the EPG belongs to
			// either way.
			Message msg = new Message();
			msg.what = 70;
			if (result != null) {
				msg.obj = result;
			}
			Bundle bundle = new Bundle();
			bundle.putString("contentGuid", contentGuid);
			bundle.putString("ContentTitle", ContentTitle);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}


}
