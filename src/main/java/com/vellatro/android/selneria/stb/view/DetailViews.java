/*
 * Drives a video-on-demand detail dialog. It reads the viewer's saved progress for a series, then
 * fetches its episode list, builds the dialog with range tabs and numbered episode buttons, and
 * starts playback, favorite changes and a long-description view from there. Control runs
 * showDetailView, then GetEpisodeItemList (progress read), then GetEpisodeList, then
 * showDetailViews, then refrashVodTabNum, then showDetailTabContent. A play action runs
 * getPLayPreference, then VideoPlay, then the player, whose completion callback writes progress
 * back and can chain into the next episode. All steps share mutable fields, chiefly mEpisodeList
 * (reversed in place when tabs are built) and mCurEposide, which first holds a saved episode
 * number and is later turned into an index into that reversed list. Outcomes reach the host only
 * as empty messages on the caller's handler and on the application's handler.
 */
package com.vellatro.android.selneria.stb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.media.AsyncPlayer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.Tips;
import com.vellatro.android.selneria.stb.entity.User;
import com.vellatro.android.selneria.stb.entity.detail.EpisodeItemBean;
import com.vellatro.android.selneria.stb.entity.detail.EpisodeItemListBean;
import com.vellatro.android.selneria.stb.entity.user.PreferenceResponse;
import com.vellatro.android.selneria.stb.entity.videoplay.videoPlayResponses;
import com.vellatro.android.selneria.stb.fragment.UserFragment;
import com.vellatro.android.selneria.stb.logic.PlayerModule;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.ErrorUtil;
import com.vellatro.android.selneria.stb.utils.HttpResponseHandler;
import com.vellatro.android.selneria.stb.utils.HttpUtil;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.LiveEpgListResult;
import com.vellatro.android.selneria.videoplayer.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * One detail session lives in the instance fields; showDetailView resets them on entry, and the
 * close and dismiss handlers reset them again so the next opening starts clean.
 */
public class DetailViews {
	private Context mContext;	
	private SelneRiaApplication mApp;
	/**
	 * Episode entries from the last list response. refrashVodTabNum reverses this list in place,
	 * so afterwards index size - j holds the j-th entry as received, and that entry is shown on
	 * button j.
	 */
	private List<EpisodeItemListBean> mEpisodeList = new ArrayList<EpisodeItemListBean>();
	private GridLayout mEpisodeNumContainer;
	private LinearLayout mEpisodeTabContainer;
	private MyImageLoader mImageLoader;
	/**
	 * Target poster size handed to the image loader together with the URL.
	 */
	private static final int tempWidth = 165;
	private static final int tempHeigth = 220;
	private TextView mTitle, lang_zn_cloud,lang_en_cloud,currt_vod_tv;
	private TextView tv_f;
	private TextView tv_p;
	private Handler mHandler;
	/**
	 * -1 means no saved position. Between a progress read and showDetailViews or
	 * GetEpisodeItemListt it holds the saved episode number; those methods turn it into a list
	 * index with size - number, e.g. 20 entries and saved episode 3 give index 17.
	 */
	private int mCurEposide = -1;
	/**
	 * Tab whose range holds the current episode; a play reply refocuses it so its buttons are
	 * rebuilt and the current one regains focus.
	 */
	public View selectedTab = null;
	/**
	 * List index of the episode button that last gained focus; a button click plays this index,
	 * not the clicked view itself.
	 */
	private int mSelectedItem = 0;
	/**
	 * Series guid used for the list request and for the "episode." progress key; set to null each
	 * time the dialog is closed.
	 */
	private String mCurEpisodeListGuid = null;
	private TextView mEpisodeDescription;
	private ImageView mVodFav;
	public View DetailLoaingView;
	/**
	 * Set by a play reply so the next showDetailTabContent moves focus back to the current episode
	 * button even after the first launch.
	 */
	private boolean isChangeNumBg = false;
	/**
	 * True when no saved progress exists: the last-watched label stays hidden and button 1 takes
	 * the first focus instead of the current episode.
	 */
	private boolean notInDataBase = false;
	/**
	 * Last successful list response; showDetailViews and showDescriptionDialog read poster,
	 * counts, title and description from its data.
	 */
	private EpisodeItemBean EpisodeInfo;
	private LinearLayout mVodFav_ll;
	private User mUser = new User();
	/**
	 * 1 when the content is a favorite; chooses between the delete and add request and picks the
	 * heart icon.
	 */
	private int isCollect = 0;
	/**
	 * Lets showDetailTabContent place focus on an episode button only once per opening; reset to
	 * true on every close.
	 */
	private boolean mFirstLaunch;
	private TextView mLang_zn;
	private TextView mLang_en;
	private boolean isFavorite = false;
	/**
	 * Language string passed by the caller; its length and its tail from index 6 decide the
	 * progress key language and whether the English button is shown.
	 */
	private String mVodLangs = null;
	private Dialog dialogDescription;
	/**
	 * Language used for play requests and for the "episode." progress key that the player callback
	 * writes; the language buttons switch it.
	 */
	private String mLangStr = "zh-cn";
	/**
	 * The dialog_* sizes are computed in showDetailViews and reused by showDescriptionDialog so
	 * both panels share one frame.
	 */
	private int dialog_height;
	private int dialog_width;
	private int dialog_topMargin;
	private int dialog_top_height;
	/**
	 * Supplied by the caller or created once in showDetailViews, then reused for later openings of
	 * this object.
	 */
	private Dialog user_dialog = null;
	private TextView mMoreDescription;
	private RelativeLayout vod_detail_rl;
	/**
	 * Plays a short sound before a manually started video; never used for auto-advance.
	 */
	private AsyncPlayer asyncPlayer;
	private MediaPlayer start_player;
	private Dialog tipsDialog;
	/**
	 * Seconds taken from the part after the first dot of a saved progress value, shown as hours,
	 * minutes and seconds in the last-watched label.
	 */
	private int vod_time = 0;
	private static DetailViews instance;
	private int episodeCount;
	/**
	 * Tab_id and Num_id number the generated views; they are reset to 10 and 100 on each rebuild
	 * so tabs get IDs 11, 12, … and buttons 101, 102, …, which the focus links refer to.
	 */
	private int Tab_id = 10;
	private int Num_id = 100;
	/**
	 * When false the dismiss listener skips message 778; only the 204/224 play errors set it false
	 * before dismissing, and each showDetailViews sets it back to true.
	 */
	private boolean hide_bg = true;
	
	/**
	 * Returns the stored instance when one is set, otherwise a new object on each call; all state
	 * belongs to whichever object the caller keeps.
	 */
	public static DetailViews getInstance() {
		if (instance == null) {
			return new DetailViews();
		} else {
			return instance;
		}
	}
	
	/**
	 * Entry point for one opening: stores the handler, series guid, episode count (used as the
	 * rows of the list request), language string, favorites mode and optional dialog, and resets
	 * selection state. The dialog only appears after the progress read and the list request have
	 * both replied.
	 */
	public void showDetailView(Context mContext,Handler mHandler,String mEpisodeGuid,int episodeCount,String vodLangs,boolean isFavorite,Dialog muser_dialog) {
		this.mContext = mContext;
		
			this.mHandler = mHandler; 
			mImageLoader = new MyImageLoader(mContext);
			mCurEposide = -1;
			selectedTab = null;
			mSelectedItem = 0;
			isChangeNumBg = false;
			notInDataBase = false;
			this.episodeCount = episodeCount;
			mCurEpisodeListGuid = mEpisodeGuid;
			this.isFavorite = isFavorite;
			mVodLangs = vodLangs;
			user_dialog = muser_dialog;
			asyncPlayer = new AsyncPlayer("roland");
           // Stored before the request because the failure callback of the progress read posts to
           // the application handler.
           mApp=(SelneRiaApplication) mContext.getApplicationContext();
			GetEpisodeItemList();
	}
	
