/*
 * Runs the main TV screen: it builds a horizontal top menu and a ViewPager, checks that the server
 * can be reached, starts the player and then loads home content, categories, login state and
 * device binding. Most loading steps report back as numbered messages to AvoidLeakHandler, which
 * sends each code on to the right fragment or step, so the order of startup follows the chain of
 * messages. Pager pages are 0 for the user page, 1 for home, i + 2 for category i and childPager +
 * 2 for watch history, and menu child k belongs to page k + 1. The static Context and the
 * application object are shared with handler cases and other modules. Key presses go to the
 * fragment on the current page before normal dispatch.
 */
package com.vellatro.android.selneria.stb.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.adapters.NavPagerAdapter;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.PayDataList;
import com.vellatro.android.selneria.stb.entity.PlayData;
import com.vellatro.android.selneria.stb.entity.User;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCatContent;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCategoryItem;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCategoryListResult;
import com.vellatro.android.selneria.stb.entity.index.FeaturedContentListContent2;
import com.vellatro.android.selneria.stb.entity.index.IndexResult;
import com.vellatro.android.selneria.stb.entity.user.FavoriteItem;
import com.vellatro.android.selneria.stb.entity.user.FavoriteListResult;
import com.vellatro.android.selneria.stb.fragment.CatFragment;
import com.vellatro.android.selneria.stb.fragment.HomeFragment;
import com.vellatro.android.selneria.stb.fragment.UserFragment;
import com.vellatro.android.selneria.stb.fragment.WatchHistoryFragment;
import com.vellatro.android.selneria.stb.helpers.AnimationHelper;
import com.vellatro.android.selneria.stb.logic.DeviceModule;
import com.vellatro.android.selneria.stb.logic.IndexModule;
import com.vellatro.android.selneria.stb.logic.PlayerModule;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.upgrade.UpgradeBean;
import com.vellatro.android.selneria.stb.utils.AppUtils;
import com.vellatro.android.selneria.stb.utils.ClientTool;
import com.vellatro.android.selneria.stb.utils.HttpResponseHandler;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.PromoterTool;
import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.stb.view.CircularImage;
import com.vellatro.android.selneria.stb.view.FixedSpeedScroller;
import com.vellatro.android.selneria.stb.view.PurchaseListDialog;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.LiveEpgListResult;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends FragmentActivity {
	/**
	 * The retry button of the connect-failure dialog posts this code, and the handler answers it
	 * by running the ping-and-init sequence again.
	 */
	private static final int MSG_CONNECT_SERVER = 10;

	private AlertDialog headIconChooseDialog;
	
	private File sdcardTempFile;
	private File sdcardTmpFile2;
	
	private String TMP_TMP_MY_HEAD_PATH;
	private String TMP_MY_HEAD_PATH;
	private CircularImage user_icon;
	private TextView title_name,title_tel,title_time;
	
	private AsyncPlayer asyncPlayer;
	
	private RelativeLayout activity_main;
	private RelativeLayout mUser_center_rl,mWatchHistory_rl;
	private ImageView mUser_center,mWatchHistory;
	private ViewPager mPager;
	private LinearLayout mMainMenu;
	/**
	 * Filled in server order by getChannelCategory, so index i matches menu child i + 1 and pager
	 * page i + 2, and cat_names runs parallel to it.
	 */
	private String[] cat_ids;
	private String[] cat_names;
	private HorizontalScrollView mMenuScrollView,mMenuScrollView2;
	private ImageView mhome_page;
	private ImageView mUser_ic;
	private TextView mUser_center_cloud;
	private TextView mWatchHistory_title;
	private ExpandableListView mView_playlist;
	private RelativeLayout playlist_rl;
	private FavoriteItem favItem;
	private TimeCount time;
	
	private Map<String, List<PlayData>> mGroupContent = new HashMap<String, List<PlayData>>();
	private List<String> mGroupTitle = new ArrayList<String>();
	/**
	 * These dialogs are static and so shared across instances; onDestroy dismisses them and sets
	 * them to null so that a later instance builds new ones bound to itself.
	 */
	private static MyDialog showConnectDialog = null,mQuitDialog = null;
	
	private NavPagerAdapter adapter;
	
	/**
	 * Parses or formats timestamps shaped like yyyy-MM-dd'T'HH:mm:ss followed by a numeric offset
	 * such as +0800, using US locale rules.
	 */
	public static SimpleDateFormat mSimpledateformat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
	/**
	 * Static and set in onCreate; initScreenDimension checks it for null because that static
	 * method can run before it is set.
	 */
	private static SelneRiaApplication mApp;
	
	private ImageView mLoadingSplash;
	private View mLoadingView;
	private MediaPlayer welcome_player;
	private RelativeLayout mRootContainer;
	
	
	/**
	 * Holds the activity only weakly, and is passed to the modules and stored in the application
	 * so that results come back here as message codes.
	 */
	private AvoidLeakHandler mHandler = new AvoidLeakHandler(this);
	private TextView mCity,mFashion,mService,mTenage,mSport,mSelector,mfavorite,mHome,mUser;
	private RelativeLayout home_user_info;
	
	private ImageView home_ic_Hotline;
	private TextView home_user_title;

	private TextView tv;
	/**
	 * True while a home-ad request is in flight, so case 98 does not start a second one; cases 93
	 * and the category failure callback clear it.
	 */
	private boolean doGetHomeADs = false;
	/**
	 * Counts home-ad requests; case 93 retries only while the count is below 2.
	 */
	private int getHomeADNum = 0;
	/**
	 * Number of categories, so the watch-history page is childPager + 2, or 2 before any
	 * categories are loaded.
	 */
	private int childPager = 0;
	/**
	 * bindNum counts device-bind attempts made through case 79, capped at 2, and doBind marks that
	 * a bind is in flight.
	 */
	private int bindNum = 0;
	private boolean doBind = false;
	
	/**
	 * Case 6 uses whether this is non-null to choose between updating an open pay list and opening
	 * pay views.
	 */
	private static Dialog plistdialog = null;
	
	private MyDialog mLogoutDialog;
	
	private Button btn_yzm;
	private PlayData tempPlay;
	private TextView playTime,playNoTime;  //观看时间，未看时间
	
	/**
	 * The current instance, set first in onCreate; handler cases and the init helpers use it in
	 * place of the weak reference.
	 */
	private static MainActivity Context;
	/**
	 * Filled by initScreenDimension, which onCreate runs before findViewById because the menu and
	 * button margins are fractions of these values.
	 */
	private static int mScreenWidth;
	private static int mScreenHeight;

	/**
	 * Category menu entry i gets view id BASE_ID + i, and the watch-history button's left focus
	 * target is found by that id.
	 */
	private final int BASE_ID = 300;
	private final int ITEM_1_ID = 201;
	private final int ITEM_2_ID = 202;
	private final int ITEM_3_ID = 203;
	private final int ITEM_4_ID = 204;
	private final int ITEM_5_ID = 205;
	private final int ITEM_6_ID = 206;
	private final int ITEM_7_ID = 207;
	private final int ITEM_8_ID = 208;
	private final int ITEM_9_ID = 209;
	private final int ITEM_HOME = 301;
	private final int ITEM_WATCH = 302;
	private final int ITEM_USER = 303;
	private int crop = 200;
	  
	/**
	 * Static, so it keeps no hidden reference to the activity; every case reaches the activity
	 * through the weak reference or the static Context.
	 */
	private static class AvoidLeakHandler extends Handler{
		private WeakReference<MainActivity> mActivity;  
        
        public AvoidLeakHandler(MainActivity activity) {  
                mActivity = new WeakReference<MainActivity>(activity);  
        }  
        
        @Override
        public void handleMessage(Message msg) {
			// If the activity has been collected, the message is dropped without effect.
			final MainActivity activity = mActivity.get();
			if(activity != null) {
				switch (msg.what) {
				
				// Posted 1500 ms after initViews sets up the pager, so the splash fades only once
				// the pages exist.
				case 1:
					activity.hideSplash();
					break;
				
				case 792:
				UserModule.getInstance().noRegistLogin(Context, this);
				break;
				
				// Starts a home-ad request only if none is in flight; the counter it raises is
				// what case 93 compares against its retry limit.
				case 98:
					if (!activity.doGetHomeADs) {
						activity.getHomeADNum++;
						IndexModule.getInstance().getHomeADs(activity, this);
						activity.doGetHomeADs = true;
					}
					break;
					
				// Home content, which may be null, goes on to the category request; that request
				// then builds the menu and calls initViews with it.
				case 3:
					if (msg.obj != null) {
						activity.getChannelCategory((IndexResult) msg.obj);
					} else {
						activity.getChannelCategory(null);
					}
					break;
					
				// Codes 41, 42, 44, 100, 128, 94, 23 and 61 end a loading step, and all they do is
				// hide the spinner.
				case 41:
					if (activity.mLoadingView != null) {
						activity.mLoadingView.setVisibility(View.GONE);
					}
					break;
					
				case 42:
					if(activity.mLoadingView != null){
						activity.mLoadingView.setVisibility(View.GONE);
					}
					break;
					
				case 44:
					if (activity.mLoadingView != null) {
						activity.mLoadingView.setVisibility(View.GONE);
					}
					break;
				
				// A home-ad request ended without success. Starting from initPlayer, the first 98
				// raises the count to 1, so this case retries once and raises it to 2; the next
				// failure finds 2 not below 2 and runs the ping-and-init sequence instead.
				case 93:
					activity.doGetHomeADs = false;
					if (activity.getHomeADNum < 2) {
						this.sendEmptyMessage(98);
					} else {
						activity.pingServerAndInitPlayer();
					}
					break;
					
				case 94:
					activity.mLoadingView.setVisibility(View.GONE);
					break;
					
				case 100:
					if (activity.mLoadingView != null) {
						activity.mLoadingView.setVisibility(View.GONE);
					}
					break;
				
				case 128:
					if (activity.mLoadingView != null) {
						activity.mLoadingView.setVisibility(View.GONE);
					}
					break;
				
				case 23:
					activity.mLoadingView.setVisibility(View.GONE);
					break;
					
				// The playlist request failed, so the spinner is hidden and a failure toast is
				// shown.
				case 54:
					activity.mLoadingView.setVisibility(View.GONE);
					ToastUtils.showToast(activity, activity.getResources().getString(R.string.request_playlist_failure), false, false);
					break;
					
				case 61:
					activity.mLoadingView.setVisibility(View.GONE);
					break;
					
					// Play data
				case 70:
					{
						// msg.obj carries the live EPG list, and the bundle carries the content id
						// and title; playback starts at position 0.
						LiveEpgListResult liveEpgListResult = (LiveEpgListResult)msg.obj;
						Bundle bundle = msg.getData();
						String contentGuid = bundle.getString("contentGuid");
						String ContentTitle = bundle.getString("ContentTitle");
						PlayerModule.getInstance().VideoPlay(Context,this, 0, null, null, 
								contentGuid, liveEpgListResult, ContentTitle,false, null);
					}
					break;
					
				case 806:
						UserFragment.getInstance().isLogin(Context, this, null);
					break;
					
					// Logout Succuss data
				case 8:
					// Posted by the Yes button of the logout dialog; the device is unbound before
					// the local session is cleared.
					DeviceModule.getInstance().DevicesUnbind();
					activity.userLogout();
					break;
					
				case MSG_CONNECT_SERVER:
					activity.pingServerAndInitPlayer();
					break;
					
				case 11:
					// Binds the device; when arg1 is 3 the user fragment's icon is also refreshed,
					// and one second later code 793 refreshes the icon on the main screen.
					DeviceModule.getInstance().DevicesBind(this, (MainActivity.Context));
					if (msg.arg1 == 3) {
						UserFragment.getInstance().refrashUserIcon(Context);
					}
					this.sendEmptyMessageDelayed(793, 1000);
					break;
					
				case 16:
					// Setting bindNum to its limit with doBind true makes every later case 79 skip
					// binding.
					activity.bindNum = 2;
					activity.doBind = true;
					this.sendEmptyMessage(98);
					break;
					
					// Pay success
				case 6:
					// A null payload means the pay-list request failed; otherwise an open pay list
					// is updated in place or new pay views are opened.
					if(msg.obj != null){
						PayDataList payDataList = (PayDataList)msg.obj;
						if (activity.mLoadingView != null) {
							activity.mLoadingView.setVisibility(View.GONE);
						}
						if(plistdialog != null){
							UserFragment.getInstance().payViewData(payDataList);
						}else{
							UserFragment.getInstance().showPayViews(Context, payDataList);
						}
					}else{
						ToastUtils.showToast(Context, Context.getResources().getString(R.string.request_failure), false, false);
					}
					break;
					
					// Refrash user fragment to show play time
				case 80:
				// Both codes carry a User whose play time is shown on the user page; a null
				// payload is ignored.
				case 781:
					if(msg.obj != null){
						User user = (User)msg.obj;
						UserFragment.getInstance().showPlayTime(Context, user);
					}
					break;
					
				case 119:
					DeviceModule.getInstance().DevicesBind(this, (MainActivity.Context));
					break;
				case 777:
					UserFragment.getInstance().showUserInfo(Context);
					break;
					
				case 778:
					activity.hideDialogBg();
					break;
					
					// Show about fragment
				case 782:
					UserFragment.getInstance().showAboutSelneria(Context);
					break;
					
				case 784:
					UserFragment.getInstance().userChangePwd(Context);
					break;
					
				case 785:
					UserFragment.getInstance().GetUserInfoFragment(Context);
					break;
					
				case 790:
					if(msg.obj != null) {
						FavoriteListResult favDataList = (FavoriteListResult)msg.obj;
						UserFragment.getInstance().showUserFavorite2(Context, favDataList);
					}
					break;
					
				case 801: // VIP bought (UserModule.BuyVip): the buy panel closes
				case 7: // the user info after it (GetUserInfo(..., 2)): the user page and the top bar show it
					if (msg.obj instanceof Dialog) {
						((Dialog) msg.obj).dismiss();
					}
					UserFragment.getInstance().refrashUserIcon(Context);
					activity.updateUserInfo();
					break;

					// AliPay success
				case 802: // VIP purchase short of balance (UserModule.BuyVip)
				case 788:
					{
						// Bundle.getDouble returns 0.0 when the key is missing, so the amount is
						// never null here.
						Double cz_point = msg.getData().getDouble("cz_point");
						LogUtil.logD("tomas", "cz_point="+ cz_point);
						UserFragment.getInstance().Zfb_PayIndeed(Context, cz_point, 2, null, 0.0, null);
					}
					break;
					
				// Codes 791 and 891 open the register view in mode 1, 892 does the same with a
				// coupon code from the bundle, and 893 opens it in mode 2.
				case 791:
				case 891:
					UserFragment.getInstance().setupRegistView(Context, null, null, null, 1);
					break;
					
				case 892:
					UserFragment.getInstance().setupRegistView(Context, null, null, msg.getData().getString("couponCode"), 1);
					break;
					
				case 893:
					UserFragment.getInstance().setupRegistView(Context, null, null, null, 2);
					break;
				
				case 78:
					// Reports the launch with the promoter value that initPromoterValue stored in
					// the application.
					IndexModule.getInstance().launchOnlyOnce(activity, mApp.getPromoter(), activity.mHandler);
					break;
					
				case 79:
				// Binds only while fewer than two attempts have been made and none is in flight.
				// For example, the first 79 binds (bindNum 1, doBind true), a later 77 clears
				// doBind and posts 79 again, which binds (bindNum 2), and every 79 after that does
				// nothing.
				if(activity.bindNum < 2 && !activity.doBind){
					DeviceModule.getInstance().DevicesBind(this, (MainActivity.Context));
					activity.bindNum++;
					activity.doBind = true;
				}
				break;
				
					// Refrash device bind
				case 77:
					// The in-flight flag is cleared first so that the code 79 posted next can
					// start a new bind.
					activity.doBind = false;
					this.sendEmptyMessage(98);
					this.sendEmptyMessage(79);
					break;
				case 797:
				// A payload that is not a String is passed on as null.
				String stri=null;
				if(msg.obj instanceof String){
					stri=(String) msg.obj;
				}
				UserFragment.getInstance().showForgetView(Context, 2, null,stri);
				break;
					// refrash watch view
				case 160:
					activity.refreshWatchImage();	
					break;
					
				case 779:
					if(msg.obj != null){
						PayDataList payDataList = (PayDataList)msg.obj;
						UserFragment.getInstance().showPayViews(Context, payDataList);
					}
					break;
					
				case 799:
					if(msg.obj != null){
						PlayData playData = (PlayData)msg.obj;
						// The spinner is shown before the detail view is requested so the screen
						// shows loading while the detail is fetched.
						activity.showLoadingView();
						CatFragment.getInstance().showDetailView(Context, playData);
					}
					break;
						
				case 89:
					activity.showConnectServerDialog();
					break;
				case 787:
					if (msg.obj != null) {
						FeaturedContentListContent2 item = (FeaturedContentListContent2)msg.obj;
						// The featured item is stored in the application before the detail view
						// opens, with the category content in case 786 handled the same way.
						if(mApp != null) mApp.setHomeVodItem(item);
						activity.showLoadingView();
						HomeFragment.getInstance().showHomeDetailView(Context, item, null);
					}
					break;
				case 786:
					if (msg.obj != null) {
						ChannelCatContent mCatContent = (ChannelCatContent)msg.obj;
						LogUtil.logD("tomas", "mCatContent lang="+mCatContent.getLangs());
						if(mApp != null) mApp.setmCatContent(mCatContent);
						activity.showLoadingView();
						CatFragment.getInstance().showDetailView(Context,mCatContent, null);
					}
					break;
				//Push
				case 808:
					LogUtil.logD("tomas", "push guid="+msg.getData().getString("contentGuid"));
					activity.showLoadingView();
					// The content id of a push message arrives in the bundle under contentGuid.
					CatFragment.getInstance().showDetailViewPush(Context, msg.getData().getString("contentGuid") , null);
					break;
				case 783:
				case 883:
					UserFragment.getInstance().showVipList(null);
					break;
				case 793:
					activity.refrashUserIcom();
					break;
					
				//电视版申请二维码
				case 803:
					UserFragment.getInstance().showEWMandYBforTV(1);
					break;
					
				//电视版申请余额
				case 805:
					UserFragment.getInstance().showEWMandYBforTV(2);
					break;
				   
				case 796:
					// Puts focus back on the menu entry of the current page.
					activity.refrashMainMenu();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Requests fresh user info with the stored token, and the result comes back as a message on
	 * mHandler.
	 */
	public void refreshUI() {
		UserModule um = UserModule.getInstance();
		String token = ((SelneRiaApplication)getApplication()).getUserToken();
		um.GetUserInfo(this, token, mHandler, true, false, 3);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: Context and mApp are set before the init helpers and
		// initScreenDimension that use them, sizes are measured before findViewById lays out by
		// them, views exist before setupListeners attaches to them, and the ping shows the spinner
		// that findViewById looks up.
		super.onCreate(savedInstanceState);
		
		Context = MainActivity.this;
		
		mApp = (SelneRiaApplication) this.getApplicationContext();
		
		LogSystemInfo();
    	
		setContentView(R.layout.activity_main);
        
        initPromoterValue(mApp);
        
        initClientType(mApp);
        
        initDeviceType(mApp);
        
        mApp.setMainActivity(Context);
        
		mApp.setHandler(mHandler);
        
        AnimationHelper.setupAnimations(this);
        
        //Get screen width and height
        initScreenDimension(this);
 
        findViewById();
        setupListeners();
        
        pingServerAndInitPlayer();
  
        initData();
        asyncPlayer = new AsyncPlayer("tomas");
        // Plays a bundled raw resource, named by its numeric id, once without looping on the music
        // stream.
        asyncPlayer.play(Context, Uri.parse("android.resource://" +Context.getPackageName()+"/2131165187"), false, AudioManager.STREAM_MUSIC);
		
        UpdateVersionCheck();
	}
	
	
	private void LogSystemInfo() {
		// maxMemory is in bytes and is divided by 1,000,000, not 2^20. A 64 MiB heap gives
		// 67,108,864 / 1,000,000 = 67 and keeps the flag, while a 48 MiB heap gives 50 and
		// switches it off.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1000000);
	    LogUtil.logD("elian", "maxMemory = " + maxMemory);
	    if(maxMemory < 67){
	    	mApp.setGetLifeSize(false);
	    }
	}

	/**
	 * Builds the top menu in code. On a 1920×1080 screen the scroll strip is 1305 by 129 px, with
	 * a left margin of 264 and a top margin of 19, after the int casts truncate 1305.6, 129.6,
	 * 264.96 and 19.44.
	 */
	private void findViewById() {
		activity_main = (RelativeLayout) findViewById(R.id.activity_main);
		mLoadingSplash = (ImageView)findViewById(R.id.loading_splash);
		mLoadingSplash.setVisibility(View.VISIBLE);
		mLoadingView = findViewById(R.id.loading_spinner);
		mRootContainer = (RelativeLayout) findViewById(R.id.root);
		mUser_center_rl = (RelativeLayout) findViewById(R.id.ic_user_center_rl);
		mWatchHistory_rl = (RelativeLayout) findViewById(R.id.ic_watch_history_rl);
		mWatchHistory = (ImageView) findViewById(R.id.ic_watch_history);
		mUser_center = (ImageView) findViewById(R.id.ic_user_center);
		mPager = (ViewPager) findViewById(R.id.pager);
		user_icon = (CircularImage) findViewById(R.id.user_icon);
		mMenuScrollView = new HorizontalScrollView(this);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams((int) (mScreenWidth * 0.68), (int) (mScreenHeight * 0.12));
		llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llp.leftMargin = (int) (mScreenWidth * 0.138);
		llp.topMargin = (int) (mScreenHeight * 0.018);
		mMenuScrollView.setHorizontalScrollBarEnabled(false);
		activity_main.addView(mMenuScrollView, llp);

		mMainMenu = new LinearLayout(this);
		llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mMenuScrollView.addView(mMainMenu, llp);
		
		// The home entry is the first child of the menu, so category entries that are added later
		// start at child index 1.
		mHome = (TextView)getLayoutInflater().inflate(R.layout.category_text, null);
		
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llp2.setMargins(0, 0, 0, 0);
		mHome.setText(R.string.user_suport);
		mHome.setFocusable(true);
		mHome.setClickable(true);
		mHome.setId(ITEM_HOME);
		mMainMenu.addView(mHome, llp2);
		// Pressing D-pad right on the user-center button moves focus to the home entry.
		mUser_center.setNextFocusRightId(mHome.getId());
		
		llp = (RelativeLayout.LayoutParams) mUser_center_rl.getLayoutParams();
		llp.rightMargin = (int) (mScreenWidth * 0.12);
		llp.topMargin = (int) (mScreenHeight * 0.048);
		mUser_center_rl.setLayoutParams(llp);

		llp = (RelativeLayout.LayoutParams) mWatchHistory_rl.getLayoutParams();
		llp.rightMargin = (int) (mScreenWidth * 0.06);
		llp.topMargin = (int) (mScreenHeight * 0.048);
		mWatchHistory_rl.setLayoutParams(llp);
		
		// Called last so the splash covers the menu strip, which was added after the layout was
		// inflated.
		mLoadingSplash.bringToFront();
	}
	
	private void initPromoterValue(SelneRiaApplication mApp) {
		// The promoter is computed only when nothing is stored yet, so the value saved on first
		// run stays fixed on later runs; initClientType and initDeviceType follow the same
		// pattern.
		SharedPreferences value = getSharedPreferences("promoter", 0);
		String promoter = value.getString("promoter", null);
		if (promoter == null) {
			promoter = PromoterTool.getPromoter(Context);
			SharedPreferences.Editor SharedPreferencesEditor = value.edit();
			SharedPreferencesEditor.putString("promoter", promoter);
			SharedPreferencesEditor.commit();
		}
		LogUtil.logD("elian", "promoter = " + promoter);
		mApp.setPromoter(promoter);
	}
	
	private void initDeviceType(SelneRiaApplication mApp) {
		SharedPreferences device_type = getSharedPreferences("device", 0);
		String Device_type = device_type.getString("device", null);
		if (Device_type == null) {
			// The device model is captured on first run and reused from preferences afterwards.
			Device_type = Build.MODEL;
			SharedPreferences.Editor SharedPreferencesEditor = device_type.edit();
			SharedPreferencesEditor.putString("device", Device_type);
			SharedPreferencesEditor.commit();
		}
		LogUtil.logD("tomas", "initDeviceType device type == "+Device_type);
		mApp.setDeviceType(Device_type);
	}
	
	//装载客户端
	private void initClientType(SelneRiaApplication mApp) {
		// Uses the static Context, which onCreate has already set before this call.
		SharedPreferences value = getSharedPreferences("android", 0);
		String client = value.getString("android", null);
		if (client == null) {
			client = ClientTool.getClient(Context);
			SharedPreferences.Editor SharedPreferencesEditor = value.edit();
			SharedPreferencesEditor.putString("android", client);
			SharedPreferencesEditor.commit();
		}
		LogUtil.logD("elian", "client = " + client );
		mApp.setClient(client);
	}

	private void setupListeners() {
		

		// While the splash is shown it consumes every touch, so taps do not reach the views under
		// it.
		mLoadingSplash.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
			
		});
		
		mHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}

				mHome.requestFocus();
				// Home is page 1 because page 0 is the user page.
				mPager.setCurrentItem(1);
			}
		});
		
		mHome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// On a TV, moving focus onto the entry switches the page. The cloud background
					// marks the entry whose page content holds focus, and cloud_selector is used
					// while the menu itself has focus.
					if (hasFocus) {
					if (mLoadingView != null) {
						mLoadingView.setVisibility(View.GONE);
					}
					mHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_selector));
					mPager.setCurrentItem(1);
					} else if(mPager.hasFocus()){
						mHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud));
					}
				}
			});

		mUser_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				mUser_center.requestFocus();
				mPager.setCurrentItem(0);
			}
		});
		
		mUser_center.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (mLoadingView != null) {
							mLoadingView.setVisibility(View.GONE);
						}
					mPager.setCurrentItem(0);
					UserFragment.getInstance();
					} else {
						mPager.hasFocus();
					}
				}
			});

		mWatchHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				mWatchHistory.requestFocus();
				// The watch-history page comes after the user page, the home page and childPager
				// category pages.
				mPager.setCurrentItem(childPager + 2);
			}
		});

		mWatchHistory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (mLoadingView != null) {
						mLoadingView.setVisibility(View.GONE);
					}
					mPager.setCurrentItem(childPager + 2);
					// The watch view is rebuilt each time the button gains focus, provided the
					// fragment instance exists.
					if(WatchHistoryFragment.getInstance()!= null){
						WatchHistoryFragment.getInstance().setupWatchView(Context);
					}
				} else {
					mPager.hasFocus();
				}
			}
		});
		
	}

	private void pingServerAndInitPlayer() {
		// When there is no connection, the server is not probed and the failure dialog appears at
		// once.
		if (NetworkUtil.isOnline(this)) {
			new AsyncTask<String, Integer, Boolean>() {
				
				@Override
				protected void onPreExecute() {
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.bringToFront();
				}
				
				@Override
				protected Boolean doInBackground(String... params) {
					// Runs off the UI thread; the result reaches onPostExecute on the UI thread,
					// which ignores it if the activity is already finishing.
					return NetworkUtil.NetIsOnLine("http://api.videoshop.example");
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if (!MainActivity.this.isFinishing()) {
						if (result) {
							initPlayer();
						} else {
							showConnectServerDialog();
						}
					}
				}
			}.execute(new String[] { "http://api.videoshop.example" });
		} else {
			showConnectServerDialog();
		}
	}
	
	private void showConnectServerDialog() {
		// Built once and shared through the static field. Its message and buttons are set in
		// onShow, and the isShowing check keeps a second call from stacking another show.
		if(showConnectDialog == null){
			showConnectDialog = new MyDialog(this, R.style.MyDialog);
			showConnectDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				
				@Override
				public void onShow(DialogInterface dialog) {
					showConnectDialog.setMessage(getResources().getString(R.string.cannot_connect_server), false, 1);
					showConnectDialog.setBtnLeft(getResources().getString(R.string.connect_server_again_dialog_positive), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The retry goes through the handler, which runs
							// pingServerAndInitPlayer again.
							mHandler.sendEmptyMessage(MSG_CONNECT_SERVER);
							showConnectDialog.dismiss();
						}
					});
					showConnectDialog.setBtnRight(getResources().getString(R.string.ivmvp_error_dialog_quit), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showConnectDialog.dismiss();
							finish();
						}
					});
				}
			});
		}
		if(showConnectDialog != null && !showConnectDialog.isShowing() && !isFinishing()){
			showConnectDialog.show();
		}
	}
	
	private void initPlayer() {
		SelneRiaPlayer mPlayer = SelneRiaPlayer.getInstance();
		mPlayer.init(this, "drm-server.streamhost.example", new SelneRiaPlayer.PlayerInitCompletionListener() {

			@Override
			public void callback(int actionType, int errorCode) {
				// Only error code 0 moves startup on: it checks the stored login, shows the
				// spinner, queues the home-ad request (98) before the launch report (78) and
				// starts the push service with the api_key meta-data value. Any other code leaves
				// the screen as it is.
				if (errorCode == 0) {
					UserModule.getInstance().isLocalLogin(MainActivity.this, mHandler);
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.bringToFront();
					mHandler.sendEmptyMessage(98);
					mHandler.sendEmptyMessage(78);
					PushSettings.enableDebugMode(MainActivity.this, true);
					PushManager.startWork(MainActivity.this,
							0,ImageUtil.getMetaValue(MainActivity.this, "api_key"));
				}
			}
			
		});
	}
	
	private void hideSplash() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		// An AlphaAnimation without fill-after returns the view to full opacity when it ends, so
		// the listener sets the splash to GONE at the end to keep it hidden.
		AlphaAnimation AlphaOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		AlphaOutAnimation.setDuration(1000);
		mLoadingSplash.startAnimation(AlphaOutAnimation);
		mLoadingSplash.getAnimation().setAnimationListener(
				new Animation.AnimationListener() {						
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						mLoadingSplash.setVisibility(View.GONE);
					}
				});	
	}


	private void initData() {
		AppUtils.initScreenDimension(this);

	}

	private void getChannelCategory(final IndexResult homeContent) {
		// Asks for the child categories; an empty or null response leaves the screen unchanged,
		// while a JSON parse error leaves list null and shows the network toast.
		IndexModule.getInstance().getChannelCategoryList(this, mHandler, "children", "", 1, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(String response) {
				if (response != null &&! response.isEmpty()) {
					ChannelCategoryListResult list = null;
					try {
						list = JSON.parseObject(response, ChannelCategoryListResult.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (list != null) {
						// With four categories, for example, the entries get ids 300 to 303 and
						// select pages 2 to 5, the watch page is 6, and D-pad left from the watch
						// button goes to id 303.
						childPager = list.getData().getList().size();
						LayoutInflater mInflater = getLayoutInflater();
						cat_ids = new String[list.getData().getList().size()];
						cat_names = new String[list.getData().getList().size()];
						int index = 0;
						for(ChannelCategoryItem cat : list.getData().getList()) {
							cat_ids[index] = cat.getCategoryId();
							cat_names[index] = cat.getCategoryName();
							index++;
						}
						for (int i = 0; i < list.getData().getList().size(); i++) {
							final int num = i;
							final ChannelCategoryItem cat = list.getData().getList().get(i);
							final TextView category = (TextView) mInflater.inflate(R.layout.category_text, null);
							category.setTag(Integer.valueOf(i));
							category.setId(i + BASE_ID);
							if (childPager - 1 == i) {
								mWatchHistory.setNextFocusLeftId(category.getId());
							}
							LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
							if(i < list.getData().getList().size() - 1) {
								llp2.setMargins(0,0,0, 0);
							}else {
								llp2.setMargins(0,0,0, 0);
							}
							
							category.setText(cat.getCategoryName());
							category.setFocusable(true);
							category.setClickable(true);
							category.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									category.setFocusable(true);
									category.requestFocus();
									mPager.setCurrentItem(num + 2);
								}
							});
							
							category.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									if (hasFocus) {
										category.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_selector));
										// Scrolls the strip so the focused entry sits at its left
										// edge.
										mMenuScrollView.scrollTo(v.getLeft() - mMenuScrollView.getLeft(), 0);//Scroll to the  selectedview
										mPager.setCurrentItem(num + 2);
									} else {
										// Focus that moved down into the pager marks this entry as
										// the selected page with cloud; focus that moved elsewhere
										// in the menu resets it.
										if(mPager.hasFocus()){
											category.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud));
										}else{
											category.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_selector));
										}
									}
								}
							});
							mMainMenu.addView(category,llp2);
						}
						
						initViews(homeContent,list.getData().getList());
					} else {
						ToastUtils.showNetConnectToast(Context, false, false);
						
					}
				}
			}
			
			@Override
			public void onFailure() {
				// The in-flight flag is cleared so that a later code 98 can ask for ads again.
				doGetHomeADs = false;
				showConnectServerDialog();
			}
		});
	}
	
	
	@SuppressLint("HandlerLeak")
	private void initViews(final IndexResult homeContent,final List<ChannelCategoryItem> mChannelCategoryList) {
		childPager = mChannelCategoryList.size();
		 //the page count to load
		this.mPager.setOffscreenPageLimit(mChannelCategoryList.size()/2);
		this.adapter = new NavPagerAdapter(getSupportFragmentManager());
		this.adapter.setUserContent();
		this.adapter.setHomeContent(homeContent);
		this.adapter.setmCategoryList(mChannelCategoryList);
		this.adapter.setWatchContent();
		
		this.mPager.setAdapter(adapter);
		this.mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				LogUtil.logD("tomas", "selected page = " + arg0 + "mMainMenu=" + mMainMenu.getChildCount());
				// Home page: the home entry takes focus and every entry in the menu, home
				// included, gets the unselected background, and then the home gallery starts
				// rotating.
				if(arg0 == 1){// 首页 //home
					mApp.setIsWatchPage(false);
					if(mLoadingView != null){
						mLoadingView.setVisibility(View.GONE);
					}
					mHome.requestFocus();

					if(!mHome.hasFocus()){
						mHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud));
						for(int i = 0; i < mMainMenu.getChildCount();i++){
							tv = (TextView) mMainMenu.getChildAt(i);
							tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_selector));
						}
					}
					for (int i = 0; i < mMainMenu.getChildCount(); i++) {
						tv = (TextView) mMainMenu.getChildAt(i);
						tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_selector));
					}
					startHomeGalleryScroll(false); //开始轮播
				} else if (arg0 == 0) { //user
					mApp.setIsWatchPage(false);
					if(mLoadingView != null){
						mLoadingView.setVisibility(View.GONE);
					}
					mUser_center.requestFocus();
					mUser_center.hasFocus();
					UserFragment.getInstance();
					for (int i = 0; i < mMainMenu.getChildCount(); i++) {
						tv = (TextView) mMainMenu.getChildAt(i);
						tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_selector));
					}
					// The gallery keeps rotating only while the home page is selected, and every
					// other branch stops it.
					stopHomeGalleryScroll(true); //停止轮播 
				} else if(arg0 == childPager + 2){ //watch
					mApp.setIsWatchPage(true);
					if(mLoadingView != null){
						mLoadingView.setVisibility(View.GONE);
					}
					mWatchHistory.requestFocus();
					mWatchHistory.hasFocus();
					for (int i = 0; i < mMainMenu.getChildCount(); i++) {
						tv = (TextView) mMainMenu.getChildAt(i);
						tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_selector));
					}
					stopHomeGalleryScroll(true);
				} else{
					mApp.setIsWatchPage(false);
					if(mUser_center.hasFocus()){
						mUser_center.clearFocus();
					}
					if(mHome.hasFocus()){
						mHome.clearFocus();
					}
					if (mWatchHistory.hasFocus()) {
						mWatchHistory.clearFocus();
					}
					// Category page p marks menu child p − 1 as selected and scrolls to it, and
					// clears focus from the other entries.
					for(int i = 0;i < mMainMenu.getChildCount(); i++) {
						tv = (TextView) mMainMenu.getChildAt(i);
						if(i == arg0 - 1) {
							tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud));
							mMenuScrollView.scrollTo(tv.getLeft() - mMenuScrollView.getLeft(), 0);//Scroll to the selected view
						} else {
							if (tv.hasFocus()) {
								tv.clearFocus();
							}
							tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_selector));
						}
					}
					stopHomeGalleryScroll(true);
				}
					// Once the user reaches page size / 2, the limit becomes size + 3, which
					// covers all size + 3 pages. With 7 categories, reaching page 3 raises the
					// limit to 10.
					if(arg0 >= mChannelCategoryList.size() / 2){
						mPager.setOffscreenPageLimit(mChannelCategoryList.size() + 3);
					}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	
		// Swap in a fixed-speed scroller for the pager through reflection
		try {
		    Field mScroller;
		    // If the field is missing or cannot be set, the exceptions are swallowed and the pager
		    // keeps its default scroller.
		    mScroller = ViewPager.class.getDeclaredField("mScroller");
		    mScroller.setAccessible(true);
		    FixedSpeedScroller scroller = new FixedSpeedScroller(mPager.getContext());
		    mScroller.set(mPager, scroller);
		} catch (NoSuchFieldException e) {
		}
		catch (IllegalArgumentException e) {
		}
		catch (IllegalAccessException e) {
		}
		
		mHome.requestFocus();
		mPager.setCurrentItem(1);
		// The splash fades out 1.5 s after the home page is selected, through handler code 1.
		mHandler.sendEmptyMessageDelayed(1, 1500);
		

		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard in case a field has brought it up.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	//首页和推荐轮播图
	private void stopHomeGalleryScroll(boolean isStopGallery) {
		// Gets the page-1 fragment from the adapter through instantiateItem and casts it, which
		// relies on page 1 always holding the HomeFragment.
		HomeFragment homeFragment = (HomeFragment)mPager.getAdapter().instantiateItem(mPager,1);
		homeFragment.stopScrllGallery(isStopGallery);
		
	}
	//首页和推荐轮播图
	private void startHomeGalleryScroll(boolean isStopGallery) {
		HomeFragment homeFragment = (HomeFragment)mPager.getAdapter().instantiateItem(mPager,1);
		homeFragment.startScrollGallery(isStopGallery);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int curPageIndex;
		boolean handled = true;
		boolean isKeyhandled = false;
		// Only key-down events other than Back are offered to the page fragment first, together
		// with the menu view that anchors that page; a fragment that returns true stops normal
		// dispatch. Key-up events, Back and keys the fragment does not handle go through super.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			int keyCode = event.getKeyCode();
			if(keyCode != KeyEvent.KEYCODE_BACK){//返回键不屏蔽
				if(mPager != null && mPager.getAdapter() != null){
					curPageIndex = mPager.getCurrentItem();
					if(curPageIndex == 0){//user
						UserFragment userFragment = (UserFragment)mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
						isKeyhandled = userFragment.onKeyDown(keyCode, event, mUser_center);
					} else if(curPageIndex == 1){
						HomeFragment homeFragment = (HomeFragment)mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
						isKeyhandled = homeFragment.onKeyDown(keyCode, event, mHome);
					}else if(curPageIndex == childPager + 2){//watchHistory
						WatchHistoryFragment watchHistoryFragment = (WatchHistoryFragment)mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
						isKeyhandled = watchHistoryFragment.onKeyDown(keyCode, event, mWatchHistory);
					} else {
						CatFragment catFragment = (CatFragment) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
						// Category page p passes menu child p − 1, which is the entry for that
						// page.
						isKeyhandled = catFragment.onKeyDown(keyCode, event, mMainMenu.getChildAt(curPageIndex - 1));
					}
				}
			}
		}
		return !isKeyhandled ? super.dispatchKeyEvent(event) : handled;
	}
	
	public void refreshWatchImage() {
		if(mPager.getCurrentItem() == (childPager + 2)) {
			mWatchHistory.requestFocus();
		}
	}
	
	private void showQuitDialog() {
		// The dialog is created once. Confirming ends the whole process with System.exit rather
		// than just finishing this activity.
		if(mQuitDialog == null && !isFinishing()){
			mQuitDialog = new MyDialog(this, R.style.MyDialog);
			mQuitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				
				@Override
				public void onShow(DialogInterface dialog) {
					mQuitDialog.setMessage(getResources().getString(R.string.goback), false, 1);
					mQuitDialog.setBtnLeft(getResources().getString(R.string.goback_now), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mQuitDialog.dismiss();
							System.exit(0);
						}
					});
					mQuitDialog.setBtnRight(getResources().getString(R.string.goback_later), null);
				}
			});
		}
		if(mQuitDialog != null && !mQuitDialog.isShowing() && !isFinishing()){
			mQuitDialog.show();
		}
	}
	
	@Override
	public void onBackPressed() {
			// Back on this screen always asks before quitting and never finishes the activity
			// directly.
			showQuitDialog();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Pressing up on the watch button while the watch list is empty keeps focus there and
		// consumes the key.
		if (mWatchHistory.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& mApp.getIsNoWatchList()) {
			mWatchHistory.requestFocus();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void UpdateVersionCheck() { // 版本更新
		UpgradeBean upgradeBean = new UpgradeBean(this);
		upgradeBean.checkUpgrade(true);
	}

	@Override
	protected  void onPause() {
		super.onPause();
		com.baidu.mobstat.StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Removes the pending splash message, then closes and clears the static dialogs so that a
		// later instance does not reuse dialogs bound to this destroyed one.
		mHandler.removeMessages(1);
		if (showConnectDialog != null) {
			if (showConnectDialog.isShowing()) {
				showConnectDialog.dismiss();
			}
			showConnectDialog = null;
		}
		if (mQuitDialog != null) {
			if (mQuitDialog.isShowing()) {
				mQuitDialog.dismiss();
			}
			mQuitDialog = null;
		}
		
		super.onDestroy();
	}

	@Override
	protected void  onResume() {
		super.onResume();
		com.baidu.mobstat.StatService.onResume(this);
	}


	public void showVipList(String mContentGuid) {
			PurchaseListDialog dialog = PurchaseListDialog.getInstance();
			if(mContentGuid == null){
				// Opens the purchase list with the current token, and its results are posted back
				// to mHandler.
				dialog.showVipList(Context, mHandler, mApp.getUserToken(), null);
			}else{
				dialog.showVipList(Context, mHandler, mApp.getUserToken(), null);
			}
		
			
	}
	
	
	public void mshowLogoutDialog(final Activity Act) {
		// Both buttons dismiss the dialog and set the field to null, so the next call builds a
		// fresh dialog for whatever activity is passed; Yes posts code 8 to log out.
		if(mLogoutDialog == null){
			mLogoutDialog = new MyDialog(Act, R.style.MyDialog);
			mLogoutDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				
				@Override
				public void onShow(DialogInterface dialog) {
					mLogoutDialog.setMessage(Act.getResources().getString(R.string.user_iflogout), false, 1);
					mLogoutDialog.setBtnLeft(Act.getResources().getString(R.string.yes), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mLogoutDialog.dismiss();
							mLogoutDialog = null;
							mHandler.sendEmptyMessage(8);
						}
					});
					mLogoutDialog.setBtnRight(Act.getResources().getString(R.string.no), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mLogoutDialog.dismiss();
							mLogoutDialog = null;
						}
					});
				}
			});
		}
		mLogoutDialog.show();
	}
	
	/**
	 * Counts down on btn_yzm, which must already be set before RunTimer starts it. Each tick
	 * disables the button and shows the whole seconds left, so 59,400 ms shows 59, and on finish
	 * the button becomes clickable again.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			btn_yzm.setText(getResources().getString(R.string.get_yzm));
			btn_yzm.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			btn_yzm.setClickable(false);
			btn_yzm.setText(millisUntilFinished / 1000 + getResources().getString(R.string.yzm_second));
		}
	}

	
	public void RunTimer() {
		time.start();
	}
	
	public void userLogout() {
		// Clears the session in the application and in the selneria preferences, where the
		// password becomes empty and isLogin false, then resets whichever top-bar views exist.
		mApp.setIsLogin(false);
		mApp.setUser(null);
		mApp.setUserToken(null);
		
		mApp.setUserPwd(null);
		SharedPreferences value = Context.getSharedPreferences("selneria", 0);
		SharedPreferences.Editor SharedPreferencesEditor = value.edit();
		SharedPreferencesEditor.putString("password", "");
		SharedPreferencesEditor.putBoolean("isLogin", false);
		SharedPreferencesEditor.commit();
		if (user_icon != null) {
			user_icon.setImageResource(R.drawable.head_icon);
		}
		if (title_name != null)
			title_name.setText(R.string.user_login);
		if (title_tel != null)
			title_tel.setText(null);
		if (title_time != null)
			title_time.setText(null);
	}
	
	public void updateUserInfo() {
		SharedPreferences value = Context.getSharedPreferences("selneria", 0);
		// The preference flag decides logged-in state; the user object and phone then come from
		// the application.
		Boolean isLogin = value.getBoolean("isLogin", false);
		SelneRiaApplication uApp = (SelneRiaApplication) this.getApplicationContext();
		if (isLogin) {
			// A nickname that is null, empty or a single space hides the name view instead of
			// showing it.
			if (uApp.getUser_2().getNickname() != null
					&& !uApp.getUser_2().getNickname().equals("")
					&& !uApp.getUser_2().getNickname().equals(" ")) {
				if (title_name != null)
				title_name.setText(uApp.getUser_2().getNickname().toString());
			} else {
				if (title_name != null)
				title_name.setVisibility(View.GONE);
			}
			String android_number = uApp.getUserPhone();
			if (android_number != null && !android_number.equals("")
					&& !android_number.equals(" ")) {
				// Shows the first four characters and characters 7 to 10 of the phone number, so
				// 12345678901 becomes 1234***8901.
				if (title_tel != null)
				title_tel.setText(new StringBuilder(String.valueOf(uApp.getUserPhone().substring(0, 4)))
												.append("***")
												.append(uApp.getUserPhone().substring(7, 11))
												.toString());
			} else {
				if (title_tel != null)
					title_tel.setVisibility(View.GONE);
			}
			String uImg = null;
			if (uApp.getUser_2().getUserImg() != null
					&& !uApp.getUser_2().getUserImg().equals("")
					&& !uApp.getUser_2().getUserImg().equals(" ")) {
				uImg = uApp.getUser_2().getUserImg();
			}
			if (uImg != null) {
				// A name ending in -s.jpg is switched to the same name ending in .jpg, so a-s.jpg
				// loads a.jpg.
				if (uImg.endsWith("-s.jpg")) {
					uImg = uImg.replace("-s.jpg", ".jpg"); 
					if(user_icon != null) {
						uApp.loadImage(uImg, user_icon);
					}
					
				} else {
					if(user_icon != null) {
						uApp.loadImage(uImg, user_icon);
					}
				}
			} else {
				if(user_icon != null) {
					user_icon.setImageResource(R.drawable.head_icon);
				}
			}
			if (uApp.getUser_2().getVipLevel() == 1) {
				// For VIP level 1, the first ten characters of the expiry time are shown with
				// dashes turned into dots, so a value starting yyyy-MM-dd shows as yyyy.MM.dd
				// followed by the VIP label.
				if(title_time != null)
					title_time.setText(new StringBuilder(
							String.valueOf(uApp.getUser_2().getVipExpiryTime().substring(0, 10).replace("-", ".")))
							.append(Context.getString(R.string.vip_time)).toString());
			} else {
				if(title_time != null)
					title_time.setText(Context.getString(R.string.user_addvip));
			}
		} else {
			if(user_icon != null) {
				user_icon.setImageResource(R.drawable.head_icon);
			}
			if (title_name != null)
				title_name.setText(R.string.user_login);
		}
	}
	
	private void hideDialogBg() {
		if(mLoadingView != null){
			mLoadingView.setVisibility(View.GONE);
		}
	}
	
	public void showLoadingView() {
		// Does nothing if the spinner is already visible; otherwise it shows it and raises it
		// above the pager.
		if (mLoadingView != null && mLoadingView.getVisibility() != View.VISIBLE) {
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadingView.bringToFront();
		}
	}
	@TargetApi(17)
	public static void initScreenDimension(Activity context) {
		
		// From API 17 on, getRealSize gives the full physical display including system bars, and a
		// NoSuchMethodError leaves the previous values. Older devices use the area that getMetrics
		// reports.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			Point size = new Point();
			try {
				android.view.Display display = context.getWindowManager().getDefaultDisplay();  
				display.getRealSize(size);
				mScreenWidth = size.x;
				mScreenHeight= size.y;
			} catch (NoSuchMethodError e) {
				LogUtil.logI("elian", "it can't work");
			} 
		} else {
			// 获取屏幕宽度  
			android.util.DisplayMetrics dm = new android.util.DisplayMetrics();  
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);

			mScreenWidth = dm.widthPixels;  
			mScreenHeight = dm.heightPixels;  
		}
		
		
			LogUtil.logD("tomas", "Screen tomas width = " + mScreenWidth);
			LogUtil.logD("tomas", "Screen tomas height = " + mScreenHeight);
			// The sizes reach the application only after mApp has been set in onCreate.
			if(mApp != null) {
				mApp.setScreenWidth(mScreenWidth);
				mApp.setScreenHeight(mScreenHeight);
			}
			
	} 
	/**
	 * Recomputed on each refrashUserIcom call from the current user, and null means the default
	 * head icon.
	 */
	private String uImg=null;
	public void refrashUserIcom(){
		LogUtil.logD("tomas","usericon refrashUserIcon main");
		// Falls back to the application context when the static field has not been set yet.
		if(mApp == null) mApp = (SelneRiaApplication) getApplicationContext();
		if (mApp != null) {
			if (mApp.getUser_2() != null) {
				if (mApp.getUser_2().getUserImg() != null&& !mApp.getUser_2().getUserImg().equals("")&& !mApp.getUser_2().getUserImg().equals(" ")) {
					uImg = mApp.getUser_2().getUserImg();
				} else {
					uImg = null;
				}
			} else {
				uImg = null;
			}
		}
		if (uImg != null) {
		LogUtil.logD("tomas","usericon refrashUserIcon main2");
			if (uImg.endsWith("-s.jpg")) {
				uImg = uImg.replace("-s.jpg", ".jpg"); 
				LogUtil.logD("tomas","usericon refrashUserIcon main3 uImg="+uImg);
				// The background is cleared before loading so the loaded image is not drawn over
				// an old background.
				user_icon.setBackgroundDrawable(null);
				mApp.loadImage(uImg, user_icon);
			} else {
				LogUtil.logD("tomas","usericon refrashUserIcon main4");
				user_icon.setBackgroundDrawable(null);
				mApp.loadImage(uImg, user_icon);
			}
		} else {
			LogUtil.logD("tomas","usericon refrashUserIcon main3");
			user_icon.setImageResource(R.drawable.head_icon);
		}
	}
	
	public void refrashMainMenu() {
		int curPage = mPager.getCurrentItem();
		// Page p maps to menu child p − 1. For the user page (index −1) and the watch page (past
		// the last child), getChildAt returns null, so nothing takes focus.
		View mCurrentMainMenuChild = mMainMenu.getChildAt(curPage - 1);
		if (mCurrentMainMenuChild != null) {
			mCurrentMainMenuChild.requestFocus();
		}
	}

}
