/*
 * Starts video playback on demand by asking a play service for a stream URL and handing it to
 * SelneRiaPlayer, and stores and reads each content's resume position through a separate
 * preference service. The public VideoPlay either uses the given start time or first reads the
 * saved position with sendPreference, then calls the private VideoPlay. When the player reports
 * completion, the end position is written back through sendPreference under the same key. Progress
 * and errors reach the caller only as what codes posted to the supplied Handler, plus a few codes
 * posted to the application's own handler.
 */
package com.vellatro.android.selneria.stb.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AsyncPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.user.PreferenceResponse;
import com.vellatro.android.selneria.stb.entity.videoplay.videoPlayResponses;
import com.vellatro.android.selneria.stb.fragment.UserFragment;
import com.vellatro.android.selneria.stb.utils.HttpResponseHandler;
import com.vellatro.android.selneria.stb.utils.HttpUtil;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.LiveEpgListResult;
import com.vellatro.android.selneria.videoplayer.beans.DeviceInfo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器Module
 * @note 提供封装好的播放器相关接口
 */
public class PlayerModule {
	private static PlayerModule instance;
	
	public PlayerModule() {
	}

	/**
	 * Returns the stored instance when one is set; otherwise a new object, which is not kept in
	 * the field.
	 */
	public static PlayerModule getInstance(){
		return instance == null ? new PlayerModule() : instance;
	}
	
	public void GetPromotion(String contentGuid,final Handler mHandler,String token){
		
	}
	