	/**
	 * Reads the saved "last episode and time" preference for the series and then always requests
	 * the episode list with a null language, which leads to showDetailViews; whether the read
	 * succeeds or fails only changes mCurEposide and notInDataBase.
	 */
	public void GetEpisodeItemList(){
		if(mCurEpisodeListGuid != null){
			String key = null;
			// A language string longer than six characters falls back to the zh-cn key; e.g.
			// "en-gb" (5 chars) gives key "episode.<guid>.en-gb", while "zh-cn,en-gb" (11 chars)
			// gives "episode.<guid>.zh-cn".
			if(mVodLangs!=null&&mVodLangs.length()>6)
				 key = "episode." + mCurEpisodeListGuid+".zh-cn";
			else
				key = "episode." + mCurEpisodeListGuid+"."+mVodLangs;
			LogUtil.logD("roland", "episode key="+key);
			// A null value with a response handler is used here to read the stored value; the
			// player callback uses the same call with a value and no handler to write it.
			PlayerModule.sendPreference(mContext, mHandler, key, null, new HttpResponseHandler() {

				@Override
				public void onSuccess(String response) {

					LogUtil.logD("roland", "episode key onSuccess="+response);
					// Message 100 goes out on every reply that arrives, before the body is even
					// checked.
					mHandler.sendEmptyMessage(100);
					if(response != null){
						PreferenceResponse result = JSONObject.parseObject(response, PreferenceResponse.class);
						// A reply without code or data still loads the list; mCurEposide keeps the
						// -1 set by showDetailView, but notInDataBase stays false.
						if(result ==null || result.getErrorCode()==null || result.getData()==null){
							GetEpisodeList(mCurEpisodeListGuid, 1, episodeCount, null);
							return;
						}
						if(result.getErrorCode().equals("0") && result.getData() != null ){
							// Only the first element of the split value is used, as the saved
							// episode number.
							String[] temp = PlayerModule.splitString(result.getData().getPreferenceValue());
							String preValue=result.getData().getPreferenceValue();
							// the part after the dot is the saved play time in seconds
							if(preValue!=null && preValue.indexOf(".")>=0){
								  String timePart=preValue.substring(preValue.indexOf("."), preValue.length());  
								  // E.g. a value "3.125" gives timePart ".125" and vod_time 125;
								  // the whole tail after the first dot must be digits or parseInt
								  // throws.
								  vod_time = Integer.parseInt(timePart.substring(1,timePart.length()));
							 }
							LogUtil.logD("roland", "vod_time==="+vod_time);
							if (temp != null && temp.length > 0 && !temp[0].isEmpty()) {
								float f = 0 ;
								// An unparsable first part leaves f at 0, so mCurEposide becomes
								// 0; the cast drops any fraction, so "3.0" gives 3.
								try{
									f = Float.parseFloat(temp[0]);
								}catch(Exception e){
									
								}
								// Still an episode number here; showDetailViews converts it to a
								// list index.
								mCurEposide = (int)f;
								notInDataBase = false;								
							}else{
								// An empty first part counts as no record, the same as a failed
								// read.
								notInDataBase = true;
								mCurEposide = -1;
							}
							
						}
					}
					// Reached for code "0" and also for any other error code, in which case
					// mCurEposide and notInDataBase are left as they were.
					GetEpisodeList(mCurEpisodeListGuid, 1, episodeCount, null);
				}

				@Override
				public void onFailure() {
					// On failure the host gets 778 and 41, yet the list is still requested so the
					// dialog can open without progress.
					if(mApp!=null)
						mApp.getHandler().sendEmptyMessage(778);
					mHandler.sendEmptyMessage(41);
					notInDataBase = true;
					mCurEposide = -1;
					GetEpisodeList(mCurEpisodeListGuid, 1, episodeCount, null);
				}
			});
		}else{
			// Without a series guid nothing is requested and the dialog never opens.
			ImageUtil.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
			mHandler.sendEmptyMessage(41);
		}
	}
	
	/**
	 * Used after a language switch: GetEpisodeList has already put the new language's list, not
	 * yet reversed, into mEpisodeList. This re-reads progress under that language's key, updates
	 * the label, converts the number to an index and rebuilds the tabs.
	 */
	public void GetEpisodeItemListt(String mCurEpisodeListGuid,String mLangStr){
		
		if(mCurEpisodeListGuid != null){
			String key = "episode." + mCurEpisodeListGuid+"."+mLangStr;
			LogUtil.logD("roland", "episode key="+key);
			PlayerModule.sendPreference(mContext, mHandler, key, null, new HttpResponseHandler() {

				@Override
				public void onSuccess(String response) {

					LogUtil.logD("roland", "episode key onSuccess="+response);
					mHandler.sendEmptyMessage(100);
					if(response != null){
						PreferenceResponse result = JSONObject.parseObject(response, PreferenceResponse.class);
						if(result.getErrorCode().equals("0") && result.getData() != null ){
							String[] temp = PlayerModule.splitString(result.getData().getPreferenceValue());
							String preValue=result.getData().getPreferenceValue();
							if(preValue!=null && preValue.indexOf(".")>=0){
								  String timePart=preValue.substring(preValue.indexOf("."), preValue.length());  
								  vod_time = Integer.parseInt(timePart.substring(1,timePart.length()));
							 }
							LogUtil.logD("roland", "vod_time==="+vod_time);
							if (temp != null && temp.length > 0 && !temp[0].isEmpty()) {
								float f = 0 ;
								try{
									f = Float.parseFloat(temp[0]);
								}catch(Exception e){
									
								}
								mCurEposide = (int)f;
								notInDataBase = false;
							}else{
								notInDataBase = true;
								mCurEposide = -1;
							}
							// The label shows the saved episode number before it is turned into an
							// index below.
							currt_vod_tv.setText(mContext.getString(R.string.lasttime)+String.valueOf(mCurEposide)
									+mContext.getString(R.string.vod_jishu)+UserModule.getHour(vod_time)
									+mContext.getString(R.string.hour1)+UserModule.getMinute(vod_time)
									+mContext.getString(R.string.min1)+UserModule.getSecond(vod_time)
									+mContext.getString(R.string.miao));
							// Shown only when a record was found for this language.
							if(currt_vod_tv!=null && !notInDataBase){
								currt_vod_tv.setVisibility(0);
							}else{
								currt_vod_tv.setVisibility(View.INVISIBLE);
							}
							LogUtil.logD("roland", "mmCurEposide1=="+mCurEposide+"mEpisodeList.size=="+mEpisodeList.size());
							// E.g. 20 entries and saved episode 3 give index 17; with no record,
							// -1 gives 21, which is out of range, so no tab or button is marked
							// current.
							mCurEposide = mEpisodeList.size() - mCurEposide;
							LogUtil.logD("roland", "mmCurEposide2=="+mCurEposide);
							
							// Rebuilding reverses the freshly received list, matching the index
							// just computed.
							refrashVodTabNum();
						}
					}
				}
				@Override
				public void onFailure() {
					// On failure the label and tabs stay as they were; only the state fields are
					// cleared.
					mHandler.sendEmptyMessage(41);
					notInDataBase = true;
					mCurEposide = -1;
				}
			});
		}else{
			ImageUtil.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
			mHandler.sendEmptyMessage(41);
		}
	}
	
