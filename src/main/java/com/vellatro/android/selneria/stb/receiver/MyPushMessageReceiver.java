/*
 * Handles push-service callbacks. A bind sends the push user id and the device DRM id to a server
 * on a background task. Incoming messages are parsed and routed only while the app is in the
 * foreground. onMessage parses the JSON body into PushMsg and picks one branch by prefix: login
 * credentials in the description start a push login; episode, trial, subscribe and promotion
 * prefixes in SELNERIA_PUSH become codes on the application handler; anything else opens
 * ShowPushMsgActivity. The unbind and tag callbacks do nothing.
 */
package com.vellatro.android.selneria.stb.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.vellatro.android.selneria.stb.activities.ShowPushMsgActivity;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.PushMsg;
import com.vellatro.android.selneria.stb.fragment.CatFragment;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import middleware.media.Utils;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        
    	String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        LogUtil.logI("robin", "onBind====" + responseString);
        
        String drmid = Utils.getDrmId();
		String url = "http://api.push-service.example/push/user/add?userid=" + userId
				+ "&drmid=" + drmid + "&deviceType=3&userOrigin=selneria";
		
		LogUtil.logD("robin", "onBind url=" + url + "--devuser,getDrmId="
				+ drmid);

		// The request runs off the calling thread, and doInBackground reads only the first
		// argument, the URL.
		new AddPushUserTask().execute(url, drmid, userId);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) { 
    }

    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
    	LogUtil.logD("robin", "ttttest Messge=" + message);
    	// When CatFragment reports the app as brought to the background, the message is dropped;
    	// nothing is queued for later.
    	if(!CatFragment.getInstance().isApplicationBroughtToBackground(context)){
    		PushMsg s = null;
    		SelneRiaApplication mApp = (SelneRiaApplication) context.getApplicationContext();
    		try {
    			// A parse failure is swallowed and leaves s null, which sends the message to the
    			// last branch. A body that does not start with a brace also ends up there.
    			s = JSON.parseObject(message, PushMsg.class);
    		} catch (JSONException e) {

    		}
    		// The description prefix is tested first, so a description starting with
    		// Ender_Push_Msg: keeps the SELNERIA_PUSH prefixes from being checked.
    		if (message.startsWith("{") && s != null && s.getDescription().startsWith("Ender_Push_Msg:")) {
    			// These are colon-separated fields: index 2 is the phone and index 4 the password.
    			// For example, Ender_Push_Msg:a:P:b:W gives phone P and password W. A sixth field
    			// equal to appVersion makes the seventh field the app version.
    			String[] msg = s.getDescription().split(":");
    			String phone = msg[2];
    			String pwd = msg[4];
    			String appVersion = "";
    			if(msg.length > 5 && msg[5].equals("appVersion")){
    				appVersion = msg[6];
    				LogUtil.logD("robin", "msg.length>5 phone = " + phone + "msg[5]" + msg[5] + "appVersion = " + appVersion);
    			}
    			LogUtil.logD("robin", "push onMessage phone = " + phone + "appVersion = " + appVersion);
    			
                SharedPreferences preferences = null;
                preferences = context.getSharedPreferences("selneria", Context.MODE_PRIVATE);
                // The credentials are used only when isLogin in the private selneria preferences
                // is false (its default) and the application has a main activity; otherwise they
                // are discarded.
                Boolean isLogin = preferences.getBoolean("isLogin", false);

    			if (!isLogin) {
    				SelneRiaApplication app = (SelneRiaApplication) context.getApplicationContext();
    				if (app.getMainActivity() != null) {
    					UserModule.getInstance().pushLogin(app.getMainActivity(), phone, pwd, appVersion, app.getWatchHandler(), false, null);
    				}
    			}

    		}else if (message.startsWith("{") && s != null && s.getSELNERIA_PUSH().startsWith("Ender_Episode:")) {
    			// The third colon field is the guid. For example, Ender_Episode:x:G yields G,
    			// which goes to the application handler as message 808 under contentGuid.
    			String contentGuid = s.getSELNERIA_PUSH().split(":")[2];
    			Message mg = new Message();
    			mg.what = 808;
    			Bundle bundle = new Bundle();
    			bundle.putString("contentGuid", contentGuid);
    			mg.setData(bundle);
    			mApp.getHandler().sendMessage(mg);
    		}else if (message.startsWith("{") && s != null && s.getSELNERIA_PUSH().startsWith("Ender_Trial:")) {
    			if(mApp != null){
    				mApp.getHandler().sendEmptyMessage(891);
    			}
    		}else if (message.startsWith("{") && s != null && s.getSELNERIA_PUSH().startsWith("Ender_Subscribe:")) {
    			if(mApp != null){
    				mApp.getHandler().sendEmptyMessage(883);
    			}
    		}else if (message.startsWith("{") && s != null && s.getSELNERIA_PUSH().startsWith("Ender_Promotion:")) {
    			// This uses the same layout as the episode case: the third colon field becomes
    			// couponCode in message 892.
    			String couponCode = s.getSELNERIA_PUSH().split(":")[2];
    			Message mg = new Message();
    			mg.what = 892;
    			Bundle bundle = new Bundle();
    			bundle.putString("couponCode", couponCode);
    			mg.setData(bundle);
    			mApp.getHandler().sendMessage(mg);
    		}else {
    			Intent showMsg = new Intent(context, ShowPushMsgActivity.class);
    			showMsg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			// plain-text pushes are not JSON, show the raw message then
    			showMsg.putExtra("msg", s != null ? s.getDescription() : message);
    			context.startActivity(showMsg);
    		}
    	}
        
        
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
    	LogUtil.logD("robin", "ttttest onNotificationClicked Messge=" + description);
    }
    
    private class AddPushUserTask extends AsyncTask<String, Void, String> {
		/**
		 * The connection is held in a field so that the finally block can disconnect it after both
		 * success and failure.
		 */
		HttpURLConnection urlConnection = null;

		@Override
		protected String doInBackground(String... urls) {
			String result = "";
			try {
				urlConnection = (HttpURLConnection) new URL(urls[0]).openConnection();
				// Both connecting and reading are capped at 15 seconds.
				urlConnection.setConnectTimeout(15 * 1000);
				urlConnection.setReadTimeout(15 * 1000);
				InputStream in = new BufferedInputStream(urlConnection.getInputStream());
				result = inputStream2String(in);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				urlConnection.disconnect();
			}
			// Any exception ends with an empty string as the result.
			return "";
		}
		
		@Override
		protected void onPostExecute(String result) {
		}
		
		/**
		 * Reads in 4096-byte chunks until read returns -1, decoding each chunk with the platform
		 * default charset. An IOException stops reading and returns whatever was collected so far.
		 */
		public String inputStream2String(InputStream in) {
			StringBuffer out = new StringBuffer();
			byte[] b = new byte[4096];
			try {
				for (int n; (n = in.read(b)) != -1;) {
					out.append(new String(b, 0, n));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return out.toString();
		}
	}

}