	/**
	 * Runs in stages: online check, login check, request build, then an asynchronous play request
	 * whose callbacks pick the URL and start the player. Every failure branch posts 44 to
	 * mHandler, so callers can treat 44 as the single failure signal.
	 */
	private void VideoPlay(final Context mContext,final Handler mHandler,final int startTime,String endTime,String ipAddr,final String contentGuid,final LiveEpgListResult liveEpgListResult,final String mTitle,final String mlang){
		if(NetworkUtil.isOnline(mContext)){
			LogUtil.logI("tagB", "play request ==net");
			final SelneRiaApplication mApp = SelneRiaApplication.getInstance();
			final AsyncPlayer asyncPlayer = new AsyncPlayer("tagA");
			SharedPreferences preferences=mContext.getSharedPreferences("selneria", 0);
			Boolean isLogin = preferences.getBoolean("isLogin", false);
			String isToken = preferences.getString("token", null);
			String android_tpye = ((SelneRiaApplication)mContext.getApplicationContext()).getClient();
			// Playback is blocked only when both the login flag is false and no token was saved;
			// either one alone is enough to go on.
			if(!isLogin&&isToken==null){
				UserFragment uf = UserFragment.getInstance();
				if(uf!=null)
					uf.isLogin(mContext, mHandler, null);
				else
					ImageUtil.showToast(mContext,mContext.getResources().getString(R.string.not_login_cannot_play) , false,false);
			}else{
				LogUtil.logI("tagB", "play request ==has token");
				JSONObject jsonParams=new JSONObject();
				SelneRiaPlayer.getDeviceInfo();
				try {
					// The token comes from the application when logged in, otherwise from the
					// saved preference, so a guest with a saved token can still play.
					if(isLogin)
						jsonParams.put("token", mApp.getUserToken());
					else if(isToken!=null){
						jsonParams.put("token", isToken);
						}
					jsonParams.put("contentGuid", contentGuid);
					jsonParams.put("promoter", mApp.getPromoter());
					jsonParams.put("protocol", "hls0");
					if(com.vellatro.android.selneria.videoplayer.utils.Utils.getDrmId()!=null)
						jsonParams.put("deviceDRMId",com.vellatro.android.selneria.videoplayer.utils.Utils.getDrmId());
					jsonParams.put("DRMType", "loco");
					// Only a client of "stb" is sent as "TV(STB)"; "android" and any other value
					// both map to "Mobile".
					if (android_tpye.equals("stb"))
						jsonParams.put("deviceGroup", "TV(STB)");
					else if (android_tpye.equals("android"))
						jsonParams.put("deviceGroup", "Mobile"); 
					else 
						jsonParams.put("deviceGroup", "Mobile");
					// This overwrites the earlier "promoter" entry with the value read through the
					// application context.
					jsonParams.put("promoter",((SelneRiaApplication)mContext.getApplicationContext()).getPromoter());
					jsonParams.put("client",((SelneRiaApplication)mContext.getApplicationContext()).getClient());
					jsonParams.put("appVersion", UserModule.getSelneriaVersion(mContext));
					// Optional fields are added only when non-null, so the request omits them
					// instead of sending empty values.
					if(endTime!=null){
						jsonParams.put("endTime", endTime);
					}
					if(ipAddr!=null){
						jsonParams.put("ipAddr", ipAddr);
					}
					if(mlang!=null){
						jsonParams.put("lang", mlang);
					}
					LogUtil.logI("tagB", "play request pmodule=="+contentGuid);
				}  catch (JSONException e) {
					LogUtil.logI("tagB", "play request ==exception");
					mHandler.sendEmptyMessage(44);
					e.printStackTrace();
				}
				HttpUtil.SendRequest("http://api.vodservice.example/product/play.action", jsonParams.toString(),new HttpResponseHandler(){
					@Override
					public void onSuccess(String response) {
						LogUtil.logI("tagB", "play url pModule=="+response);
						videoPlayResponses result = null;
						try {
							result = videoPlayResponses.parse(new JSONObject(response));
						} catch (IOException e) {
							mHandler.sendEmptyMessage(44);
							e.printStackTrace();
						} catch (JSONException e) {
							mHandler.sendEmptyMessage(44);
							e.printStackTrace();
						}
						// Three outcomes follow: code "0" plays, "204" or "224" goes to the
						// session branch, and any other code shows the server's error message.
						if(result!=null&&result.getErrorCode()!=null&&result.getData()!=null){
							if(result.getErrorCode().equals("0")&&result.getData()!=null){
								asyncPlayer.play(mContext, Uri.parse("android.resource://"+mContext.getPackageName()+"/"+R.raw.vod_loading),false,3);
								
								String video_url = null;
								result.getData().getCatchupURI();
								// The live URI wins whenever it is non-empty; the catch-up URI is
								// used only as a fallback, and if both are empty the no_video
								// toast is shown.
								if(result.getData().getURI()!=null&&!result.getData().getURI().isEmpty())
									video_url = result.getData().getURI();
								else
									video_url = result.getData().getCatchupURI();
								if(video_url!=null&&!video_url.isEmpty()){
									// 100 is posted before startPlay, so the caller hears that
									// playback is starting before the player runs.
									mHandler.sendEmptyMessage(100);
									SelneRiaPlayer.getInstance().startPlay(mContext, mTitle, video_url, startTime, "00",new SelneRiaPlayer.PlayerCompletionListener(){
										@Override
										public void callback(int actionType,
												int end_time_second) {
											// Action type 0 resets the saved position to 0, so the
											// next resume starts from the beginning; for example 0
											// with 1234 seconds stores "0", while any other type
											// with 1234 stores "1234".
											switch (actionType) {
											case 0:
												end_time_second=0;
												break;

											default:
												break;
											}
											// The key must match the one read in the public
											// VideoPlay, or resume would never find the saved
											// value.
											String playKey="play.positon."+contentGuid;
											sendPreference(mContext, mHandler, playKey, end_time_second+"", null);
											Message msg = new Message();
											msg.what = 212;
											Bundle bundle = new Bundle();
											bundle.putInt("actionType", actionType);
											bundle.putInt("end_time_second", end_time_second);
											msg.setData(bundle);
											mHandler.sendMessage(msg);
										}});
								}else{
									mHandler.sendEmptyMessage(44);
									ImageUtil.showToast(mContext,mContext.getResources().getString(R.string.no_video) , false,false);
								}
							}else if(result.getErrorCode().equals("204")||result.getErrorCode().equals("224")){
								mHandler.sendEmptyMessage(44);
								// A logged-in user gets the purchase dialog with the login-timeout
								// text; a token-only user instead causes 806 to be posted to the
								// application handler.
								if(isLogin){
									ImageUtil.showBuyVipDialog(mContext, mContext.getResources().getString(R.string.login_timeover));
								}else
								{
									SelneRiaApplication mApp = (SelneRiaApplication)mContext.getApplicationContext();
									mApp.getHandler().sendEmptyMessage(806);
								}
							}else{
								mHandler.sendEmptyMessage(44);
								ImageUtil.showToast(mContext,result.getErrorMessage() , false,false);
							}
						}else{
							mHandler.sendEmptyMessage(44);
							ImageUtil.showToast(mContext, mContext.getString(R.string.no_video), false,false);
						}
					}
					
					@Override
					public void onFailure() {
						mHandler.sendEmptyMessage(44);
						ImageUtil.showToast(mContext,  mContext.getString(R.string.vod_detail_noconnect), false,false);
					}});	
			}
		}else{
			mHandler.sendEmptyMessage(44);
			ToastUtils.showNetConnectToast(mContext,false,false);
		}
	}
	