	  /**
	   * Builds and shows the detail panel from EpisodeInfo; called only from GetEpisodeList when
	   * no language was given. contentGuid is the series guid used for favorite requests.
	   */
	  private void showDetailViews(final String contentGuid) {
		this.hide_bg = true;

		this.mApp= (SelneRiaApplication) mContext.getApplicationContext();
		
		// E.g. on a 1920×1080 screen: height 1036, width 1344, top margin 21 (all truncated).
		dialog_height = (int) (mApp.getScreenHeight() * 0.96);
		dialog_width = (int) (mApp.getScreenWidth() * 0.7);
		dialog_topMargin = (int) (mApp.getScreenHeight() * 0.02);
		String device_tpye = mApp.getDeviceType();
		// The device-type string picks the fraction of screen height for the top row: 0.22 to 0.24
		// for three matched types and 0.26 otherwise, e.g. 0.26 × 1080 = 280.8, truncated to 280.
		if (device_tpye.contains("Mi")) {
			dialog_top_height = (int) (mApp.getScreenHeight() * 0.24);
		} else if (device_tpye.contains("M1")) {
			dialog_top_height = (int) (mApp.getScreenHeight() * 0.22);
		} else if (device_tpye.contains("Lenovo")) {
			dialog_top_height = (int) (mApp.getScreenHeight() * 0.23);
		} else {
			dialog_top_height = (int) (mApp.getScreenHeight() * 0.26);
		}
		// Lets the coming tab build place focus on an episode button once.
		mFirstLaunch = true;
		// A supplied dialog already holds the playlist panel; it is hidden while details show and
		// the favorites back button shows it again.
		if(user_dialog == null){
			user_dialog=new Dialog(mContext,R.style.AppDialog);
             user_dialog.setContentView(R.layout.user_dialog);
              }else{
             user_dialog.findViewById(R.id.user_playlist).setVisibility(View.INVISIBLE);
                               }
         ImageView iv_close=(ImageView) user_dialog.findViewById(R.id.vod_detail_close);
         // In favorites mode the icon works as back: it swaps the detail panel for the playlist
         // inside the same dialog and asks UserModule to reload favorite info, without dismissing.
         if(isFavorite){
        	 iv_close.setBackgroundResource(R.drawable.back_selector);
        	 
        	 iv_close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					user_dialog.findViewById(R.id.vod_detail).setVisibility(View.GONE);
					user_dialog.findViewById(R.id.user_playlist).setVisibility(View.VISIBLE);
					
						if(mApp!=null)
							mApp.setmCatContent(null);
						if(mEpisodeList != null){
							mEpisodeList.clear();
						}
						if (mEpisodeNumContainer != null) {
							mEpisodeNumContainer.removeAllViews();
						}
												
						// Same reset as the dismiss listener, because this path does not dismiss
						// the dialog.
						mSelectedItem =0;
						mCurEpisodeListGuid = null;
						mFirstLaunch = true;
						mCurEposide = -1;
						selectedTab = null;
						isChangeNumBg = false;
						notInDataBase = false;
						SelneRiaApplication mApp=(SelneRiaApplication) mContext.getApplicationContext();
						UserModule.getInstance().UserFavoriteInfo(mContext, 1, mHandler, mApp.getUserToken(), 2);
				}
			});
         }else{
        	 // Outside favorites mode the icon closes the dialog; the dismiss listener set below
        	 // then runs too and repeats the reset.
        	 iv_close.setBackgroundResource(R.drawable.close_selector);
        	 iv_close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					user_dialog.dismiss();
					if(mApp!=null)
						mApp.getHandler().sendEmptyMessage(778);
					
						if(mApp!=null)
							mApp.setmCatContent(null);
					if(mEpisodeList != null){
						mEpisodeList.clear();
					}
					if (mEpisodeNumContainer != null) {
						mEpisodeNumContainer.removeAllViews();
					}
										
					mSelectedItem =0;
					mCurEpisodeListGuid = null;

					mFirstLaunch = true;
					mCurEposide = -1;
					selectedTab = null;
					isChangeNumBg = false;
					notInDataBase = false;
					
				}
			});
         }
         
         vod_detail_rl =(RelativeLayout) user_dialog.findViewById(R.id.vod_detail);
         vod_detail_rl.setVisibility(View.VISIBLE);
         RelativeLayout.LayoutParams lp_1 = (RelativeLayout.LayoutParams) vod_detail_rl
                 .getLayoutParams();
         lp_1.height = dialog_height;
		 lp_1.width = dialog_width;
		 lp_1.topMargin = dialog_topMargin;
         vod_detail_rl.setLayoutParams(lp_1);

        // If the list is missing or empty the method returns before anything is shown;
        // GetEpisodeList still sends 42 afterwards.
        if(EpisodeInfo != null && EpisodeInfo.getData() != null)
        	mEpisodeList = EpisodeInfo.getData().getList();
		
		if(mEpisodeList ==null || mEpisodeList.size() < 1)
			return;
		
		// E.g. 20 entries: saved episode 3 gives index 17; no record (-1) gives 21, which is
		// clamped to 19, the entry shown on button 1 after the reversal.
		mCurEposide = mEpisodeList.size() - mCurEposide;
		if (mCurEposide < 0 || mCurEposide >= mEpisodeList.size()) {
			mCurEposide = mEpisodeList.size() -1;
		}
		
		DetailLoaingView = (ProgressBar)user_dialog.findViewById(R.id.loaing_view);
        RelativeLayout poster_rl = (RelativeLayout)user_dialog.findViewById(R.id.poster_rl);
        RelativeLayout episode_selection = (RelativeLayout)user_dialog.findViewById(R.id.episode_selection);
        LinearLayout vod_ll = (LinearLayout)user_dialog.findViewById(R.id.vod_ll);
        RelativeLayout detail_down = (RelativeLayout)user_dialog.findViewById(R.id.detail_down);
        ImageView mPoster = (ImageView)user_dialog.findViewById(R.id.poster);
		mTitle =(TextView)user_dialog.findViewById(R.id.title);
		final ImageView mPlayBtn = (ImageView)user_dialog.findViewById(R.id.play_btn);
		TextView mFavNum = (TextView)user_dialog.findViewById(R.id.fav_num);
		TextView mPlayNum = (TextView)user_dialog.findViewById(R.id.play_num);
		final LinearLayout mPlayBtn_ll = (LinearLayout)user_dialog.findViewById(R.id.play_btn_ll);
		
		currt_vod_tv = (TextView)user_dialog.findViewById(R.id.currt_vod_tv);
		// size - mCurEposide turns the index back into the episode number for display.
		currt_vod_tv.setText(mContext.getString(R.string.lasttime)+String.valueOf(mEpisodeList.size() - mCurEposide)
								+mContext.getString(R.string.vod_jishu)+UserModule.getHour(vod_time)
								+mContext.getString(R.string.hour1)+UserModule.getMinute(vod_time)
								+mContext.getString(R.string.min1)+UserModule.getSecond(vod_time)
								+mContext.getString(R.string.miao));
		// Requires both the application login flag and a saved record.
		if(SelneRiaApplication.getInstance().getIsLogin() && !notInDataBase){
			currt_vod_tv.setVisibility(View.VISIBLE);
		}else{
			currt_vod_tv.setVisibility(View.INVISIBLE);
		}
		
		 lang_zn_cloud= (TextView)user_dialog.findViewById(R.id.lang_zn_cloud);
		 lang_en_cloud= (TextView)user_dialog.findViewById(R.id.lang_en_cloud);
		View  mEpisodeView = user_dialog.findViewById(R.id.episode_view);
		tv_p=(TextView)user_dialog.findViewById(R.id.tv_p);
		tv_f=(TextView)user_dialog.findViewById(R.id.tv_f);
		mVodFav_ll =(LinearLayout) user_dialog.findViewById(R.id.iv_user_fav_ll);
		mEpisodeDescription = (TextView)user_dialog.findViewById(R.id.episode_description);
		mMoreDescription = (TextView)user_dialog.findViewById(R.id.more_episode_description);
		mVodFav = (ImageView)user_dialog.findViewById(R.id.iv_user_fav);
		mLang_zn = (TextView)user_dialog.findViewById(R.id.lang_zn);
		mLang_en = (TextView)user_dialog.findViewById(R.id.lang_en);
		
		// Top row and language bar take 60% of screen width and the poster column 11%; heights use
		// dialog_top_height.
		RelativeLayout.LayoutParams lp_ll = (RelativeLayout.LayoutParams) vod_ll
				.getLayoutParams();
		lp_ll.height = dialog_top_height;
		lp_ll.width = (int) (mApp.getScreenWidth() * 0.6);
		vod_ll.setLayoutParams(lp_ll);
		
		RelativeLayout detail_langs = (RelativeLayout) user_dialog.findViewById(R.id.detail_langs);
		RelativeLayout.LayoutParams lp_langs = (RelativeLayout.LayoutParams) detail_langs
				.getLayoutParams();
		lp_langs.width = (int) (mApp.getScreenWidth() * 0.6);
		detail_langs.setLayoutParams(lp_langs);
		
		RelativeLayout.LayoutParams lp_down = (RelativeLayout.LayoutParams) detail_down
				.getLayoutParams();
		lp_down.width = (int) (mApp.getScreenWidth() * 0.6);
		detail_down.setLayoutParams(lp_down);

		RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) poster_rl
				.getLayoutParams();
		lp_rl.height = dialog_top_height;
		lp_rl.width = (int) (mApp.getScreenWidth() * 0.11);
		poster_rl.setLayoutParams(lp_rl);

		LinearLayout.LayoutParams lp_episode = (LinearLayout.LayoutParams) episode_selection
				.getLayoutParams();
		lp_episode.height = dialog_top_height;
		lp_episode.leftMargin = (int) (mApp.getScreenWidth() * 0.02);
		episode_selection.setLayoutParams(lp_episode);

		RelativeLayout.LayoutParams lp_image = (RelativeLayout.LayoutParams) mPoster
				.getLayoutParams();
		lp_image.topMargin = (int) (mApp.getScreenHeight() * 0.018);
		lp_image.bottomMargin = (int) (mApp.getScreenHeight() * 0.02);
		lp_image.leftMargin = (int) (mApp.getScreenWidth() * 0.01);
		lp_image.rightMargin = (int) (mApp.getScreenWidth() * 0.01);
		mPoster.setLayoutParams(lp_image);

		RelativeLayout.LayoutParams lp_mPlay = (RelativeLayout.LayoutParams) mPlayBtn_ll
				.getLayoutParams();
		lp_mPlay.height = (int) (mApp.getScreenHeight() * 0.08);
		lp_mPlay.width = (int) (mApp.getScreenWidth() * 0.11);
		mPlayBtn_ll.setLayoutParams(lp_mPlay);

		RelativeLayout.LayoutParams lp_mVodFav = (RelativeLayout.LayoutParams) mVodFav_ll
				.getLayoutParams();
		lp_mVodFav.height = (int) (mApp.getScreenHeight() * 0.08);
		lp_mVodFav.width = (int) (mApp.getScreenWidth() * 0.11);
		mVodFav_ll.setLayoutParams(lp_mVodFav);

		RelativeLayout.LayoutParams lp_moreDes = (RelativeLayout.LayoutParams) mMoreDescription
				.getLayoutParams();
		lp_moreDes.height = (int) (mApp.getScreenHeight() * 0.06);
		lp_moreDes.width = (int) (mApp.getScreenWidth() * 0.11);
		mMoreDescription.setLayoutParams(lp_moreDes);

			
		// Switching language requests the list with a language, so GetEpisodeList replaces
		// mEpisodeList and calls GetEpisodeItemListt instead of rebuilding the whole dialog.
		mLang_zn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(lang_zn_cloud!=null)lang_zn_cloud.setVisibility(View.VISIBLE);
				if(lang_en_cloud!=null)lang_en_cloud.setVisibility(View.INVISIBLE);
				mLangStr = "zh-cn";
				GetEpisodeList(mCurEpisodeListGuid, 1, episodeCount, "zh-cn");
			}
		});
		
		mLang_en.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(lang_zn_cloud!=null)lang_zn_cloud.setVisibility(View.INVISIBLE);
				if(lang_en_cloud!=null)lang_en_cloud.setVisibility(View.VISIBLE);
				mLangStr = "en-gb";
				GetEpisodeList(mCurEpisodeListGuid, 1, episodeCount, "en-gb");
			}
		});
		
		LogUtil.logD("roland", "detail mVodLangs="+mVodLangs);
		// The English button appears only when the text from index 6 on is exactly "en-gb", e.g.
		// "zh-cn,en-gb".
		if(mVodLangs!=null && mVodLangs.length()>6){
			String havLang_en = mVodLangs.substring(6);
			if(havLang_en.equals("en-gb")){
				mLang_en.setVisibility(View.VISIBLE);
			}
		}
		// EpisodeInfo has data here, because the non-empty list above came from it.
		isCollect = EpisodeInfo.getData().getIsCollect();
		mEpisodeDescription.setText("       "+EpisodeInfo.getData().getEpisodeDescription());
		// The fast-double-click guard keeps repeated key presses from opening the description
		// twice.
		mMoreDescription.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!UserModule.isFastDoubleClick())
				showDescriptionDialog();
			}
		});
		
		if (isCollect == 1) {
			mVodFav.setImageResource(R.drawable.ic_user_isfavorite2);
		} else {
			mVodFav.setImageResource(R.drawable.ic_user_favorite);
		}
		mEpisodeNumContainer = (GridLayout) user_dialog.findViewById(R.id.episode_number_container);
		mPoster.setTag(EpisodeInfo.getData().getEpisodeImg());
		mImageLoader.DisplayImage(EpisodeInfo.getData().getEpisodeImg(), mPoster, tempWidth, tempHeigth);
		mFavNum.setText(mContext.getString(R.string.fav_num)+EpisodeInfo.getData().getFavoriteCount());
		mPlayNum.setText(mContext.getString(R.string.play_num)+EpisodeInfo.getData().getPlayCount());
		// Focus entering the grid is handed to its first button, so D-pad moves land on an episode
		// rather than on the container.
		mEpisodeNumContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
                                 if (mEpisodeNumContainer.getChildCount() > 0) {
                                          mEpisodeNumContainer.getChildAt(0).requestFocus();
                                   }
                             }
			}
		});
		mEpisodeTabContainer = (LinearLayout)user_dialog.findViewById(R.id.episode_tab_container);
		// Reverses mEpisodeList in place; every index used after this line refers to the reversed
		// order.
		refrashVodTabNum();

		// When the play area gains focus the title shows the current episode, or the last list
		// entry (episode 1) when the index is out of range.
		mPlayBtn_ll.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					tv_p.setTextColor(mContext.getResources().getColor(R.color.nav_regular));
					LogUtil.logD("roland", "mCurEposide=="+mCurEposide+"--mEpisodeList.size=="+mEpisodeList.size());
					
					if(mTitle != null && mEpisodeList.size() > 0){
						if(mCurEposide >=0 && mCurEposide < mEpisodeList.size()&& mEpisodeList.get(mCurEposide).getContentTitle()!=null){
							LogUtil.logD("roland", "mCurEposide mEpisodeList.get(mCurEposide)");
							mTitle.setText(mEpisodeList.get(mCurEposide).getContentTitle());
						}else{
							if(mEpisodeList.get(mEpisodeList.size()-1).getContentTitle()!=null)
							mTitle.setText(mEpisodeList.get(mEpisodeList.size()-1).getContentTitle());
							LogUtil.logD("roland", "mCurEposide mEpisodeList.get(0)");
						}
					}
				}else{
					tv_p.setTextColor(mContext.getResources().getColor(R.color.text_blacktwo));
				}
			}
		});

		mPlayBtn_ll.setOnClickListener(new OnClickListener() {
			// The loading view doubles as an in-flight guard: while it is visible further clicks
			// do nothing, and every VideoPlay outcome hides it again.
			private void play(){
            if(DetailLoaingView.getVisibility()!=View.VISIBLE&&mEpisodeList!=null&&mEpisodeList.size()>0){
            	  DetailLoaingView.setVisibility(View.VISIBLE);  
            	  // Defaults to the last index, which after the reversal is episode 1.
            	  int index = mEpisodeList.size() - 1;
            	  if(mCurEposide >= 0 && mCurEposide < mEpisodeList.size()){
            		  index = mCurEposide;
            	  }
					getPLayPreference(mEpisodeList.get(index).getContentGuid(),mEpisodeList.get(index).getContentTitle(),mLangStr);
								}	
            }
			
			// Asks UserModule for tips; a message 29 with a Tips object shows the register dialog
			// and passes this handler along, while a 29 without one plays at once.
			private void getTips(String token) {
				UserModule um = UserModule.getInstance();
				um.getTips(mContext, token, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						 switch (msg.what) {
						case 29:
							 if (msg.obj != null) {
					                String tips = ((Tips)msg.obj).getData().getTheKeyOfTips();
					                ImageUtil.showToRegistDialog(mContext, tips,this,2);
							 }
							 else{
								 play();
							 }
							break;
						
						default:
							break;
						}
					}
				});
			}

			@Override
			public void onClick(View v) {
				LogUtil.logD("roland", "Cover onClick");
				if(!UserModule.isFastDoubleClick())
				{
					if (NetworkUtil.isOnline(mContext)) {
					
					// Two login sources are checked: the application flag and a token stored in
					// shared preferences.
					Boolean isLogin = mApp.getIsLogin();
					String isToken = mApp.getSharedPreferences("selneria", Context.MODE_PRIVATE)
							.getString("token", null);
					LogUtil.logD("roland","isToken=="+isToken);
					
					// Neither flag nor token: the loading view is hidden and the user is sent to
					// log in, or told playback needs a login when no UserFragment exists.
					if(!isLogin && isToken==null){
						if(DetailLoaingView!=null)
				       		DetailLoaingView.setVisibility(View.GONE);
						
						UserFragment uf = UserFragment.getInstance();
						if (uf != null) {
							uf.isLogin(mContext, mHandler,user_dialog);
						} else {
							mHandler.sendEmptyMessage(44);
							ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.not_login_cannot_play), false, false);
						}
					}else{
						
						// A login flag plays directly; a stored token alone shows the tips step
						// first.
						if(isLogin){
							play();
							LogUtil.logI("tobias", "tobias not show dialog!");
						}else if(isToken!=null){
							LogUtil.logI("tobias", "tobias show dialog!");
							getTips(isToken);
						}
					}
				}else{
					ToastUtils.showNetConnectToast(mContext, false, false);
				}
				}
			}
			
		});
		
		// The poster button forwards to the play area so both share the same network and login
		// checks.
		mPlayBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!UserModule.isFastDoubleClick())
					mPlayBtn_ll.callOnClick();	
			}
		});
		
		// Both favorite views toggle on isCollect, so the icon and the request stay in step with
		// the last reply.
		mVodFav_ll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!UserModule.isFastDoubleClick())
				{
					if(NetworkUtil.isOnline(mContext)){
					if(isCollect == 1)
						DelFavorite(contentGuid);
					else
						AddFavorite(contentGuid);
				}else{
					ToastUtils.showNetConnectToast(mContext, false, false);
				}
				}
			}
		});
				
		mVodFav_ll.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(hasFocus){
					tv_f.setTextColor(mContext.getResources().getColor(R.color.nav_regular));
				}else{
					tv_f.setTextColor(mContext.getResources().getColor(R.color.text_blacktwo));
				}
			}
		});
		
		mVodFav.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!UserModule.isFastDoubleClick())
				{
					if(NetworkUtil.isOnline(mContext)){
					if(isCollect == 1)
						DelFavorite(contentGuid);
					else
						AddFavorite(contentGuid);
				}else{
					ToastUtils.showNetConnectToast(mContext, false, false);
				}
				}
			}
		});
		
		// A caller language of exactly "en-gb" switches the panel to English on open by requesting
		// the English list and progress.
		if (mVodLangs != null) {
			LogUtil.logD("roland","detail mVodLangs="+mVodLangs);
			if (mVodLangs.equals("en-gb")) {
				if(lang_zn_cloud!=null)lang_zn_cloud.setVisibility(View.INVISIBLE);
				if(lang_en_cloud!=null)lang_en_cloud.setVisibility(View.VISIBLE);
				if(mLang_en!=null)mLang_en.setVisibility(View.VISIBLE);
				mLangStr = "en-gb";
				GetEpisodeList(mCurEpisodeListGuid, 1, episodeCount, "en-gb");
			}
		}
		// Requested after the tab build, so it takes focus over any episode button focused there.
		mPlayBtn_ll.requestFocus();
		user_dialog.show();
	     // Runs on every dismissal, including the back key and the 204/224 play errors, and clears
	     // the session state so a stale list is never reused.
	     user_dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				user_dialog.dismiss();
				if(mApp!=null && hide_bg)
					mApp.getHandler().sendEmptyMessage(778);
				
				if(mApp!=null)
					mApp.setmCatContent(null);
				if(mEpisodeList != null){
					mEpisodeList.clear();
				}
				if (mEpisodeNumContainer != null) {
					mEpisodeNumContainer.removeAllViews();
				}
									
				mSelectedItem =0;
				mCurEpisodeListGuid = null;

				mFirstLaunch = true;
				mCurEposide = -1;
				selectedTab = null;
				isChangeNumBg = false;
				notInDataBase = false;
				
			}
		});
	       
		// the line count is only known after layout, so the check runs on a later pass of the UI thread
		new AsyncTask<Integer, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Integer... params) {
				return 1;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// E.g. a description wrapping to 2 lines hides the "more" button, and 3 or more
				// lines show it.
				if (mEpisodeDescription.getLineCount() >= 3) {
					mMoreDescription.setVisibility(View.VISIBLE);
				} else {
					mMoreDescription.setVisibility(View.GONE);
				}
			}

		}.execute(1);
		
	}
	/**
	 * Rebuilds the range tabs for mEpisodeList, reversing it first, marks the tab that holds the
	 * current episode and fills the grid through showDetailTabContent.
	 */
	private void refrashVodTabNum() {
		// Always true, so each call reverses again; every caller assigns a freshly received list
		// just before calling, which keeps the order consistent.
		boolean needReversed = true;
		// mContext must be an Activity, or this cast throws.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
				
		float totalCount = mEpisodeList.size();
		mEpisodeTabContainer.removeAllViews();
		if (mEpisodeList == null || totalCount <= 0) {
			return;
		}

		if (needReversed) {
			Collections.reverse(mEpisodeList);
		}
		// each tab holds 12 episodes
		int tabCount = (int) Math.ceil(totalCount / 12);
		// This local hides the field of the same name, which holds the request row count.
		int episodeCount = 12;
		if (mEpisodeList != null && mEpisodeList.size()>0 && mCurEposide >= 0 && mCurEposide < mEpisodeList.size()) {
			mTitle.setText(mEpisodeList.get(mCurEposide).getContentTitle());
		}
		// IDs restart at 11 on every rebuild, so the focus links below never point at views from
		// an earlier build.
		Tab_id=10;
		for (int i = 0; i < tabCount; i++) {
			final TextView  tab = (TextView)inflater.inflate(R.layout.eposide_tab_btn, null);
			Tab_id++;
			tab.setId(Tab_id);
			            // The first tab gets no left link; the right-link condition reduces to
			            // tabCount > 1.
			            if((Tab_id-1)>10){
			                tab.setNextFocusLeftId((Tab_id-1));  
			        }
			          if((Tab_id+1)<(Tab_id+tabCount)){
			                tab.setNextFocusRightId((Tab_id+1));  
			          }
			
			// Ranges are 1-based and inclusive, and the last range is cut at the list size.
			final int tab_start_index = i * episodeCount + 1;
			int temp = (i + 1) * episodeCount;
			final int tab_end_index = (int) (temp < totalCount ? temp
					: totalCount);
			// size - mCurEposide is the current episode number, e.g. 20 entries and index 17 give
			// 3, which falls in tab 1-12.
			if (mEpisodeList.size() - mCurEposide >= tab_start_index
					&& mEpisodeList.size() - mCurEposide <= tab_end_index) {
				selectedTab = tab;
				showDetailTabContent(tab, tab_start_index, tab_end_index, mTitle);
			}
			tab.setText(String.valueOf(tab_start_index) + "-" + String.valueOf(tab_end_index)+mContext.getString(R.string.jishu));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int)mContext.getResources().getDimension(R.dimen.vod_tabnum_size));
			
			// Moving focus across tabs swaps the grid to that tab's buttons.
			tab.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {						
					if (hasFocus ) {
						
						for (int i = 0; i < mEpisodeTabContainer
								.getChildCount(); i++) {
							View child = mEpisodeTabContainer.getChildAt(i);

						}
							showDetailTabContent(tab, tab_start_index,
									tab_end_index, mTitle);
						
					}
				}
			});
			
			// Returning false lets the touch continue to normal click and focus handling after the
			// grid is rebuilt.
			tab.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					for (int i = 0; i < mEpisodeTabContainer
							.getChildCount(); i++) {
						View child = mEpisodeTabContainer.getChildAt(i);

					}
					showDetailTabContent(tab, tab_start_index,
							tab_end_index, mTitle);
					return false;
				}
			});
			
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, (int) (mApp.getScreenWidth() * 0.02), 0);
			mEpisodeTabContainer.addView(tab, params);
			// Tab 1 always fills the grid when it is added; a later tab that holds the current
			// episode fills it again, so the last fill wins and the grid ends on the current
			// episode's tab.
			if(tab_start_index==1){
				showDetailTabContent(tab, tab_start_index, tab_end_index, mTitle);
			}
		}
	
	}
	
	/**
	 * Fills the grid with one button per episode number from tab_start_index to tab_end_index,
	 * wires focus and click handling, and may focus the current episode's button.
	 */
	private void showDetailTabContent(View tab,int tab_start_index,int tab_end_index,final TextView mTitle){
		if (mEpisodeNumContainer != null) {
			mEpisodeNumContainer.removeAllViews();
		}
		// Button IDs restart at 101 for each fill, so left and right links stay within this grid.
		Num_id=100;
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		// The loop is inclusive, e.g. 13..24 makes 12 buttons.
		for (int j = tab_start_index; j < tab_end_index + 1; j++) {
			final Button num = (Button)inflater.inflate(R.layout.eposide_num_btn, null);
			Num_id++;
			num.setId(Num_id);
			            if((Num_id-1)>100){
                            num.setNextFocusLeftId((Num_id-1));  
                  }
                      // The right-link condition reduces to more than one button in the range.
                      if((Num_id+1)<(Num_id+tab_end_index+1-tab_start_index)){
                            num.setNextFocusRightId((Num_id+1));  
                       }
			// the list is reversed, so button j shows the episode counted from the end
			final int episode = mEpisodeList.size() - j;
			// E.g. 30 entries: button 13 maps to index 17 and button 30 to index 0; an index
			// outside the list leaves the button without text.
			if(episode >= 0 && episode < mEpisodeList.size()){
				num.setText(String.valueOf(j)+" "+mEpisodeList.get(episode).getContentTitle());
				num.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int)mContext.getResources().getDimension(R.dimen.vod_tabnum_size));
			}
			num.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Gaining focus records the index in mSelectedItem, which is what a click then
					// plays.
					if (hasFocus) {
						if(episode >= 0 && episode < mEpisodeList.size()){
							mTitle.setText(mEpisodeList.get(episode).getContentTitle());
							mSelectedItem = episode;
						}
					}else{
						// On focus loss the background is reset, except on the current episode's
						// button when a saved record exists.
						if(episode != mCurEposide || notInDataBase)
							v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.round_button_states));
					}
				}
			});
			// The current episode's button is marked with a distinct text colour.
			if(episode==mCurEposide){
				LogUtil.logD("roland", "mmCurEposide episode=="+episode+"--mCurEposide=="+mCurEposide);
				num.setTextColor(mContext.getResources().getColor(R.color.yue_breen));
			}
			num.setOnClickListener(new OnClickListener() {
				// Plays mSelectedItem under the same loading-view guard as the play area, then
				// makes the clicked episode current and marks its tab.
				private void play(View tab,int tab_start_index,int tab_end_index){
					if(DetailLoaingView.getVisibility() != View.VISIBLE && mEpisodeList!=null && mEpisodeList.size()>0 && mSelectedItem >= 0 && mSelectedItem < mEpisodeList.size()){
					DetailLoaingView.setVisibility(View.VISIBLE);  
    				LogUtil.logD("roland","mSelectedItem=="+mSelectedItem);
    				getPLayPreference(mEpisodeList.get(mSelectedItem).getContentGuid(),mEpisodeList.get(mSelectedItem).getContentTitle(),mLangStr);
    				// Updated here so later title, highlight and playtype logic refer to the
    				// clicked episode.
    				mCurEposide = mSelectedItem;
					if (mEpisodeList.size() - mCurEposide >= tab_start_index
							&& mEpisodeList.size() - mCurEposide <= tab_end_index) {
						selectedTab = tab;
					}
				}
				}
				@Override
				public void onClick(View v) {
					LogUtil.logD("roland", "num.setOnClickListener");
					if(!UserModule.isFastDoubleClick())
					{
						if(NetworkUtil.isOnline(mContext)){
						// Focus is requested before play, so the focus listener has stored this
						// button's index in mSelectedItem when play reads it.
						v.requestFocusFromTouch();
						v.requestFocus();
                    
                      // Same login rules as the play area: flag plays, token alone shows tips
                      // first, neither asks for a login.
                      SelneRiaApplication mApp = SelneRiaApplication.getInstance();
						Boolean isLogin = mApp.getIsLogin();
						String isToken = mContext.getSharedPreferences("selneria", Context.MODE_PRIVATE)
								.getString("token", null);					
						if(!isLogin && isToken==null){
							if(DetailLoaingView!=null)
					       		DetailLoaingView.setVisibility(View.GONE);
							
							UserFragment uf = UserFragment.getInstance();
							if (uf != null) {
								uf.isLogin(mContext, mHandler,user_dialog);
							} else {
								mHandler.sendEmptyMessage(44);
								ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.not_login_cannot_play), false, false);
							}
						}else{
							if(isLogin){
								play(tab,tab_start_index,tab_end_index);
							}else if(isToken!=null){	
								LogUtil.logI("tobias", "isToken=="+isToken);								
								getTips(isToken);
							}
						}
					}else{
						ToastUtils.showNetConnectToast(mContext, false, false);
					}
					}
				
				}
				private void getTips(String token) {
					UserModule um = UserModule.getInstance();
					um.getTips(mContext, token, new Handler(){
						@Override
						public void handleMessage(Message msg) {
							 switch (msg.what) {
							case 29:
								 if (msg.obj != null) {
						                String tips = ((Tips)msg.obj).getData().getTheKeyOfTips();
						                ImageUtil.showToRegistDialog(mContext, tips,this,2);
								 }
								 else{
									 play(tab,tab_start_index,tab_end_index);
								 }
								break;
							
							default:
								break;
							}
						}
					});
				}
			});
			
			// Each cell is 14% of screen width and 8% of screen height.
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = (int) (mApp.getScreenWidth() * 0.14);
			params.height = (int) (mApp.getScreenHeight() * 0.08);
			params.setMargins(0, 0, (int) (mApp.getScreenWidth() * 0.0133), (int) (mApp.getScreenWidth() * 0.0056));
			mEpisodeNumContainer.addView(num, params);
			
			// With a record, the button whose number matches the current episode takes focus, but
			// only on first launch or right after a play reply.
			if(!notInDataBase && mCurEposide >=0 && j == mEpisodeList.size() - mCurEposide){
				if(mFirstLaunch || isChangeNumBg){
					num.requestFocus();
					
					isChangeNumBg = false;
					mFirstLaunch = false;
				}
			}else if(notInDataBase && mFirstLaunch && j == 1){
				num.requestFocus();
				mFirstLaunch = false;
			}
		}
	}
	
	/**
	 * Requests one page holding up to rows episodes; a null lang means first display and a
	 * non-null lang means a language switch.
	 */
	private void GetEpisodeList(final String contentGuid,final int page,final int rows,final String lang){
	        
		if(NetworkUtil.isOnline(mContext)){
			org.json.JSONObject jsonParams = new org.json.JSONObject();
			SelneRiaApplication instance = SelneRiaApplication.getInstance();
			try {
				jsonParams.put("token", instance.getUserToken());
				jsonParams.put("contentGuid",contentGuid);
				
				// A page or row count of zero or less is left out of the request.
				if(page>0){
					jsonParams.put("page",page);
				}
				
				if(rows>0){
					jsonParams.put("rows",rows);
				}
				
				// org.json drops the key when the value is null, so a first-display request
				// carries no language.
				jsonParams.put("lang",lang);
				
			} catch (JSONException e) {
				ImageUtil.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
				mHandler.sendEmptyMessage(41);
				e.printStackTrace();
			}
			LogUtil.logD("roland", "input EPISODE_LIST="+jsonParams.toString());
			HttpUtil.SendRequest("http://api.vodshop.example/content/episodeItemList.action", jsonParams.toString(), new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String response) {
					LogUtil.logD("roland", "EPISODE_LIST onSuccess="+response);
					if(response != null && !response.isEmpty()){
						EpisodeItemBean result = null;
						try {
							result = JSON.parseObject(response,EpisodeItemBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
		
						// Only code "0" counts as success; any other code, or a body that does not
						// parse, shows a toast and sends 41.
						if(result != null && result.getErrorCode() != null && result.getErrorCode().equals("0")){
							EpisodeInfo = result;							
							if (lang == null) {

								// First display: the progress read has already run, so the panel
								// is built now.
								showDetailViews(contentGuid);
							} else {
								// Language switch: the list is replaced before GetEpisodeItemListt
								// reads progress and rebuilds the tabs.
								if(EpisodeInfo!=null && EpisodeInfo.getData()!=null)
						        	mEpisodeList = EpisodeInfo.getData().getList();

								GetEpisodeItemListt(contentGuid,lang);
							}

							// Sent after either branch, even when showDetailViews returned early
							// on an empty list.
							mHandler.sendEmptyMessage(42);
						}else{
							// Shows the server's message when one parsed, otherwise a generic
							// failure text.
							ImageUtil.showToast(mContext, result != null ? result.getErrorMessage() : mContext.getResources().getString(R.string.request_failure), false, false);
							mHandler.sendEmptyMessage(41);
						}
					}else{
						ImageUtil.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
						mHandler.sendEmptyMessage(41);
					}
				}
				
				@Override
				public void onFailure() {
					SelneRiaApplication mApp = (SelneRiaApplication)mContext.getApplicationContext();
					mApp.getHandler().sendEmptyMessage(778);
					ImageUtil.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
					mHandler.sendEmptyMessage(41);
				}
			});
		}else{
			// Offline: the loading view is hidden and the host gets 41 and 778.
			if(DetailLoaingView != null)
				DetailLoaingView.setVisibility(View.GONE);
			mHandler.sendEmptyMessage(41);
			ToastUtils.showNetConnectToast(mContext, false, false);
			if(mApp != null)
				mApp.getHandler().sendEmptyMessage(778);
		}
	}
	
	/**
	 * Requests a play URL for one episode and starts the player at startTime seconds. episode is
	 * the list index made current. isCompletionPlay marks an auto-advance from the player
	 * callback, which skips the start sound and calls playVoidUrl on every failure path.
	 */
	private void VideoPlay(final int startTime,final String endTime,String ipAddr,final String contentGuid,final LiveEpgListResult liveEpgListResult,final String mmTitle,final int episode,final boolean isCompletionPlay,final String lang){

		if(NetworkUtil.isOnline(mContext)){
			SelneRiaApplication mApp = SelneRiaApplication.getInstance();
			SharedPreferences preferences = mContext.getSharedPreferences("selneria", Context.MODE_PRIVATE);
			// This method takes the login flag from shared preferences, not from the application
			// object as the click handlers do.
			final Boolean isLogin = preferences.getBoolean("isLogin", false);
			
			// A client string of "stb" maps to device group "TV(STB)"; any other value is sent as
			// "Mobile".
			String android_tpye = ((SelneRiaApplication)mContext.getApplicationContext()).getClient();
			String isToken = preferences.getString("token", null);
			
			// Neither flag nor token: the user is asked to log in and nothing is requested.
			if(!isLogin && isToken==null){
				if(isCompletionPlay)
					playVoidUrl();
				
				if(DetailLoaingView!=null)
					DetailLoaingView.setVisibility(View.GONE);
				
				UserFragment uf = UserFragment.getInstance();
				if (uf != null) {
					uf.isLogin(mContext, mHandler,user_dialog);
				} else {
					mHandler.sendEmptyMessage(44);
					ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.not_login_cannot_play), false, false);
				}
			}else{
					// Set before the request so the playtype and the completion callback use this
					// episode.
					mCurEposide = episode;
					org.json.JSONObject jsonParams = new org.json.JSONObject();
			
					
					try {
						// The application token is sent when the flag is set, otherwise the stored
						// token.
						if(isLogin)
							jsonParams.put("token", mApp.getUserToken());
						else if(isToken!=null)
							jsonParams.put("token", isToken);
						jsonParams.put("contentGuid", contentGuid);
						jsonParams.put("promoter",mApp.getPromoter());
						// Protocol and DRM type are fixed; the DRM id is sent only when Utils has
						// one.
						jsonParams.put("protocol", "hls0");
						if(Utils.getDrmId()!=null){
							jsonParams.put("deviceDRMId", Utils.getDrmId());
							}
						jsonParams.put("DRMType", "loco");
						if(android_tpye.equals("stb")){
							jsonParams.put("deviceGroup", "TV(STB)");
						}else if(android_tpye.equals("android")){
							jsonParams.put("deviceGroup", "Mobile");
						}else{
							 jsonParams.put("deviceGroup", "Mobile");
						}
					    jsonParams.put("lang", lang);
						// endTime and ipAddr are optional and are left out when null.
						if(endTime != null){
							jsonParams.put("endTime", endTime);
						}
						
						if(ipAddr != null){
							jsonParams.put("ipAddr", ipAddr);
						}
						LogUtil.logI("tobias", "play request detail==" + jsonParams.toString());
					} catch (JSONException e) {
						mHandler.sendEmptyMessage(44);
						if(DetailLoaingView != null)
							DetailLoaingView.setVisibility(View.GONE);
						e.printStackTrace();
					}
					LogUtil.logD("felix","---player doplay  isCompletionPlay = "+isCompletionPlay);
					HttpUtil.SendRequest("http://api.vodshop.example/product/play.action", jsonParams.toString(), new HttpResponseHandler() {
		
						@Override
						public void onSuccess(String response) {
							LogUtil.logD("tobias", "play url detail==" + response);
							// The loading view is cleared first, so play clicks are accepted again
							// whatever the body holds.
							if(DetailLoaingView != null)
								DetailLoaingView.setVisibility(View.GONE);
							// Refocusing the tab rebuilds its grid, and with isChangeNumBg set the
							// current episode's button takes focus.
							if(selectedTab != null){
								isChangeNumBg = true;
								notInDataBase = false;
								selectedTab.requestFocus();
							}
		
							if(response != null && !response.isEmpty()){
								videoPlayResponses result = null;
								try {
									result = videoPlayResponses.parse(new org.json.JSONObject(response));
								} catch (IOException e) {
									mHandler.sendEmptyMessage(44);
									e.printStackTrace();
								} catch (JSONException e) {
									mHandler.sendEmptyMessage(44);
									e.printStackTrace();
								}
		
								if(result != null && result.getErrorCode() != null && result.getData() != null){
									if(result.getErrorCode().equals("0") && result.getData() != null){
										if(!isCompletionPlay)
										asyncPlayer.play(mContext,Uri.parse("android.resource://" +  mContext.getPackageName() +"/2131165186"),false, 3);
										
										
										String catchupURL=result.getData().getCatchupURI();
										
										
										String video_url;
										
										// The main URI is preferred; the catchup URI is used when
										// the main one is missing or empty.
										if(result.getData().getURI()!=null&&!result.getData().getURI().isEmpty()){
											
										  		video_url = result.getData().getURI();
										
									    }else{
									    		 video_url = result.getData().getCatchupURI();

									    }
										
										if(video_url != null && !video_url.isEmpty()){
											// Message 100 is sent only when a usable URL was
											// found.
											mHandler.sendEmptyMessage(100);
		
											// first digit: a previous episode exists, second digit: a next episode exists
											String playtype="00";
											// Index 0 is the highest episode number after the
											// reversal. With 5 entries, index 4 (episode 1) gives
											// "01", index 0 (episode 5) gives "10", index 2 gives
											// "11"; a single entry keeps "00".
											if(mEpisodeList.size()>1){
											  	if((mEpisodeList.size()-1) == mCurEposide){
												   	 playtype="01";
												  	}else if(mCurEposide<=0){
											   	  playtype="10";
												  	  }else{
											  	   playtype="11";
														 }
												}	
											SelneRiaPlayer.getInstance().startPlay(mContext, mmTitle, video_url, startTime, playtype, new SelneRiaPlayer.PlayerCompletionListener() {
												
												@Override
												public void callback(int actionType, int end_time_second) {
													// Negative end times and indexes are clamped to 0
													// before anything is saved.
													if(end_time_second < 0)
														end_time_second = 0;
													if( mCurEposide < 0 )
														mCurEposide = 0;
							                        // The per-content position is saved as 0 after a
							                        // completion (actionType 0), so that content later
							                        // starts from the beginning.
							                        String EpisodeKey = "play.positon." + contentGuid;

							                        PlayerModule.sendPreference(mContext, mHandler, EpisodeKey, String.valueOf(actionType == 0 ? 0 : end_time_second), null);
													
													switch (actionType) {
													case 0:
														// actionType 0 advances to the next episode: the
														// index drops by one, so the episode number rises,
														// e.g. 20 entries, index 17 (episode 3) becomes 16
														// (episode 4).
														mCurEposide = mCurEposide-1;
														end_time_second = 0;
														// Past the final episode nothing more plays; the
														// series progress is saved as the last episode (size
														// - 0) with 0 seconds and the label is updated.
														if(mCurEposide < 0){
															mCurEposide = 0;
															String EpisodeListKey = "episode." + mCurEpisodeListGuid+"."+mLangStr;
															String EpisodeListValue = PlayerModule.getPreferenceValue(String.valueOf(mEpisodeList.size() - mCurEposide),String.valueOf(end_time_second));
									                        PlayerModule.sendPreference(mContext, mHandler, EpisodeListKey, EpisodeListValue, null);
									                        String preValue=EpisodeListValue;
															// The time is read back with the same
															// after-the-first-dot rule as GetEpisodeItemList, so
															// the label matches what a later read shows.
															if(preValue.length()!=0){
																  String timePart=preValue.substring(preValue.indexOf("."), preValue.length());  
																  vod_time = Integer.parseInt(timePart.substring(1,timePart.length()));
															 }
															currt_vod_tv.setText(mContext.getString(R.string.lasttime)+String.valueOf(mEpisodeList.size() - mCurEposide)
																	+mContext.getString(R.string.vod_jishu)+UserModule.getHour(vod_time)
																	+mContext.getString(R.string.hour1)+UserModule.getMinute(vod_time)
																	+mContext.getString(R.string.min1)+UserModule.getSecond(vod_time)
																	+mContext.getString(R.string.miao));
															if(currt_vod_tv!=null){
																currt_vod_tv.setVisibility(View.VISIBLE);
															}
						                                    
														}else{						 

															// Clamp so the chained request never indexes past
															// the list.
															if(mCurEposide >= mEpisodeList.size()){
																mCurEposide = mEpisodeList.size()-1;
															}
													    
															// Chains the next episode from 0 seconds with
															// isCompletionPlay true; this recursion continues
															// episode by episode until the list runs out or a
															// request fails.
															VideoPlay(0, null, null, mEpisodeList.get(mCurEposide).getContentGuid(), null, mEpisodeList.get(mCurEposide).getContentTitle(),mCurEposide,true,lang);
														}
														
														break;
													// actionType 1 saves the current episode number and
													// stop time as series progress, e.g. 20 entries at
													// index 17 and 125 seconds store episode 3 with 125.
													case 1:
															if(mCurEposide < 0){
																mCurEposide = 0;
													         }
															String EpisodeListKey  = "episode." + mCurEpisodeListGuid+"."+mLangStr;
															// The saved episode number is never below 1.
															int i = 1;
															if(mEpisodeList.size() - mCurEposide >0)
																i=mEpisodeList.size() - mCurEposide;
															
															String EpisodeListValue = PlayerModule.getPreferenceValue(String.valueOf(i),String.valueOf(end_time_second));
															LogUtil.logD("roland", "SelneRiaPlayer exit EpisodeListKey="+EpisodeListKey+"--EpisodeListValue=="+EpisodeListValue);
									                        PlayerModule.sendPreference(mContext, mHandler, EpisodeListKey, EpisodeListValue, null);
									                        String preValue=EpisodeListValue;
															if(preValue.length()!=0){
																  String timePart=preValue.substring(preValue.indexOf("."), preValue.length());  
																  vod_time = Integer.parseInt(timePart.substring(1,timePart.length()));
															 }
															currt_vod_tv.setText(mContext.getString(R.string.lasttime)
																                              +String.valueOf(i)
																                              +mContext.getString(R.string.vod_jishu)
																                              +UserModule.getHour(vod_time)
																                              +mContext.getString(R.string.hour1)
																                              +UserModule.getMinute(vod_time)
																                              +mContext.getString(R.string.min1)
																                              +UserModule.getSecond(vod_time)
																	+mContext.getString(R.string.miao));
															if(currt_vod_tv!=null){
																currt_vod_tv.setVisibility(View.VISIBLE);
															}
														break;
													default:
														break;
													}
												}
											});
										}else{
											if(isCompletionPlay)
												playVoidUrl();
											
											mHandler.sendEmptyMessage(44);
											ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.no_video), false, false);
										}
		
									}else if(result.getErrorCode().equals("204")||result.getErrorCode().equals("224")){
										if(isCompletionPlay)
											playVoidUrl();
										
										mHandler.sendEmptyMessage(44);
										// Cleared before dismissing so the dismiss listener does
										// not also send 778.
										hide_bg = false;
										if(user_dialog != null)
											user_dialog.dismiss();
										if(isLogin){
											ImageUtil.showBuyVipDialog(mContext, mContext.getResources().getString(R.string.login_timeover));
										}else{
											SelneRiaApplication mApp = (SelneRiaApplication)mContext.getApplicationContext();
											mApp.getHandler().sendEmptyMessage(806);
										}
									}else{
										// Any other code shows the server's error message.
										if(isCompletionPlay)
											playVoidUrl();
										
										mHandler.sendEmptyMessage(44);
										ImageUtil.showToast(mContext, result.getErrorMessage(), false, false);
									}	
								}else{
									// A reply missing code or data shows "no video"; playVoidUrl
									// is not called on this path.
									mHandler.sendEmptyMessage(44);
									ToastUtils.showToast(mContext, mContext.getString(R.string.no_video), false, false);
								}
							}else{
								if(isCompletionPlay)
									playVoidUrl();
								
								mHandler.sendEmptyMessage(44);
								ToastUtils.showToast(mContext, mContext.getString(R.string.no_video), false, false);
							}
						}
		
						@Override
						public void onFailure() {
							if(isCompletionPlay)
								playVoidUrl();
							
							if(DetailLoaingView != null)
								DetailLoaingView.setVisibility(View.GONE);
							// Same refocus as on success, so the grid returns to the current
							// episode after a failed request.
							if(selectedTab != null){
								isChangeNumBg = true;
								notInDataBase = false;
								selectedTab.requestFocus();
							}
							mHandler.sendEmptyMessage(44);
							ToastUtils.showToast(mContext, mContext.getString(R.string.vod_detail_noconnect), false, false);
						}
					});
			}
		}else{
			// Offline: the loading view is hidden and the host gets 44 and 778.
			if(isCompletionPlay)
				playVoidUrl();
			
			if(DetailLoaingView != null)
				DetailLoaingView.setVisibility(View.GONE);
			mHandler.sendEmptyMessage(44);
			ToastUtils.showNetConnectToast(mContext, false, false);
			if(mApp != null)
				mApp.getHandler().sendEmptyMessage(778);
		}
	
	}
	
    /**
     * Calls startPlay with no title, no URL, start 0, playtype "00" and no listener; it is reached
     * only from failure paths where isCompletionPlay is true, i.e. requests made from the
     * completion callback.
     */
    private void playVoidUrl() {
		SelneRiaPlayer.getInstance().startPlay(mContext,null,null,0,
				"00",null);
	}
    
	/**
	 * Adds the content to favorites for a logged-in user and updates the icon, isCollect and the
	 * host from the reply; without a login it leads to the login prompt.
	 */
	private void AddFavorite(String contentGuid){
		if(NetworkUtil.isOnline(mContext)){
			SelneRiaApplication mApp = SelneRiaApplication.getInstance();
			Boolean isLogin = mApp.getIsLogin();
			if(isLogin){
				org.json.JSONObject jsonParams = new org.json.JSONObject();
				try {
					jsonParams.put("token", mApp.getUserToken());
					jsonParams.put("contentGuid", contentGuid);
					
				} catch (JSONException e) {
					ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
					mHandler.sendEmptyMessage(41);
					e.printStackTrace();
				}
				HttpUtil.SendRequest("http://api.vodshop.example/favorite/add.action", jsonParams.toString(), new HttpResponseHandler() {
					
					@Override
					public void onSuccess(String response) {
						if(response != null && !response.isEmpty()){
							try {
								User user = mUser.parse(new org.json.JSONObject(response));
								// Code "0" marks the content as a favorite and sends 42.
								if(user != null && user.getErrorCode() != null && user.getErrorCode().equals("0")){
									mVodFav.setImageResource(R.drawable.ic_user_isfavorite2);
									isCollect = 1;
									ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.favorite_suc), false, false);
									mHandler.sendEmptyMessage(42);
								}else if(user != null && user.getErrorCode() != null && user.getErrorCode().equals("205")){
									mVodFav.setImageResource(R.drawable.ic_user_isfavorite2);
									isCollect = 1;
									ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.favorite_suc_again), false, false);
									mHandler.sendEmptyMessage(41);
								}else{
									// Other codes are turned into text by ErrorUtil.
									ImageUtil.showToast(mContext,ErrorUtil.getErrorMessage(user.getErrorCode(),mContext) , false, false);
									mHandler.sendEmptyMessage(41);
								}
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
							mHandler.sendEmptyMessage(41);
						}
					}
					
					@Override
					public void onFailure() {
						ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
						mHandler.sendEmptyMessage(41);
					}
				});
			}else{
				if(DetailLoaingView != null)
			        DetailLoaingView.setVisibility(View.GONE);
				UserFragment uf = UserFragment.getInstance();
				if (uf != null) {
					uf.isLogin(mContext, mHandler,user_dialog);
				} else {
					mHandler.sendEmptyMessage(44);
					ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.not_login_cannot_play), false, false);
				}
			}
		}else{
			mHandler.sendEmptyMessage(41);
			ToastUtils.showNetConnectToast(mContext, false, false);
		}
	}
	
	/**
	 * Removes the content from favorites and updates the icon, isCollect and the host from the
	 * reply; no login check is made before sending.
	 */
	private void DelFavorite(String contentGuid){
		if(NetworkUtil.isOnline(mContext)){
			org.json.JSONObject jsonParams = new org.json.JSONObject();
			SelneRiaApplication instance = SelneRiaApplication.getInstance();
			try {
				jsonParams.put("token", instance.getUserToken());
				jsonParams.put("contentGuid", contentGuid);
				
			} catch (JSONException e) {
				ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
				mHandler.sendEmptyMessage(41);
				e.printStackTrace();
			}
			HttpUtil.SendRequest("http://api.vodshop.example/favorite/delByGuid.action", jsonParams.toString(), new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String response) {
					if(response != null && !response.isEmpty()){
						try {
							User user = mUser.parse(new org.json.JSONObject(response));
							// Code "0" clears the favorite state and sends 42.
							if(user != null && user.getErrorCode() != null && user.getErrorCode().equals("0")){
								mVodFav.setImageResource(R.drawable.ic_user_favorite);
								isCollect = 0;
								ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.favorite_del), false, false);
								mHandler.sendEmptyMessage(42);
							}else if (user != null && user.getErrorCode() != null && user.getErrorCode().equals("205")){
								mVodFav.setImageResource(R.drawable.ic_user_isfavorite2);
								isCollect = 1;
								ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.favorite_suc_again), false, false);
								mHandler.sendEmptyMessage(41);
							}else{
								ImageUtil.showToast(mContext, user.getErrorMessage(), false, false);
								mHandler.sendEmptyMessage(41);
							}
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
						mHandler.sendEmptyMessage(41);
					}
				}
				
				@Override
				public void onFailure() {
					ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.request_failure), false, false);
					mHandler.sendEmptyMessage(41);
				}
			});
		}else{
			if(DetailLoaingView != null)
				DetailLoaingView.setVisibility(View.GONE);
			mHandler.sendEmptyMessage(41);
			ToastUtils.showNetConnectToast(mContext, false, false);
		}
	}
	
	/**
	 * Reads the saved seconds for this content under the "play.positon." key written by
	 * VideoPlay's callback, then calls VideoPlay with mCurEposide as the episode.
	 */
	private void getPLayPreference(String mGuid,final String mTitle,final String lang){
		final String mmGuid = mGuid;
		String key = "play.positon." + mGuid;
		if(NetworkUtil.isOnline(mContext)){
			PlayerModule.sendPreference(mContext, mHandler, key, null, new HttpResponseHandler() {
	
				@Override
				public void onSuccess(String response) {
	
					LogUtil.logD("roland", "sendPreference DetailViews like watchHistory="+response);
					int tempStr = 0;
					if(response != null){
						PreferenceResponse result = JSONObject.parseObject(response, PreferenceResponse.class);
						if(result != null && result.getErrorCode() != null && result.getData() != null && result.getErrorCode().equals("0") && result.getData() != null && result.getData().getPreferenceValue() != null && !result.getData().getPreferenceValue().isEmpty()){
							try{
								 // The value must be a plain integer, e.g. "125" starts at 125
								 // seconds; "3.5" or other text throws and falls back to 0.
								 tempStr = Integer.parseInt(result.getData().getPreferenceValue());
							}catch(Exception e){
								tempStr= 0;
							}
						}
					}
					// mCurEposide is read when the reply arrives, not when the request was made.
					VideoPlay(tempStr, null, null, mmGuid, null, mTitle, mCurEposide, false,lang);
				}
				@Override
				public void onFailure() {
					// A failed read still plays, from the start.
					VideoPlay(0, null, null, mmGuid, null, mTitle, mCurEposide, false,lang);
				}
			});
		}else{
			// Offline: only the loading view is cleared; no toast or message is sent.
			if(DetailLoaingView != null)
				DetailLoaingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Swaps the detail panel for the full description inside the same dialog. It uses the dialog_*
	 * sizes and EpisodeInfo from showDetailViews, so it must run after that method.
	 */
	private void showDescriptionDialog() {
		if(vod_detail_rl != null){
			vod_detail_rl.setVisibility(View.GONE);
		}
		ImageView iv_back=(ImageView) user_dialog.findViewById(R.id.more_episode_back);
		final RelativeLayout more_episode = (RelativeLayout) user_dialog.findViewById(R.id.more_episode);
		more_episode.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp_1 = (RelativeLayout.LayoutParams) more_episode
                .getLayoutParams();
		lp_1.height = dialog_height;
		lp_1.width = dialog_width;
		lp_1.topMargin = dialog_topMargin;
		more_episode.setLayoutParams(lp_1);
		RelativeLayout more_episode_rl = (RelativeLayout) user_dialog.findViewById(R.id.more_episode_rl);
		RelativeLayout.LayoutParams lp_2 = (RelativeLayout.LayoutParams) more_episode_rl
				.getLayoutParams();
		// The text area takes 85% of the dialog width, e.g. 1344 gives 1142.
		lp_2.width = (int)(dialog_width * 0.85);
		more_episode_rl.setLayoutParams(lp_2);
		TextView more_episode_title = (TextView) user_dialog.findViewById(R.id.more_episode_title);
		TextView more_episode_content = (TextView) user_dialog.findViewById(R.id.more_episode_content);
		more_episode_title.setText(EpisodeInfo.getData().getEpisodeTitle());
		more_episode_content.setText("      "+EpisodeInfo.getData().getEpisodeDescription());
		// Focus goes to the back icon so the remote can return at once.
		iv_back.requestFocus();
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(more_episode != null){
					more_episode.setVisibility(View.GONE);
				}
				if(vod_detail_rl != null){
					vod_detail_rl.setVisibility(View.VISIBLE);
				}
			}
		});
	
	}
	
}