	/**
	 * With getPre false the given startTime is used as is; with getPre true it is ignored and the
	 * saved position is fetched first. Offline, sendPreference never calls the callback, so no
	 * playback starts on that path.
	 */
	public void VideoPlay(final Context mContext,final Handler mHandler,int startTime,final String endTime,final String ipAddr,final String contentGuid,final LiveEpgListResult liveEpgListResult,final String mTitle,boolean getPre,final String lang) {
		if(getPre){
			String key = "play.positon."+contentGuid;
			sendPreference(mContext, mHandler, key, null, new HttpResponseHandler(){
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("tagA","sendPreference PlayerModule===="+response);
					mHandler.sendEmptyMessage(100);
					// Defaults to 0, so a missing, empty or unparsable value starts from the
					// beginning; for example "95" gives 95 and "abc" gives 0.
					int tempStr=0;
					if(response!=null){
						PreferenceResponse result = com.alibaba.fastjson.JSONObject.parseObject(response,PreferenceResponse.class);
						if(result!=null&&result.getErrorCode()!=null&&result.getData()!=null){
							if(result.getErrorCode().equals("0")&&result.getData()!=null){
								if(result.getData()!=null&&result.getData().getPreferenceValue()!=null&&!result.getData().getPreferenceValue().isEmpty()){
									try{
										tempStr=Integer.parseInt(result.getData().getPreferenceValue());
									}catch(Exception e){}
								}
							}
						}
					}
					VideoPlay(mContext,mHandler,tempStr,endTime,ipAddr,contentGuid,liveEpgListResult,mTitle,lang);
				}

				@Override
				public void onFailure() {
					// After a failed lookup, 44 is posted and playback still starts, from 0.
					mHandler.sendEmptyMessage(44);
					VideoPlay(mContext,mHandler,0,endTime,ipAddr,contentGuid,liveEpgListResult,mTitle,lang);
				}});
		}else
			VideoPlay(mContext,mHandler,startTime,endTime,ipAddr,contentGuid,liveEpgListResult,mTitle,lang);
	}
	
	//发送偏好 增加回调   传入回调时使用该回调 否则直接发放消息 到传入的handler
	public static void sendPreference(final Context mContext,final Handler mHandler,final String kay,final String preferenceValue,HttpResponseHandler callback){
		if(NetworkUtil.isOnline(mContext)){
			final SelneRiaApplication mApp = SelneRiaApplication.getInstance();
			SharedPreferences preferences=mContext.getSharedPreferences("selneria", 0);
			Boolean isLogin = preferences.getBoolean("isLogin", false);
			String isToken = preferences.getString("token", null);
				JSONObject jsonParams=new JSONObject();
				DeviceInfo mDeviceInfo = SelneRiaPlayer.getDeviceInfo();
				try {
					if(isLogin)
						jsonParams.put("token", mApp.getUserToken());
					else if(isToken!=null){
						jsonParams.put("token", isToken);
						}
					jsonParams.put("preferenceKey", kay);
					jsonParams.put("preferenceValue", preferenceValue);
					jsonParams.put("promoter",((SelneRiaApplication)mContext.getApplicationContext()).getPromoter());
					jsonParams.put("client",((SelneRiaApplication)mContext.getApplicationContext()).getClient());
					jsonParams.put("appVersion", UserModule.getSelneriaVersion(mContext));
					jsonParams.put("deviceDRMId", mDeviceInfo.getDeviceDRMId());
					jsonParams.put("deviceModel", mDeviceInfo.getModel());
				}  catch (JSONException e) {
					e.printStackTrace();
				}
				// When no callback is given, the built-in handler replies with 112 carrying the
				// parsed PreferenceResponse in obj on code "0", and 114 on every other outcome.
				HttpResponseHandler handler=callback==null?new HttpResponseHandler(){
					@Override
					public void onSuccess(String response) {
						LogUtil.logD("tagA","sendPreference PlayerModule="+response);
						if(response!=null){
							PreferenceResponse result = com.alibaba.fastjson.JSONObject.parseObject(response,PreferenceResponse.class);
							if(result!=null&&result.getErrorCode()!=null&&result.getData()!=null){
								if(result.getErrorCode().equals("0")&&result.getData()!=null){
									Message msg = new Message();
									msg.what = 112;
									msg.obj=result;
									mHandler.sendMessage(msg);
								}else{
									mHandler.sendEmptyMessage(114);
								}
							}else{
								// Only a response with no error code or no data shows the no_video
								// toast in addition to 114.
								mHandler.sendEmptyMessage(114);
								ImageUtil.showToast(mContext, mContext.getString(R.string.no_video), false,false);
							}
						}else{
							mHandler.sendEmptyMessage(114);
						}
					}		
					@Override
					public void onFailure() {
					// A network failure posts 778 to the application handler and also 114 to the
					// caller's handler.
					SelneRiaApplication mApp = (SelneRiaApplication)mContext.getApplicationContext();
        			mApp.getHandler().sendEmptyMessage(778);
        			mHandler.sendEmptyMessage(114);
					}}:callback;
					HttpUtil.SendRequest("http://api.vodservice.example/user/preference.action", jsonParams.toString(),handler);	
		}else{
			// Offline, only 778 is posted to the application handler; the caller's handler and
			// callback receive nothing.
			SelneRiaApplication mApp = (SelneRiaApplication)mContext.getApplicationContext();
			mApp.getHandler().sendEmptyMessage(778);
		}
	}
	
	/**
	 * Splits on a literal dot and returns null for null input; for example "3.120" gives
	 * ["3","120"], "3." gives ["3"] because String.split drops trailing empty strings, and "."
	 * gives an empty array.
	 */
	public static String[] splitString(String str){
		String[] temp = null;
		if(str!=null)
			temp=str.split("\\.");
		return temp;
	}
	
	/**
	 * Builds the dotted text that splitString takes apart: ("3","120") gives "3.120", (null,"120")
	 * gives ".120", ("3",null) gives "3.", and both null give ".", so the result always holds
	 * exactly one dot added here.
	 */
	public static String getPreferenceValue(String num,String time){
		String temp=null;
		if(time!=null){
			if(num!=null)
				temp=num+"."+time;
			else
				temp="."+time;
		}else if(num!=null)
			temp=num+".";		
		else
			temp=".";	
		return temp;	
	}
	
}
