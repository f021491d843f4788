/*
 * Runs full-screen video playback: it drives a YunPlayer on a SurfaceView and adds on-screen
 * controls, an episode list, a popup for quality levels or cast devices, volume control and
 * touch-gesture seeking. Playback starts from surfaceCreated, which builds a fresh player and
 * calls checkNeedToRedirectAndPlay. That method may first ask before using mobile data, then calls
 * startPlay, which attaches the player listeners and prepares asynchronously; onPrepared applies
 * any saved position and starts. A weakly referencing Handler runs all timed work by message code:
 * progress ticks, a once-a-second buffering probe, auto-hiding panels, and deferred layout after
 * size or render events. Shared flags (mIsPrepared, mIsPlaying, mIsPausing, mIsCompletion) and the
 * resume position kept in MediaControllerHelper tie lifecycle callbacks, keys, touches and the
 * completion path together.
 */
package com.vellatro.android.selneria.videoplayer.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer.PlayNextVideoInterface;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer.PlayerCompletionListener;
import com.vellatro.android.selneria.videoplayer.adapters.EpisodeListAdapter;
import com.vellatro.android.selneria.videoplayer.adapters.MenuPopAdapter;
import com.vellatro.android.selneria.videoplayer.beans.Video;
import com.vellatro.android.selneria.videoplayer.helpers.AnimationHelper;
import com.vellatro.android.selneria.videoplayer.helpers.MediaControllerHelper;
import com.vellatro.android.selneria.videoplayer.helpers.UIHelper;
import com.vellatro.android.selneria.videoplayer.utils.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import middleware.dlna.DMC;
import middleware.dlna.RenderList;
import middleware.media.VideoQuality;
import middleware.media.YunPlayer;
import middleware.media.detect.ScreenObserver;
import middleware.media.detect.ScreenObserver.ScreenStateListener;
import middleware.media.pragma.DebugLog;

/**
 * Surface callbacks start and stop playback, the gesture callbacks handle taps and scrolls fed
 * from onTouch, and PlayNextVideoInterface lets SelneRiaPlayer ask this screen to load a following
 * item once playback has completed.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback,
		OnGestureListener, OnTouchListener, PlayNextVideoInterface {

	/**
	 * The Handler keeps only a weak reference to the activity, so delayed messages still queued
	 * after finish do not hold it in memory. Every timer in this class is a message code on it,
	 * and onDestroy removes them.
	 */
	private Handler mHandler = new AvoidLeakHandler(MainActivity.this);
	private UIHelper mUIHelper;
	/**
	 * Replaced with a new instance on every surfaceCreated, in StartPlayNextVideoTask and on the
	 * power-off resume path. It is null until the first surface exists, so callers check for null
	 * or rely on mIsPrepared.
	 */
	private YunPlayer mPlayer = null;

	/**
	 * Episode list from the launching intent, looked up with get(index), so its keys are expected
	 * to run 0..size-1. mVieoListSize caches its size as the upper bound for moving to the next
	 * episode.
	 */
	private SparseArray<Video> mVideos = null;
	private int mVieoListSize;

	private EpisodeListAdapter mEpisodeApdater;

	private AnimationHelper mAnimationHelper;
	private MediaControllerHelper mMediaControllerHelper;
	/**
	 * Selects what the shared popup list shows and how a click in it is handled: quality levels
	 * when true, cast devices from the last refresh when false.
	 */
	private boolean isQualityPopupWindow = false;
	private View mMenuView;
	private ListView mMenuListView;
	private PopupWindow mMenuPopupWindow = null;
	private ScreenObserver mScreenObserver;

	private Dialog mShowLikeDialog;

	private AlertDialog m3Gdialog;

	private Dialog mProjectdialog;

	private List<VideoQuality> mVideoQuality;

	/**
	 * Result of the last DMC_Refresh. The menu click handler indexes it directly by list position.
	 */
	private RenderList[] devices;
	private SurfaceHolder mSurfaceHolder;
	private AudioManager mAudioManager;
	private GestureDetector mygesture;
	/**
	 * Set once a horizontal scroll has moved the gesture seek position. On ACTION_UP a seek is
	 * issued only when this is set, and it is then cleared.
	 */
	private boolean isOnScroll = false;

	/**
	 * Gesture seek position in ms. It is seeded from the player position on ACTION_DOWN, moved in
	 * 1000 ms steps by updateSeekBar and cleared on ACTION_UP.
	 */
	private long tempProgress = 0;

	/**
	 * Net change of the current gesture in ms, shown in the seek overlay. Its sign picks the
	 * forward or backward icon.
	 */
	private long tempCurProgressChanged = 0;

	/**
	 * Last anchor point of the scroll gesture. The value 0 means it has not been set yet, so
	 * onScroll seeds it from the gesture's first event.
	 */
	private float tempX = 0;
	private float tempY = 0;

	/**
	 * Gesture mode: 0 undecided, 1 horizontal seek, 2 vertical volume. It is fixed the first time
	 * a scroll moves more than 20 px and reset to 0 on ACTION_UP.
	 */
	private int isVolOrVideo = 0;

	/**
	 * Last network state seen by the receiver. It starts as CONNECTED, so a first CONNECTED
	 * broadcast is not treated as a reconnect. The error listener also uses it to pick its
	 * message.
	 */
	private State mNetState = State.CONNECTED;

	/**
	 * True only when the "android" preference holds "android". It gates the lock-screen checks,
	 * the resume-restart logic and the wiring of the cast button.
	 */
	private boolean mIsAndroidMobile;

	private int mCurVideoIndex;

	/**
	 * Set by user changes of the seek bar and cleared by programmatic ones. D-pad key-up seeking
	 * needs both this and mSeekfromUser.
	 */
	private boolean mSeekIsFromUser;

	/**
	 * Target of a pending user seek in ms. Every commit path clamps a value at or past mDuration
	 * to mDuration - 5000 before seeking.
	 */
	private long mSeekPosition;

	/**
	 * Quality level 1 to 4 currently shown on the quality button. A menu choice equal to it is
	 * ignored.
	 */
	private int mCurVideoQuality = 0;

	private long mForwardPosition;
	private long mBackwardPosition;

	/**
	 * Intent flag "ivmp_video_juji". Together with mPlayActionType it decides whether completion
	 * closes the screen or waits for startPlayNextVideo.
	 */
	private boolean mStartPlayJuji = false;
	private String mPlayActionType;

	private AlertDialog mErrordialog;

	private boolean mIsPowerOff = false;

	/**
	 * Set on the first player info 701. From then on the handler's polling no longer toggles the
	 * loading view or computes traffic-based speed, and the player's own info events drive both.
	 * startPlay resets it for each new play.
	 */
	private boolean mHasBufferEvent = false;

	/**
	 * Blocks a second quality switch until exeVideoChange clears it after the player reports the
	 * new stream.
	 */
	private boolean mVideoQualityChanging = false;

	/**
	 * Set by player info 714 and reset in startPlay. isVideoBuffering uses it to treat a stalled
	 * position near the end as completion.
	 */
	private boolean mVodBufferIsEnd = false;

	/**
	 * Applies the saved resume position once the player is prepared, then starts playback.
	 */
	private YunPlayer.OnPreparedListener mPreparedListener = new YunPlayer.OnPreparedListener() {

		@Override
		public void onPrepared() {
			DebugLog.d("ender", "onPrepared position is "
					+ getPosition());
			long init_pos = getPosition();
			// Only positive saved positions on non-live streams are handled. Positions of 5000 ms
			// or less are dropped, so playback starts from the beginning. Example: 90000 seeks to
			// 90000, while 3000 does not seek.
			if (init_pos > 0 && !mMediaControllerHelper.getVideoType().equals("live")) {
				DebugLog.d("ender", "seek to " + init_pos);
				if (init_pos > 5000)
					mPlayer.seekTo((int) getPosition());
				// The saved position is cleared after use so that a later prepare of another
				// stream does not reuse it.
				setPosition(0);
			}
			mPlayer.start();
		}
	};

	private YunPlayer.OnInfoListener mOnInfoListener = new YunPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(int what, int extra) {
			// The return value is false for every code. Unlisted codes are ignored.
			switch (what) {
			// buffering started
			case 701:
				if (!mHasBufferEvent) {
					mHasBufferEvent = true;
				}
				// Once any 701 has arrived, this event, not the handler's position polling, shows
				// the loading view.
				showLoadingView();
				break;
			// video rendering started
			case 3:
				// Render start is handled 350 ms later by message 7 (exeVideoRenderStart). The
				// pending one is removed first, so a burst of events produces one call.
				mHandler.removeMessages(7);
				mHandler.sendEmptyMessageDelayed(7, 350);
				break;
			// buffering ended
			case 702:
				hideLoadingView();
				break;
			case 703:
				// Passing 0,0 makes setVideoDefinition use the player's level. If the player
				// returns -1, the smaller side 0 falls below 480, so the level becomes 1.
				setVideoDefinition(0, 0);
				break;
			case 714:
				mVodBufferIsEnd = true;
				break;
			// seekability changed
			case 801:
				// An extra of 1 disables the seek bar; any other value enables it.
				if (extra == 1) {
					mUIHelper.getProgressBar().setEnabled(false);
				} else {
					mUIHelper.getProgressBar().setEnabled(true);
				}
				break;
			}

			return false;
		}
	};
	/**
	 * Forwards the player's download speed, divided by 8, to the float overload of
	 * updateLoadingSpeed. Example: 16384 becomes 2048 and shows as "2.00KB/S".
	 */
	private YunPlayer.OnDownLoadInfoListener mOnDownLoadInfoListener = new YunPlayer.OnDownLoadInfoListener() {
		@Override
		public void OnDownLoadInfo(int buffer, int speed) {
			updateLoadingSpeed(speed/8);
		}
	};

	private YunPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new YunPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(int percent) {
			// You can get current buffering percentage here
			DebugLog.d("ender", "percent=" + percent);
		}
	};

	/**
	 * Stores the new size in the helper so exeVideoRenderStart can fall back to it when the player
	 * reports 0.
	 */
	private YunPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new YunPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(int w, int h) {
			mMediaControllerHelper.setVideoWidth(w);
			mMediaControllerHelper.setVideoHeight(h);

			// Only a real size clears the completion flag and triggers relayout. exeVideoChange
			// then runs 200 ms later through message 6, replacing any pending one.
			if (w > 0 && h > 0) {
				mIsCompletion = false;
				setVideoDefinition(w, h);
				setScreenLayout(w, h);
				mHandler.removeMessages(6);
				mHandler.sendEmptyMessageDelayed(6, 200);
			}
		}
	};

	/**
	 * After a seek, shows the player's actual position and restarts the progress loop 2000 ms
	 * later. The loop then continues only while the controller is visible and playing.
	 */
	private YunPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new YunPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete() {
			stopUpdateVideoProgress();
			float position = mPlayer.getCurrentPosition();
			if (mUIHelper.getCurTime() != null)
				UpDatePlayTime((long) position);
			mHandler.sendEmptyMessageDelayed(1, 2000);
		}
	};

	private YunPlayer.OnCompletionListener mOnCompletionListener = new YunPlayer.OnCompletionListener() {
		@Override
		public void onCompletion() {

			// Moves to the next episode when the list has a later entry. Example: size 5 at index
			// 3 jumps to 4, while index 4 runs programIsCompletion.
			if ((mVideos != null) && mVideos.size() > 1
					&& (mCurVideoIndex + 1 <= mVieoListSize - 1)) {
				int nextIndex = mCurVideoIndex + 1;
				handleEposideJump(nextIndex);
			} else {
				DebugLog.d("ender", "Video plays completed!");
				programIsCompletion();
			}
		}
	};

	/**
	 * Every error is reported as handled by returning true. Only some code pairs open the quit
	 * dialog. The message field is shared across calls and overwritten each time.
	 */
	private YunPlayer.OnErrorListener mOnErrorListener = new YunPlayer.OnErrorListener() {
		String message;
		@Override
		public boolean onError(int what, int extra) {
			DebugLog.d("-ender", "----OnErrorListener");
			DebugLog.d("-ender", "onError what="+what);
			DebugLog.d("-ender", "onError extra="+extra);
			switch (what) {
				case 102:
					message = getResources().getString(R.string.ivmvp_error_dialog_msg_connect_server);
					showQuitDialog(message);
					break;

				case 103:
					message = getResources().getString(R.string.ivmvp_error_dialog_msg_unsupport_resolution);
					showQuitDialog(message);
					break;

				case 101:
					switch (extra){
						// Extra 1010 only closes an open error dialog and shows nothing new.
						case 1010:
							if(mErrordialog != null){
								if(mErrordialog.isShowing()){
									mErrordialog.dismiss();
								}
								mErrordialog = null;
							}
							break;

						case 1011:
						case 1014:
							// The text depends on whether the last broadcast left the network
							// connected.
							if(mNetState == State.CONNECTED){
								message = getResources().getString(R.string.ivmvp_error_dialog_msg_connect_server);
							}else{
								message = getResources().getString(R.string.no_network_connection_toast);
							}
							showQuitDialog(message);
							break;
						case 1012:
						case 1013:
							// These two extras show a dialog only before the player has been
							// marked prepared; later they are ignored.
							if(!mIsPrepared){
								message = getResources().getString(R.string.ivmvp_error_dialog_msg_can_not_play);
								showQuitDialog(message);
							}
							break;
						default:
							break;
					}

					break;

				default:
					break;

			}
			return true;
		}
	};

	/**
	 * Reacts only to a change from DISCONNECTED to CONNECTED where the broadcast's network is also
	 * the active one. Every broadcast still records its state in mNetState at the end.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@SuppressLint("InlinedApi")
		@Override
		public void onReceive(Context context, Intent intent) {

			// The network is taken from the broadcast's EXTRA_NETWORK_INFO. The intent is assumed
			// to carry extras.
			NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(
					ConnectivityManager.EXTRA_NETWORK_INFO);
			State state = netInfo.getState();

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// only handle the network change
			DebugLog.d("ender","chodison network state:"+state+",mNetState:"+mNetState);
			DebugLog.d("ender","chodison network activeNetInfo:"+activeNetInfo);
			DebugLog.d("ender","chodison network netInfo:"+netInfo);
			if (mNetState == State.DISCONNECTED && state == State.CONNECTED) {
				if (activeNetInfo != null && 
					(activeNetInfo.getType() == netInfo.getType())) {

					DebugLog.d("ender","chodison network is changed!!!activeNetInfo.getType():"+activeNetInfo.getType());
					// Wi-Fi
					if (1 == activeNetInfo.getType()) {
						// On the Wi-Fi branch, work is done only if the mobile-data warning is
						// showing. It is closed, then playback is started if the player was never
						// prepared or resumed if it was paused.
						if(m3Gdialog != null && m3Gdialog.isShowing()){
							m3Gdialog.dismiss();
							m3Gdialog = null;
							if(mSurfaceHolder != null && !mIsPrepared){
								mMediaControllerHelper.setDrmType(Uri.parse(mMediaControllerHelper.getVideoURL()).getQueryParameter("drmType"));
								startPlay(mMediaControllerHelper.getVideoURL(), mSurfaceHolder);
							}
							if (mIsPrepared && mPlayer != null && !mPlayer.isPlaying()) {
								mPlayer.start();
							}
						}
						
					} 
					else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						// On mobile data, a new warning is shown unless one is already visible.
						// check3GAndPlay pauses playback first.
						if (m3Gdialog == null || (m3Gdialog != null && !m3Gdialog.isShowing())) {
							check3GAndPlay();
						}
					}
				}
			}
			mNetState = state;
		}
	};

	/**
	 * One builder and formatter are reused by makeTimeString, which clears the builder before each
	 * use. They are only touched from UI-thread callbacks.
	 */
	private StringBuilder sFormatBuilder = new StringBuilder();

	private Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());

	/**
	 * Window features must be requested before setContentView, so the full-screen setup comes
	 * first. initViews must run before setupListeners because it sets mIsAndroidMobile, which
	 * decides whether the cast button gets a listener.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.d("ender", "chodison onCreate");
		super.onCreate(savedInstanceState);
		goFullScreenWithouTitleBar();
		setContentView(R.layout.ivmvp_activity_main);
		mUIHelper = new UIHelper(MainActivity.this);
		mAnimationHelper = new AnimationHelper();
		mMediaControllerHelper = new MediaControllerHelper();

		mMenuView = LayoutInflater.from(MainActivity.this).inflate(
				R.layout.view_objectlisttype_menu, null);
		mMenuListView = (ListView) mMenuView.findViewById(R.id.menu_pop_list);
		// Fed from onTouch. It turns raw touches into the onScroll and onSingleTapUp calls below.
		mygesture = new GestureDetector(this);

		initViews(savedInstanceState);
		setupListeners();
		// Starts the once-a-second message 2 loop and the first 5 s controller-hide timer.
		setupHandler();

		// Records the app's received-byte count as the baseline in Utils.
		initNetworkStatics();

		mUIHelper.getRootContainer().setOnTouchListener(this);
		mUIHelper.getRootContainer().setLongClickable(true);
		mUIHelper.getRootContainer().setBackgroundColor(Color.BLACK);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// This receiver is unregistered in onDestroy, and the screen observer is stopped there
		// too.
		registerReceiver(mReceiver, mFilter);

		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.requestScreenStateUpdate(new ScreenStateListener() {
			@Override
			public void onScreenOn() {
				doSomethingOnScreenOn();
			}

			@Override
			public void onScreenOff() {
				doSomethingOnScreenOff();
			}
		});

		// Registers this instance statically with SelneRiaPlayer, which later supplies the
		// completion listener used by setCompletionAction and calls back into startPlayNextVideo.
		SelneRiaPlayer.setMainActivity(MainActivity.this);
		SelneRiaPlayer.setPlayNextVideoInterface(this);

		mKeyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);

		if(mIsAndroidMobile){

			if (mIsPrepared && mIsPlaying && mSurfaceCreated && mSurfaceHolder != null && mPlayer != null && !mPlayer.isPlaying() && (mKeyguardManager != null && !mKeyguardManager.inKeyguardRestrictedInputMode())) {
				mPlayer.start();
			}

			DebugLog.d("ender","chodison onResumemIsPowerOff:"+mIsPowerOff+"mSurfaceCreated:"+mSurfaceCreated);
			if (mIsPowerOff && mSurfaceCreated && mSurfaceHolder != null && mPlayer != null) {
				releaseYunPlayer();
				mPlayer = new  YunPlayer(this,Utils.getDrmType(),Utils.getDrmUrl());
				startPlay(mMediaControllerHelper.getVideoURL(),
						mSurfaceHolder);
				mIsPowerOff = false;
			}
		}
	}
    
	private KeyguardManager mKeyguardManager;
	/**
	 * Only shows the center play icon when the screen turns on with a prepared, paused player. It
	 * does not resume playback.
	 */
	private void doSomethingOnScreenOn() {
		DebugLog.i("chodison", "chodison Screen is on");
		if (mPlayer != null && mIsPrepared && !mPlayer.isPlaying()) {
			mUIHelper.getmCenterPlayIcon().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Saves the current position before pausing, so a later prepare or result report can use it.
	 */
	private void doSomethingOnScreenOff() {
		DebugLog.i("chodison", "chodison Screen is off");
		if (mPlayer != null && mIsPrepared) {
			setPosition(mPlayer.getCurrentPosition());
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		}
	}

	/**
	 * Detaches all eight player listeners. Each exit path calls this before stop, so late
	 * callbacks from the stopping player do not open dialogs or run completion logic.
	 */
	private void resetPlayerListener() {
		if (mPlayer != null) {
			mPlayer.setOnBufferingUpdateListener(null);
			mPlayer.setOnCompletionListener(null);
			mPlayer.setOnDownLoadInfoListener(null);
			mPlayer.setOnErrorListener(null);
			mPlayer.setOnInfoListener(null);
			mPlayer.setOnPreparedListener(null);
			mPlayer.setOnSeekCompleteListener(null);
			mPlayer.setOnVideoSizeChangedListener(null);
		}
	}

	/**
	 * Reports to SelneRiaPlayer's completion listener the action type and a position in whole
	 * seconds. Nothing is reported when the video type is null or "live".
	 */
	private void setCompletionAction(int actionType) {
		if(mMediaControllerHelper.getVideoType() != null){
			if (!mMediaControllerHelper.getVideoType().equals("live")) {
				SelneRiaPlayer player = SelneRiaPlayer.getInstance();
                int pos = 0;
				// Action 1 (leaving early) reads the live position when prepared, or else the
				// saved one. A position at or past the duration is reported as 0. Example: 125400
				// ms is saved and reported as 125. Action 0 always reports 0.
				if (actionType == 1) {
					if (mIsPrepared) {
						pos = mPlayer.getCurrentPosition();
						DebugLog.d("chodison", "chodison getCurrentPosition:"+pos+" getDuration:"+mDuration);
						if (pos >= mDuration) {
							pos = 0;
						}
						setPosition(pos);
					} else {
						pos = (int) getPosition();
					}
				}
				PlayerCompletionListener listener = player.getCompletionListener();
				if (listener != null) {
					listener.callback(actionType, pos / 1000);
				}
			}
		}
	}

	/**
	 * Rebuilds the list adapter on each call, for quality levels or cast devices depending on
	 * isQualityPopupWindow. Calling it while the popup is open closes it instead.
	 */
	private void showPopupWindow() {
		DebugLog.d("Henry", "showPopupWindow 111");
		resetTimerForHidingController();
		MenuPopAdapter adapter;
		if (isQualityPopupWindow) {
			adapter = new MenuPopAdapter(MainActivity.this, mVideoQuality, mCurVideoQuality, true);
		} else {
			adapter = new MenuPopAdapter(MainActivity.this, devices, false);
		}
		// Every selection move in the list restarts the controller-hide timer, so the controller
		// does not disappear while the user is browsing.
		mMenuListView.setAdapter(adapter);
		mMenuListView.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				resetTimerForHidingController();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		// The popup is created once and reused. It is focusable so it takes D-pad input, and it is
		// given a background drawable so PopupWindow can dismiss it on outside touches.
		if (mMenuPopupWindow == null) {
			mMenuPopupWindow = new PopupWindow(mMenuView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			mMenuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mMenuPopupWindow.setAnimationStyle(R.style.ModePopupAnimation);
		}
		if (mMenuPopupWindow.isShowing()) {
			mMenuPopupWindow.dismiss();
		} else {
			int[] location = new int[2];
			if (isQualityPopupWindow) {
				mUIHelper.getQualityBtn().getLocationOnScreen(location);
				mMenuPopupWindow.showAsDropDown(mUIHelper.getQualityBtn(),
						(mMenuPopupWindow.getWidth() - mUIHelper.getQualityBtn().getWidth()) / 2, mUIHelper.getQualityBtn().getHeight());
			} else {
				mUIHelper.getProjectBtn().getLocationOnScreen(location);
				mMenuPopupWindow.showAsDropDown(mUIHelper.getProjectBtn(),
						(mMenuPopupWindow.getWidth() - mUIHelper.getProjectBtn().getWidth()) / 2, mUIHelper.getProjectBtn().getHeight());
			}
		}
	}
	/**
	 * Starts the message 2 loop, which then reschedules itself every second.
	 */
	private void updateLoadingView(){
		mHandler.sendEmptyMessage(2);
	}
	private void setupHandler() {
		updateLoadingView();
		resetTimerForHidingController();
	}

	/**
	 * Shows speed as the difference between the app's current received-byte total and the value
	 * stored in the helper by message 2. Values under 1024 show as bytes; otherwise they are
	 * scaled with integer division, e.g. 5000 shows as "4KB/S". A difference of zero shows blank
	 * text when online and "0B/S" when offline.
	 */
	private void updateLoadingSpeed() {
		
		long mLastRxBytes = mMediaControllerHelper.getLastBytes();
		long bytesPerSecond = getCurrentBytesTotal() 
				- mLastRxBytes;
		if (bytesPerSecond < 1024) {
			if (bytesPerSecond == 0) {
				if (Utils.isOnline(MainActivity.this)) {
					mUIHelper.getLoadingSpeed().setText("");
				} else {
					mUIHelper.getLoadingSpeed().setText("0B/S");
				}
			} else {
				mUIHelper.getLoadingSpeed()
						.setText(new StringBuilder().append(bytesPerSecond)
								.append("B/S").toString());
			}
		} else if (bytesPerSecond > 1024 && bytesPerSecond < 1048576) {
			mUIHelper.getLoadingSpeed()
					.setText(new StringBuilder().append(bytesPerSecond / 1024)
							.append("KB/S").toString());
		} else if (bytesPerSecond > 1048576) {
			mUIHelper
					.getLoadingSpeed()
					.setText(
							new StringBuilder().append(bytesPerSecond / 1048576)
									.append("MB/S").toString());
		} else {
			mUIHelper.getLoadingSpeed()
					.setText(
							new StringBuilder()
									.append(bytesPerSecond / 1073741824)
									.append("GB/S").toString());
		}
	}

	/**
	 * Reports buffering when the player position has not moved since the previous call, which
	 * message 2 makes once a second. Otherwise it records the new position.
	 */
	private boolean isVideoBuffering() {
		boolean buffering = false;

		if (!mHasBufferEvent) {
			updateLoadingSpeed();
		}

		if (mIsPrepared && mPlayer != null) {
			int cur_pos = mPlayer.getCurrentPosition();

			if (mMediaControllerHelper.getLastPostion() == cur_pos) {
				DebugLog.d("chodison","(chodison) mVodBufferIsEnd:"+mVodBufferIsEnd+",mIsPlaying:"+mIsPlaying);
				// A stall within 3000 ms of the end, after info 714 and while meant to be playing,
				// counts as the end of the video. Example: duration 600000 and a stall at 598500
				// give 601500 > 600000, so programIsCompletion runs once, guarded by
				// mIsCompletion.
				if (mVodBufferIsEnd && mIsPlaying && cur_pos > 0) {
					int dur = mPlayer.getDuration();
					
					if (!mIsCompletion && (dur > 0) && (cur_pos + 3000 > dur)) {
						DebugLog.d("chodison","(chodison) isVideoBuffering:programIsCompletion");
						programIsCompletion();
					}
				}
				buffering = true;
			} else {
				mMediaControllerHelper.setLastPostion(cur_pos);
			}
		}

		return buffering;
	}
    /**
     * Float version used with player download reports. It formats two decimals in the default
     * locale. A speed of 0 shows "0B/S" only once prepared. Example: 2048 shows as "2.00KB/S".
     */
    private void updateLoadingSpeed(float speed){
    	float bytesPerSecond= speed;
 		
		if (bytesPerSecond < 1024) {
			if (bytesPerSecond == 0) {
				if(mIsPrepared){
					mUIHelper.getLoadingSpeed().setText("0B/S");
				}
				
			} else {
				mUIHelper.getLoadingSpeed()
						.setText(new StringBuilder().append(String.format("%.02f",bytesPerSecond))
								.append("B/S").toString());
			}
		} else if (bytesPerSecond > 1024 && bytesPerSecond < 1048576) {
			mUIHelper.getLoadingSpeed()
					.setText(new StringBuilder().append(String.format("%.02f",bytesPerSecond / 1024))
							.append("KB/S").toString());
		} else if (bytesPerSecond > 1048576) {
			mUIHelper
					.getLoadingSpeed()
					.setText(
							new StringBuilder().append(String.format("%.02f",bytesPerSecond / 1048576))
									.append("MB/S").toString());
		} else {
			mUIHelper.getLoadingSpeed()
					.setText(
							new StringBuilder()
									.append(String.format("%.02f",bytesPerSecond / 1073741824))
									.append("GB/S").toString());
		}
    }
	/**
	 * Reads the launch intent and preferences into the helper and fields, then sets the initial
	 * state of the controls. It runs before any player exists, because mPlayer is still null here.
	 */
	private void initViews(Bundle savedInstanceState) {
		showLoadingView();
		
		mPlayActionType = Utils.getPlayActionType();
		
		mStartPlayJuji = getIntent().getBooleanExtra("ivmp_video_juji", false);
		// When an episode list is present, the URL and title come from the entry at
		// "video_list_cur_index" (default 0). Otherwise they come from the single "video_url" and
		// "video_title" extras.
		mVideos = getIntent().getExtras().getSparseParcelableArray(
				"ivmp_video_list");
		if (mVideos != null) {
			mVieoListSize = mVideos.size();
			mCurVideoIndex = getIntent().getIntExtra("video_list_cur_index", 0);
			
			mMediaControllerHelper.setVideoURL(mVideos.get(mCurVideoIndex)
					.getUrl());
			mMediaControllerHelper.setVideoTitle(mVideos.get(mCurVideoIndex)
					.getTitle());

			mEpisodeApdater = new EpisodeListAdapter(this, mVideos);
			mUIHelper.getVideoList().setAdapter(mEpisodeApdater);

			// The episode panel is sized to one third of the display width.
			mUIHelper.getRighter().getLayoutParams().width = getWindowManager()
					.getDefaultDisplay().getWidth() / 3;

			highlightCurEposide();

		} else {
			mMediaControllerHelper.setVideoURL(getIntent().getStringExtra(
					"video_url"));
			mMediaControllerHelper.setVideoTitle(getIntent().getStringExtra(
					"video_title"));
		}

		// The optional start time is an "HH:MM:SS" string. Unless it is "00:00:00",
		// Utils.timeStringToSeconds converts it and the result is multiplied by 1000 into the
		// saved position in ms, which onPrepared later seeks to. For example, a result of 90 gives
		// 90000.
		String time_to_start = getIntent().getStringExtra(
			"time_to_start_to_play");
		
		 mKeyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
		SharedPreferences client_pref = getSharedPreferences("android",
				Context.MODE_PRIVATE);
		String client = client_pref.getString("android", null);
		DebugLog.d("chodison", "Player client main=" + client);
		// initialize variables
		if (client != null && client.equals("android")) {
			mIsAndroidMobile = true;
		} else {
			mIsAndroidMobile = false;
		}

		
		if(mIsAndroidMobile){
			// On the mobile client, restored state takes priority over the start time. The start
			// time is applied only when the lock screen is not in restricted-input mode.
			if (savedInstanceState != null) {
				setPosition((int) savedInstanceState.getLong("video_cur_pos", 0));
				mIsPausing = savedInstanceState.getBoolean("isPausing");
				DebugLog.d("ender","savedInstanceState != null mIsPausing = "+mIsPausing);
			} else {
				if (time_to_start != null
						&& !time_to_start.equals("00:00:00")&& 
						(mKeyguardManager != null && !mKeyguardManager.inKeyguardRestrictedInputMode())) {

					DebugLog.d("ender", "--------> Time to start positon="
							+ time_to_start);
					setPosition((int) Utils.timeStringToSeconds(time_to_start) * 1000);
				} 
			}
		}
		else{
			if (time_to_start != null
					&& !time_to_start.equals("00:00:00")) {

				DebugLog.d("ender", "--------> Time to start positon="
						+ time_to_start);
				setPosition((int) Utils.timeStringToSeconds(time_to_start) * 1000);
			} 
		}
        // The DRM URL and type are copied into Utils before any YunPlayer is constructed, because
        // every constructor call here reads them from Utils.
        Utils.setDrmUrl(middleware.media.Utils.getDrmUrl());
        Utils.setDrmType(middleware.media.Utils.getDrmType());
		mPlayer = null;
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The seek bar works in parts per thousand of the duration. A D-pad key moves it 25, which
		// is 2.5% of the video per press.
		mUIHelper.getProgressBar().setMax(1000);
		mUIHelper.getProgressBar().setKeyProgressIncrement(
				Math.max(1, Math.round(25.0f)));

		updateVolume();

		mMediaControllerHelper.setSinglePlay(getIntent().getBooleanExtra(
				"single_play", false));
		mUIHelper.getTitle().setText(mMediaControllerHelper.getVideoTitle());
		
		// The stream's DRM type, type and extUserId come from the URL's query string. A missing
		// type becomes "unknown" rather than null, so the non-live paths still run.
		if (mMediaControllerHelper.getVideoURL() != null) {
			Uri video_uri = Uri.parse(mMediaControllerHelper.getVideoURL());
			mMediaControllerHelper.setDrmType(video_uri
					.getQueryParameter("drmType"));
			mMediaControllerHelper.setDrmType(video_uri
					.getQueryParameter("drmType"));
			if(video_uri.getQueryParameter("type") != null){
				mMediaControllerHelper.setVideoType(video_uri
						.getQueryParameter("type"));
			}else{
				mMediaControllerHelper.setVideoType("unknown");
			}
			mMediaControllerHelper.setExtUsrId(video_uri
					.getQueryParameter("extUserId"));
		}
		
		// Single-play mode hides the episode-list button.
		if (mMediaControllerHelper.isSinglePlay()) {
			mUIHelper.getmBackward().setEnabled(true);
			mUIHelper.getmForward().setEnabled(true);
			mUIHelper.getVideoListBtn().setEnabled(false);
			mUIHelper.getVideoListBtn().setVisibility(View.GONE);

		} else {
			if (mCurVideoIndex == 0) {
				mUIHelper.getmForward().setEnabled(true);
				mUIHelper.getmBackward().setEnabled(true);
			}
			if (mCurVideoIndex == mVieoListSize - 1) {
				mUIHelper.getmForward().setEnabled(true);
				mUIHelper.getmBackward().setEnabled(true);
			}
			if (mVieoListSize == 1) {
				mUIHelper.getVideoListBtn().setEnabled(false);
			}
		}
		
		// Live streams get no seek bar, skip buttons or play/pause button.
		if (mMediaControllerHelper.getVideoType()!=null 
				&& mMediaControllerHelper.getVideoType().equals("live"))  {
			mUIHelper.getmBackward().setEnabled(false);
			mUIHelper.getmForward().setEnabled(false);
			mUIHelper.getProgressBar().setEnabled(false);
			mUIHelper.getPlayBtn().setEnabled(false);
		}
		
		if (mUIHelper.getBackBtn().isFocusable()) {
			mUIHelper.getBackBtn().clearFocus();
		}

		// Gives the play button the initial D-pad focus instead of the back button.
		mUIHelper.getPlayBtn().requestFocus();
	}

	private boolean connectIsMobile() {
		return Utils.isMobile(this);
	}

	/**
	 * Gate before every fresh start. On mobile data it asks first: confirming calls startPlay,
	 * quitting stops and exits. Otherwise it starts directly, except on the mobile client while
	 * the lock screen restricts input.
	 */
	private void checkNeedToRedirectAndPlay() {
		// Cancels the like-dialog timeout so it cannot trigger a second start after this one.
		mHandler.removeMessages(5);
		if (connectIsMobile()) {
			if(m3Gdialog != null){
				if(m3Gdialog.isShowing()){
				    m3Gdialog.dismiss();
				}
				m3Gdialog = null;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(R.string.ivmvp_dialog_wifi_not_available);
			builder.setTitle(R.string.os_version_invalid_title);

			String quit = getResources().getString(
					R.string.ivmvp_error_play_dialog_quit);
			String confirm = getResources().getString(
					R.string.ivmvp_error_play_dialog_enter);

			builder.setPositiveButton(confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mMediaControllerHelper.setDrmType(Uri.parse(mMediaControllerHelper.getVideoURL()).getQueryParameter("drmType"));
							startPlay(mMediaControllerHelper.getVideoURL(),
									mSurfaceHolder);
						}
					});

			builder.setNegativeButton(quit,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							resetPlayerListener();
							setResultData(false);
							if (mPlayer != null) {
								setCompletionAction(1);
								mPlayer.stop();
								mIsPrepared = false;
							}
							MainActivity.this.finish();
						}
					});

			m3Gdialog = builder.create();
			m3Gdialog.show();

		} else {
			// The mobile client also prepares the cast URL. For drmType "loco", GetDongleURLTask
			// fetches it in the background; for other types it is the play URL itself. It is
			// cleared to null first, so the cast button stays inactive until it is ready.
			if(mIsAndroidMobile){
				mKeyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
				if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {
					mMediaControllerHelper.setToDongleURL(null);
					if (mMediaControllerHelper.getVideoURL() != null) {
						mMediaControllerHelper.setDrmType(Uri.parse(mMediaControllerHelper.getVideoURL()).getQueryParameter("drmType"));
						if (mMediaControllerHelper.getDrmType() != null
								&& mMediaControllerHelper.getDrmType().equals("loco")) {
							new GetDongleURLTask(mMediaControllerHelper.getVideoURL())
							.execute();
						} else {
							mMediaControllerHelper.setToDongleURL(mMediaControllerHelper.getVideoURL());
						}
					}
					mIsPowerOff = false;
					startPlay(mMediaControllerHelper.getVideoURL(),
							mSurfaceHolder);
				}else{
					DebugLog.d("ender", "screen locked");
				}
			}else{
				mIsPowerOff = false;
				startPlay(mMediaControllerHelper.getVideoURL(),
						mSurfaceHolder);
			}
		}
	}

	/**
	 * Used when the connection switches to mobile data during a session. It pauses playback and
	 * asks. Confirming resumes only a prepared player; quitting reports the position, stops and
	 * exits.
	 */
	private void check3GAndPlay() {
		if(m3Gdialog != null){
			if(m3Gdialog.isShowing()){
			    m3Gdialog.dismiss();
			}
			m3Gdialog = null;
		}
		if (mIsPrepared && mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.this);
		builder.setMessage(R.string.ivmvp_dialog_wifi_not_available);
		builder.setTitle(R.string.os_version_invalid_title);

		String quit = MainActivity.this.getResources().getString(
				R.string.ivmvp_error_play_dialog_quit);
		String confirm = MainActivity.this.getResources()
				.getString(R.string.ivmvp_error_play_dialog_enter);

		builder.setPositiveButton(confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (mIsPrepared) {
							if (mPlayer != null && !mPlayer.isPlaying()) {
								mPlayer.start();
							}
						}
					}
				});

		builder.setNegativeButton(quit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				resetPlayerListener();
				setResultData(false);
				setCompletionAction(1);
				if (mIsPrepared) {
					if (mPlayer != null) {
						mPlayer.stop();
						mIsPrepared = false;
					}
				}
				MainActivity.this.finish();
			}
		});

		m3Gdialog = builder.create();
		m3Gdialog.show();
	}

	/**
	 * Stores the same received-byte total as both the initial and the current total in Utils.
	 */
	private void initNetworkStatics() {
		long bytesTotal = getCurrentBytesTotal();
		Utils.setBytesTotalInit(bytesTotal);
		Utils.setBytesTotal(bytesTotal);
	}

	/**
	 * Bytes received by this app's uid, as reported by TrafficStats.getUidRxBytes, looked up
	 * through the package's own ApplicationInfo.
	 */
	private long getCurrentBytesTotal() {
		PackageManager pm = getPackageManager();
		PackageInfo packinfo = null;
		try {
			packinfo = pm.getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return TrafficStats.getUidRxBytes(packinfo.applicationInfo.uid);
	}

	/**
	 * Removes the title bar, goes full screen and keeps the screen on while this window is shown.
	 */
	private void goFullScreenWithouTitleBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Result returned to the caller with result code 0. It carries the current-time label text,
	 * the URL and whether playback reached the end.
	 */
	private void setResultData(boolean hasCompleted) {
		Intent data = new Intent();
		data.putExtra("video_time_left", "" + mUIHelper.getCurTime().getText());
		data.putExtra("video_url", "" + mMediaControllerHelper.getVideoURL());
		data.putExtra("video_isCompleted", hasCompleted);
		data.putExtras(data);
		setResult(0, data);
	}

	private void setupListeners() {
		// Registering the surface callback is what eventually starts playback, through
		// surfaceCreated.
		mUIHelper.getSurfaceView().getHolder().addCallback(this);

		mUIHelper.getRootContainer().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {}
		});

		// Any change of the list's scroll state restarts the 5 s timer that hides the episode
		// list.
		mUIHelper.getVideoList().setOnScrollListener(
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						resetTimerForHidingEpisodeList();
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});

		// Swaps the quality button's text colour between white and black as it gains and loses
		// focus.
		mUIHelper.getQualityBtn().setOnFocusChangeListener(
				new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							mUIHelper.getQualityBtn().setTextColor(getResources().getColor(R.color.font_white));
						}else{
							mUIHelper.getQualityBtn().setTextColor(getResources().getColor(R.color.black));
						}
					}
				});

		// Skips forward 10 s, only if the target does not pass the duration. Example: at 595000 of
		// 600000 nothing happens. A paused video is resumed after a skip.
		mUIHelper.getmForward().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUIHelper.getProgressBar().isEnabled()) {
					if (mPlayer != null && mIsPrepared) {

						mForwardPosition = mPlayer.getCurrentPosition();
						DebugLog.d("ender","chodison seek mForwardPosition:" + (mForwardPosition + 5) + ",md:" + mDuration);
						if (mForwardPosition + 10000 <= mDuration) {
							mPlayer.seekTo((int) (mForwardPosition + 10000));
							if(!mIsPlaying){
								mPlayer.start();
								mIsPlaying = true;
								mIsPausing = false;
								updatePausePlay();
							}
						}
					}
				}
			}
		});

		mUIHelper.getmBackward().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUIHelper.getProgressBar().isEnabled()) {
					if (mPlayer != null && mIsPrepared) {					
						mBackwardPosition = mPlayer.getCurrentPosition();
						// Positions under 10 s are raised to 10000, so the seek target never goes
						// below 0. Example: 4000 seeks to 0.
						if (mBackwardPosition < 10000) {
							mBackwardPosition = 10000;
						}
						mPlayer.seekTo((int) (mBackwardPosition - 10000));
						if(!mIsPlaying){
							mPlayer.start();
							mIsPlaying = true;
							mIsPausing = false;
							updatePausePlay();
						}
					}
				}
			}
		});

		mUIHelper.getPlayBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsPrepared) {
					doPauseResume();
					resetTimerForHidingController();
				}
			}
		});

		// Exit order: detach listeners, set the result, report the position with action 1, stop,
		// finish. The listeners are detached first so the stop cannot fire completion or error
		// handling.
		mUIHelper.getBackBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetPlayerListener();
				setResultData(false);
				if (mPlayer != null) {
					setCompletionAction(1);
					mPlayer.stop();
					mIsPrepared = false;
				}
				MainActivity.this.finish();
			}
		});

		// The cast button is wired only for the mobile client. After a device refresh with a name
		// filter, the device popup opens only when a non-empty cast URL is ready. With no devices
		// a toast is shown.
		if(mIsAndroidMobile){
			mUIHelper.getProjectBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					DMC.DMC_SetMatchName("SMiT-;IVM-;");
					devices = DMC.DMC_Refresh();
					if (devices != null) {
						if (mMediaControllerHelper.getToDongleURL() != null
								&& !mMediaControllerHelper.getToDongleURL()
										.isEmpty()) {
							isQualityPopupWindow = false;
							showPopupWindow();
						}
					} else {
						Toast.makeText(MainActivity.this,
								R.string.ivmvp_project_dialog_device_not_found,
								Toast.LENGTH_SHORT).show();
					}

					resetTimerForHidingController();
				}
			});
			
		}
		// The list serves both popups. With the quality popup on the mobile client, a player
		// select level of 9 only closes the popup, without switching.
		mMenuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				if(
						isQualityPopupWindow && mIsAndroidMobile &&
						middleware.media.Utils.getPlayerSelectLevel() == 9){
					mMenuPopupWindow.dismiss();
				}
				else{
					resetTimerForHidingController();
					if (isQualityPopupWindow) {
						try {
							int videoQualityLevel = mVideoQuality.get(position)
									.getVideoQuality();
							// A quality switch is sent only when prepared, connected, different
							// from the current level and with no switch already pending.
							// mVideoQualityChanging stays set until exeVideoChange runs for the
							// new stream.
							if (mIsPrepared && (mNetState == State.CONNECTED)
									&& (videoQualityLevel != mCurVideoQuality)
									&& !mVideoQualityChanging) {
								mPlayer.setVideoQuality(videoQualityLevel);
								mVideoQualityChanging = true;
								ToastUtils.showToast(MainActivity.this,
												getString(R.string.switching_video_quality),
												false, false);
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						// Casting hands the session to RemoteControllerActivity.
						// setCompletionAction(1) first saves the current position, so the
						// "video_position" extra carries it. The local player is then stopped and
						// this screen finishes.
						setCompletionAction(1);
						Intent intent = new Intent(
								MainActivity.this,
								RemoteControllerActivity.class);
						intent.putExtra("from_player", "yes");
						Utils.setCurPlayUrl(mMediaControllerHelper.getVideoURL());
						intent.putExtra("device_name", devices[position].getName());
						Utils.setDongleDeviceName(devices[position].getName());
						intent.putExtra("device_uuid", devices[position].getUUID());
						intent.putExtra("video_title", mMediaControllerHelper.getVideoTitle());
						Utils.setDonglePlayTitle(mMediaControllerHelper.getVideoTitle());
						intent.putExtra("video_url", mMediaControllerHelper.getToDongleURL());
						DebugLog.d("chodison", "chodison setCurrentPosition:"
										+ mMediaControllerHelper.getPosition());
						intent.putExtra("video_position", mMediaControllerHelper
								.getPosition());
						Bundle bundle = new Bundle();
						if (mVideos != null) {
							bundle.putSparseParcelableArray(	
									"ivmp_video_list", mVideos);
						}
						intent.putExtra("video_list_cur_index", mCurVideoIndex);
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);
						mPlayer.stop();
						mIsPrepared = false;
						finish();
		 			}
		 			mMenuPopupWindow.dismiss();
		 		}
		 	}
		 });
		
		 // Quality levels are fetched from the player each time. The popup opens only when the
		 // player returns a list.
		 mUIHelper.getQualityBtn().setOnClickListener(new OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 	if (mIsPrepared) {
		 		if (mPlayer != null) {
		 			mVideoQuality = mPlayer.getVideoQuality();
		 			if (mVideoQuality != null) {
		 				isQualityPopupWindow = true;
		 				showPopupWindow();
		 			}
		 			resetTimerForHidingController();
		 		}
		 	}
		 }
		 });

		 // Opening the episode list hides the controller and volume bar first, so they do not
		 // overlap.
		 mUIHelper.getVideoListBtn().setOnClickListener(new OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 	if (mVideos != null) {
		 		hideController(true);
		 		showVideoList();
		 	}
		 }
		 });

		 // Commits a drag of the seek bar when the touch ends. It needs a user-driven change and
		 // an enabled bar, clamps positions at or past the end to duration - 5000, updates the
		 // bar, and resumes a paused video.
		 mUIHelper.getProgressBar().setOnSeekBarChangeListener(
		 	new OnSeekBarChangeListener() {
		 		@Override
		 		public void onStopTrackingTouch(SeekBar seekBar) {
		 			mMediaControllerHelper.setDragging(false);
		 			if (mIsPrepared && mSeekIsFromUser
		 				&& mUIHelper.getProgressBar().isEnabled()) {
		 				if (mPlayer != null && mIsPrepared ) {
		 					if(mSeekPosition >= mDuration){
		 						mSeekPosition = mDuration - 5000;
		 					}
		 					mPlayer.seekTo((int) mSeekPosition);
		 					setProgress();
		 					if(!mIsPlaying){
		 						mPlayer.start();
		 						mIsPlaying = true;
		 						mIsPausing = false;
		 						updatePausePlay();
		 					}
		 					
		 				}
		 			}
		 		}

		 		@Override
		 		public void onStartTrackingTouch(SeekBar seekBar) {
		 			// Dragging stops the progress loop and sets the helper's dragging flag, so
		 			// setProgress does not move the thumb under the finger.
		 			mMediaControllerHelper.setDragging(true);
		 			stopUpdateVideoProgress();
		 		}

		 		// Previous seek target, used only to choose the direction icon in the seek dialog.
		 		private long mBakSeekparprogress;

		 		@Override
		 		public void onProgressChanged(SeekBar seekBar, int progress,
		 			boolean fromUser) {
		 			// Also recorded for every change, because onKeyUp needs the source of the last
		 			// change.
		 			mSeekfromUser = fromUser;
		 			if (fromUser && mUIHelper.getProgressBar().isEnabled()) {
		 				stopUpdateVideoProgress();
		 				if (mDuration <= 0) {
		 					mDuration = mPlayer.getDuration();
		 				}
		 				// Maps the bar's 0 to 1000 scale to ms. Example: a duration of 600000 and
		 				// progress 250 give 150000. The duration is loaded lazily from the player
		 				// if it is not known yet.
		 				mSeekPosition = mDuration * progress / 1000;
		 				mSeekIsFromUser = true;
		 				if (mUIHelper.getCurTime() != null) {
		 					UpDatePlayTime(mSeekPosition);
		 				}
		 				if (mUIHelper.getProgressBar() != null) {
		 					mUIHelper.getProgressBar().showSeeekDialog(
		 						makeTimeString((int) mSeekPosition));
		 					if (mBakSeekparprogress > mSeekPosition) {
		 						mUIHelper.getProgressBar()
		 						.setPlayIcon(false);
		 					} else {
		 						mUIHelper.getProgressBar()
		 						.setPlayIcon(true);
		 					}
		 					mBakSeekparprogress = mSeekPosition;
		 				}
		 				resetTimerForHidingController();

		 			} else {
		 				// Programmatic changes, such as the progress loop, clear the user-seek
		 				// flag and hide the seek dialog.
		 				mSeekIsFromUser = false;
		 				if (mUIHelper.getProgressBar() != null) {
		 					mUIHelper.getProgressBar().hideSeekDialog();
		 				}
		 			}
		 		}
		 	});

		// The volume bar consumes left and right keys, so D-pad presses cannot change the volume
		// through it.
		mUIHelper.getVolBar().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
					return true;
				}
				return false;
			}
		});
		mUIHelper.getVolBar().setOnSeekBarChangeListener(
			new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
					// Every progress change of the volume bar, including setProgress from the key
					// and gesture handlers, is written straight to the music stream.
					mAudioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC, progress, 0);
				}
			});

		mUIHelper.getmCenterPlayIcon().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsPrepared) {
					doPauseResume();
					resetTimerForHidingController();
				}
			}
		});
	}

	/**
	 * Marks the current episode in the adapter and scrolls the list to it.
	 */
	private void highlightCurEposide() {
		mEpisodeApdater.setCurEposide(mCurVideoIndex);
		mEpisodeApdater.notifyDataSetChanged();
		mUIHelper.getVideoList().setSelection(mCurVideoIndex);
	}
	/**
	 * Switches to the episode at index, which must be within 0..size-1 of mVideos. It is called on
	 * completion and from onActivityResult. It updates the URL, title and highlight, and then
	 * restarts through checkNeedToRedirectAndPlay using the existing player.
	 */
	public void handleEposideJump(int index) {
		mCurVideoIndex = index;

		if (mCurVideoIndex == mVieoListSize - 1) {
			mUIHelper.getmForward().setEnabled(true);
			mUIHelper.getmBackward().setEnabled(true);
		} else {
			mUIHelper.getmForward().setEnabled(true);
			mUIHelper.getmBackward().setEnabled(true);
		}

		if (mCurVideoIndex == 0) {
			mUIHelper.getmForward().setEnabled(true);
			mUIHelper.getmBackward().setEnabled(true);
		} else {
			mUIHelper.getmForward().setEnabled(true);
			mUIHelper.getmBackward().setEnabled(true);
		}

		mMediaControllerHelper.setVideoURL(mVideos.get(mCurVideoIndex).getUrl());
		mMediaControllerHelper.setVideoTitle(mVideos.get(mCurVideoIndex).getTitle());

		highlightCurEposide();
		resetTimerForHidingEpisodeList();
		checkNeedToRedirectAndPlay();
		mUIHelper.getTitle().setText(mMediaControllerHelper.getVideoTitle());
	}

	/**
	 * Scales the video surface to fit the screen while keeping the aspect ratio.
	 * 
	 * @param width
	 * @param height
	 */
	public void setScreenLayout(int width, int height) {
		// Fits the surface to the screen while keeping the video's aspect ratio. Example: a
		// 1920x1080 screen with 640x480 video (ratio 1.333) gives 1920/1.333 = 1440 > 1080, so the
		// surface becomes 1440x1080. A 1280x720 video fills the whole screen.
		ViewGroup.LayoutParams lp = mUIHelper.getSurfaceView().getLayoutParams();
		DisplayMetrics disp = getResources().getDisplayMetrics();
		int windowWidth = disp.widthPixels, windowHeight = disp.heightPixels;
		float video_width = width;
		float video_height = height;
		float screen_width = windowWidth;
		float screen_height = windowHeight;
		float rate = video_width / video_height;
		if (screen_width / rate <= screen_height) {
			video_width = screen_width;
			video_height = screen_width / rate;
		} else {
			video_width = screen_height * rate;
			video_height = screen_height;
		}
		lp.height = (int) video_height;
		lp.width = (int) video_width;
		mUIHelper.getSurfaceView().setLayoutParams(lp);
		// The surface buffer is always fixed to the full window size, while the view's layout size
		// carries the fitted dimensions.
		mUIHelper.getSurfaceView().getHolder()
				.setFixedSize(windowWidth, windowHeight);
	}

	/**
	 * Animates the controller in only when it is hidden, starting the progress loop before showing
	 * it. It always hides the volume bar and restarts the 5 s hide timer.
	 */
	private void showController() {
		if (mUIHelper.getHeader().getVisibility() == View.GONE) {
			updateVideoProgress();
			mUIHelper.getHeader().setVisibility(View.VISIBLE);
			mUIHelper.getFooter().startAnimation(
					mAnimationHelper.getSlideInBottomAnimation());
			mUIHelper.getFooter().setVisibility(View.VISIBLE);
			mUIHelper.getHeader().startAnimation(
					mAnimationHelper.getSlideInTopAnimation());
		}
		mUIHelper.getVolBar().setVisibility(View.GONE);
		resetTimerForHidingController();
	}

	/**
	 * Shows the gesture-seek overlay, closing the episode list first. Message 11 hides the overlay
	 * after 5 s of no change.
	 */
	private void showProgressTimeView() {
		if (mUIHelper.getRighter().getVisibility() == View.VISIBLE) {
			hideVideoList();
		}
		if (mUIHelper.getVideoSeekBarView().getVisibility() == View.GONE) {
			mUIHelper.getVideoSeekBarView().setVisibility(View.VISIBLE);
		}
		resetTimerForHidingProgressTimeView();
	}

	private void resetTimerForHidingProgressTimeView() {
		mHandler.removeMessages(11);
		mHandler.sendEmptyMessageDelayed(11, 5000);
	}

	private void hideProgressTimeView() {
		mUIHelper.getVideoSeekBarView().setVisibility(View.GONE);
	}

	private void showVideoList() {
		if (mUIHelper.getRighter().getVisibility() != View.VISIBLE) {
			mUIHelper.getRighter().startAnimation(
					mAnimationHelper.getSlideInRightAnimation());
			mUIHelper.getVideoList().startAnimation(
					mAnimationHelper.getAlphaInAnimation());
			mUIHelper.getRighter().setVisibility(View.VISIBLE);
			mUIHelper.getVideoList().setVisibility(View.VISIBLE);
		}
		resetTimerForHidingEpisodeList();
	}

	private void hideVideoList() {
		if (mUIHelper.getRighter().getVisibility() == View.VISIBLE) {
			mUIHelper.getRighter().startAnimation(
					mAnimationHelper.getSlideOutRightAnimation());
			mUIHelper.getRighter().setVisibility(View.GONE);
			mUIHelper.getVideoList().startAnimation(
					mAnimationHelper.getAlphaOutAnimation());
			mUIHelper.getVideoList().setVisibility(View.GONE);
		}
	}

	/**
	 * Check for updating the progress bar and time data
	 * 
	 */
	public void updateVideoProgress() {
		// Message 1 updates the bar and keeps rescheduling itself only while prepared, not
		// dragging, playing and with the controller visible. Any of these failing ends the loop
		// until this is called again.
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * Stops the periodic update of the progress bar and time.
	 */
	public void stopUpdateVideoProgress() {
		mHandler.removeMessages(1);
	}

	/**
	 * Syncs the volume bar with the music stream volume
	 */
	public void updateVolume() {
		// Sets the volume bar's range and value from the music stream.
		int mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int mCurVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		mUIHelper.getVolBar().setMax(mMaxVolume);
		mUIHelper.getVolBar().setProgress(mCurVolume);
	}

	/**
	 * Removing before sending restarts the 5 s countdown, so each interaction keeps the controller
	 * up another 5 s.
	 */
	private void resetTimerForHidingController() {
		mHandler.removeMessages(3);
		mHandler.sendEmptyMessageDelayed(3, 5000);
	}

	private void resetTimerForHidingEpisodeList() {
		mHandler.removeMessages(4);
		mHandler.sendEmptyMessageDelayed(4, 5000);
	}

	/**
	 * hideVolBar is false when the volume keys open the bar, so the controls can be hidden while
	 * the volume bar stays. The menu popup and the seek dialog are always closed.
	 */
	private void hideController(boolean hideVolBar) {
		if (mUIHelper.getHeader().getVisibility() == View.VISIBLE) {
			stopUpdateVideoProgress();
			mUIHelper.getHeader().startAnimation(
					mAnimationHelper.getSlideOutTopAnimation());
			mUIHelper.getHeader().setVisibility(View.GONE);
			mUIHelper.getFooter().startAnimation(
					mAnimationHelper.getSlideOutBottomAnimation());
			mUIHelper.getFooter().setVisibility(View.GONE);
		}
		if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
			mMenuPopupWindow.dismiss();
		}
		if (hideVolBar && mUIHelper.getVolBar().getVisibility() == View.VISIBLE) {
			hideVolBar();
		}
		if (mUIHelper != null &&  mUIHelper.getProgressBar() != null && mUIHelper.getProgressBar().getPopUpWin()!=null){
			mUIHelper.getProgressBar().hideSeekDialog();
		}
	}

	private void hideVolBar() {
		mUIHelper.getVolBar().startAnimation(
				mAnimationHelper.getAlphaOutAnimation());
		mUIHelper.getVolBar().setVisibility(View.GONE);
	}

	/**
	 * The spinner animation is started only when none is attached, so the repeated calls from
	 * message 2 do not restart it.
	 */
	private void showLoadingView() {
		if (mUIHelper.getMiddler().getVisibility() == View.GONE) {
			mUIHelper.getMiddler().setVisibility(View.VISIBLE);
		}
		if (mUIHelper.getLoadingCircle().getAnimation() == null) {
			mUIHelper.getLoadingCircle().startAnimation(
					mAnimationHelper.getRotateAnimation());
		}
	}

	private void hideLoadingView() {
		mUIHelper.getLoadingCircle().clearAnimation();
		mUIHelper.getMiddler().setVisibility(View.GONE);
	}

	// -----------------media player --------------------
	private boolean mSurfaceCreated;
	/**
	 * mIsPrepared becomes true only in exeVideoChange and is cleared on every stop. The nearby
	 * mSurfaceCreated is true between surfaceCreated and surfaceDestroyed, and startPlay requires
	 * it.
	 */
	private boolean mIsPrepared;
	/**
	 * Duration in ms. setProgress refreshes it, and other paths load it lazily when it is 0 or
	 * less.
	 */
	private long mDuration;
	/**
	 * Intended play state, set by startPlay before preparing and by the user toggles. It is not
	 * the player's live state.
	 */
	private boolean mIsPlaying;
	/**
	 * Set when the user pauses. It is saved with the instance state, and exeVideoChange uses it to
	 * keep a paused video paused.
	 */
	private boolean mIsPausing;
	/**
	 * Set at the end of playback. It blocks D-pad handling except BACK, progress updates and
	 * gesture seeking. Size and render events and startPlayNextVideo clear it.
	 */
	private boolean mIsCompletion;
	private boolean mSeekfromUser;

	/**
	 * While playing, the button shows the pause image and the center icon is hidden. While paused,
	 * the play image and the center icon are shown.
	 */
	private void updatePausePlay() {
		if (mUIHelper.getPlayBtn() != null) {
			if (mIsPlaying) {
				DebugLog.d("ender", "updatePausePlay mIsPlaying="+mIsPlaying);
				mUIHelper.getPlayBtn().setBackgroundResource(R.drawable.ivmvp_pause_btn_selector);
				mUIHelper.getmCenterPlayIcon().setVisibility(View.GONE);
				
			} else {
				DebugLog.d("ender", "updatePausePlay mIsPlaying="+mIsPlaying);
				mUIHelper.getPlayBtn().setBackgroundResource(R.drawable.ivmvp_play_btn_selector);
				mUIHelper.getmCenterPlayIcon().setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Toggles by the player's real state rather than mIsPlaying. It needs a non-null player, which
	 * callers ensure by checking mIsPrepared.
	 */
	private void doPauseResume() {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			mIsPausing = true;
			mIsPlaying = false;
		} else {
			mPlayer.start();
			mIsPausing = false;
			mIsPlaying = true;
		}
		updatePausePlay();
		updateVideoProgress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// A returned position in seconds is saved in ms, e.g. 42 becomes 42000, for the
				// next onPrepared. An index of -1 means no episode was chosen.
				int index = data.getIntExtra("video_list_cur_index", -1);
				int time = data.getIntExtra("ivmvp_video_current_duration", 0);
				setPosition(time * 1000);
				if (index != -1 && !mMediaControllerHelper.isSinglePlay()) {
					handleEposideJump(index);
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * True while left or right is held. setProgress then leaves the bar alone, so the key-driven
	 * thumb position is not overwritten.
	 */
	private boolean mIsLongKeyDown;

	/**
	 * On release of left or right, the position the seek bar reached while the key was held is
	 * committed. This requires both user-seek flags and an enabled bar. Positions at or past the
	 * end are clamped to duration - 5000, and a paused video resumes.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!mIsCompletion) {

			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mIsLongKeyDown = false;
				if (mIsPrepared && mSeekfromUser && mSeekIsFromUser
						&& mUIHelper.getProgressBar().isEnabled()) {
					DebugLog.d("Henry", "--onKeyUp--mSeekPosition="+mSeekPosition);
					if(mSeekPosition >= mDuration){
						mSeekPosition = mDuration - 5000;
					}
					mPlayer.seekTo((int) mSeekPosition);
					setProgress();
					if(mIsPausing){
						mPlayer.start();
						mIsPausing = false;
						mIsPlaying = true;
						updatePausePlay();
					}
					
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				break;

			default:
				break;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Returns whether the key was consumed. After completion only BACK is processed, and other
	 * keys are consumed without action. While the volume bar is visible, left and right are
	 * ignored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ignore = true;
		DebugLog.d("ender","chodison keyCode:"+keyCode);
		if (!mIsCompletion||keyCode == KeyEvent.KEYCODE_BACK) {
			if (mUIHelper.getVolBar().getVisibility() == View.VISIBLE
					&& ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))) {
				DebugLog.d("ender", "ignored vol left and right");
			}
			else{
				switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// With the footer visible, up and down return false so focus moves between
					// controls. Otherwise these keys change the volume in steps of max/5. Example:
					// a maximum of 15 gives steps of 3, so 14 is raised to 15.
					if (mUIHelper.getFooter().getVisibility() == View.VISIBLE && ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
						|| (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))) {
						ignore = false;
						DebugLog.d("ender", "ignored");
						resetTimerForHidingController();
					} else {
						if (mUIHelper.getVolBar().getVisibility() == View.GONE) {
							mUIHelper.getVolBar().setVisibility(View.VISIBLE);
							hideController(false);
						}
						mUIHelper.getVolBar().requestFocus();
						int curVol = mUIHelper.getVolBar().getProgress();
						int maxVol = mUIHelper.getVolBar().getMax();
						if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
							|| keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							curVol += maxVol / 5;
							if (curVol > maxVol) {
								curVol = maxVol;
							}
							mUIHelper.getVolBar().setProgress(curVol);
							mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVol, 0);

						} else {
							curVol = curVol - maxVol / 5;
							if (curVol < 0) {
								curVol = 0;
							}
							mUIHelper.getVolBar().setProgress(curVol);
							mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVol, 0);

						}
						resetTimerForHidingController();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Left and right show the controller and go to default handling, so the
					// focused seek bar moves. mIsLongKeyDown holds off the progress loop until
					// key-up.
					mIsLongKeyDown = true;
					if (mUIHelper.getVolBar().getVisibility() == View.VISIBLE) {
						hideVolBar();
					}
					if (mUIHelper.getFooter().getVisibility() == View.VISIBLE) {
						// ignored
					} else {
						showController();
					}
					ignore = super.onKeyDown(keyCode, event);
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					if (mUIHelper.getFooter().getVisibility() != View.VISIBLE) {
						showController();
					}
					if (!mUIHelper.getPlayBtn().isFocused()) {
						mUIHelper.getPlayBtn().requestFocus();
					}
					// Center and Enter toggle playback only for prepared, non-live streams. For
					// live streams they just show the controller and focus the play button.
					if (mIsPrepared && mMediaControllerHelper.getVideoType() != null 
							&& !mMediaControllerHelper.getVideoType().equals("live")) {
						doPauseResume();
					}
					break;
				case KeyEvent.KEYCODE_MENU:
					showControllerAndFocuseQulityBtn();
					break;
				default:
					ignore = super.onKeyDown(keyCode, event);
					break;
				}
			}
		}
		return ignore;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ivmvp_main, menu);
		return true;
	}

	public boolean isDragging() {
		return mMediaControllerHelper.isDragging();
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}
    
	/**
	 * Runs via message 6 after a size change and at the end of exeVideoRenderStart. It is the only
	 * place that marks the player prepared. A user pause is re-applied if the new stream
	 * auto-started, and the quality-switch block is cleared.
	 */
	public void exeVideoChange() {
	     
		if(mIsPausing){
			if(mPlayer.isPlaying()){
				mPlayer.pause();
				mIsPlaying = false;
			}
		}
		mIsPrepared = true;
		mVideoQualityChanging = false;
		updateVideoProgress();
		setProgress();
		updatePausePlay();
		if (mMediaControllerHelper.getVideoType() != null && !mMediaControllerHelper.getVideoType().equals("live")) {
		     if (!mUIHelper.getProgressBar().isEnabled()) {
			   mUIHelper.getProgressBar().setEnabled(true);
		      }
		}
	}

	/**
	 * Runs via message 7 after render start. It uses the player's size when positive, otherwise
	 * the last size from onVideoSizeChanged, and then refreshes the quality label and state.
	 */
	public void exeVideoRenderStart() {
		int width = mPlayer.getVideoWidth();
		int height = mPlayer.getVideoHeight();
		if (width > 0 && height > 0) {
			mMediaControllerHelper.setVideoWidth(width);
			mMediaControllerHelper.setVideoHeight(height);
			setScreenLayout(width, height);
		} else {
			width = mMediaControllerHelper.getVideoWidth();
			height = mMediaControllerHelper.getVideoHeight();
		}
		mIsCompletion = false;
		setVideoDefinition(width, height);
		exeVideoChange();
	}
	public boolean isShowingController() {
		return mUIHelper.getHeader().getVisibility() == View.VISIBLE;
	}

	/**
	 * The resume position in ms, kept in the helper. onPrepared, setCompletionAction, the cast
	 * intent and the instance state all read it.
	 */
	public void setPosition(int pos) {
		DebugLog.d("ender", "setPosition pos="+pos);
		mMediaControllerHelper.setPosition(pos);
	}

	public long getPosition() {
		return mMediaControllerHelper.getPosition();
	}

	/**
	 * Picks the quality label from the player's level. A value of -1 means the level is derived
	 * from the smaller side of the video: under 480 gives 1, under 720 gives 2, under 1080 gives
	 * 3, otherwise 4. Example: 1280x720 gives 3. Levels outside 1 to 4 leave the label as it is.
	 */
	private void setVideoDefinition(int width, int height) {
		int videoQualityLevel = mPlayer.getCurVideoQualityLevel();
		if (videoQualityLevel == -1) {
			int minSize;
			if (width < height) {
				minSize = width;
			} else {
				minSize = height;
			}
			if (minSize < 480) {
				videoQualityLevel = 1;
			} else if (minSize < 720) {
				videoQualityLevel = 2;
			} else if (minSize < 1080) {
				videoQualityLevel = 3;
			} else if (minSize >= 1080) {
				videoQualityLevel = 4;
			}
		}

		switch (videoQualityLevel) {
		case 1:
		   mUIHelper.getQualityBtn().setText(  getResources().getString(R.string.video_definition_480p));
		   mCurVideoQuality = 1;
		   break;
		case 2:
		   mUIHelper.getQualityBtn().setText(  getResources().getString(R.string.video_definition_720p));
		   mCurVideoQuality = 2;
		   break;
		case 3:
		   mUIHelper.getQualityBtn().setText( getResources().getString(R.string.video_definition_1080p));
		   mCurVideoQuality = 3;
		   break;
		case 4:
		   mUIHelper.getQualityBtn().setText(  getResources().getString(R.string.video_definition_xh));
		   mCurVideoQuality = 4;
		   break;
		 default:
		   break;
		}
	}
	private void programIsCompletion(){
		// The flag is set first so that key handling, the progress loop and gesture seeking stop
		// before the player is stopped.
		mIsCompletion = true;

		setResultData(true);
		mUIHelper.getProgressBar().setEnabled(false);
		setCompletionAction(0);
		resetPlayerListener();
		if (mPlayer != null && mIsPrepared) {
			mPlayer.stop();
			mIsPrepared = false;
		}
		// In episode mode, action types "00" and "10" close the screen. Any other type leaves it
		// open, waiting for SelneRiaPlayer to call startPlayNextVideo. Outside episode mode
		// completion always finishes.
		if (mStartPlayJuji) {
             DebugLog.d("ender", "chodison programIsCompletion");
             if ((mPlayActionType.equals("00"))||(mPlayActionType.equals("10"))) {
                 DebugLog.d("ender","chodison programIsCompletio "
                 	+"IVM_PLAYER_ACTION_IS_SINGLE or IVM_PLAYER_ACTION_IS_MULTI_NO_NEXT");
                 finish();
           
               }
             else{
                DebugLog.d("ender","chodison programIsCompletion "
                 	+"IVM_PLAYER_ACTION_IS_MULTI");
           	
             }
       } else {
			DebugLog.d("ender", "chodison programIsCompletion not juji");
			finish(); 
		}
	}
	
    /**
     * Releases the player and nulls the field, so null checks elsewhere see that there is no
     * player.
     */
    private void releaseYunPlayer(){
    	if(mPlayer!=null){
			mPlayer.release();
			mPlayer=null;
    	}
    }
    /**
     * Shows a position and the duration, both in ms, as timer text in seconds. The duration is
     * loaded lazily if it is not known yet.
     */
    private void UpDatePlayTime(long position) {
		if (mDuration <= 0) {
			mDuration = mPlayer.getDuration();
		}
		if (mUIHelper.getCurTime() != null) {
			mUIHelper.getCurTime().setText(Utils.secondsToTimer(position/1000));
			mUIHelper.getTotalTime().setText(
					Utils.secondsToTimer(mDuration/1000));
		}
    }
    
    /**
     * Attaches all eight listeners. startPlay does this before each prepare, matching
     * resetPlayerListener.
     */
    private void setPlayerListener() {
		if (mPlayer != null) {
			mPlayer.setOnPreparedListener(mPreparedListener);
			mPlayer.setOnInfoListener(mOnInfoListener);
			mPlayer.setOnDownLoadInfoListener(mOnDownLoadInfoListener);
			mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
			mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
			mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
			mPlayer.setOnCompletionListener(mOnCompletionListener);
			mPlayer.setOnErrorListener(mOnErrorListener);
		}
	}

	public void startPlay(String url, SurfaceHolder holder) {
		// The seek bar stays disabled until exeVideoChange re-enables it for non-live streams.
		mUIHelper.getProgressBar().setEnabled(false);
		if ((url != null) && !(url.isEmpty())) {
			try {
				// Playback needs both a player and a live surface; otherwise only a log line is
				// written. Per-play flags are reset before prepareAsync, and onPrepared continues
				// from there.
				if (mPlayer != null && mSurfaceCreated ) {
					mIsPlaying = true;
					mErrordialog = null;
					mHasBufferEvent = false;
					mVideoQualityChanging = false;
					mVodBufferIsEnd = false;
					DebugLog.i("ender", "play_url=" + url);
					setPlayerListener();
					mPlayer.setDisplay(holder);
					mPlayer.setScreenOnWhilePlaying(true);
					mPlayer.setDataSource(MainActivity.this, Uri.parse(url));
					// Exceptions from setDataSource or prepareAsync are only logged. The loading
					// view then stays up and no dialog is shown.
					mPlayer.prepareAsync();
					showController();
					showLoadingView();
				}
				else{
					if(mSurfaceCreated){
						DebugLog.d("ender", "startPlay - redirect URL is not ready yet");
					}else{
						DebugLog.d("ender", "startPlay - SurfaceView is not ready yet");
					}
				}
			} catch (IllegalArgumentException e) {
				DebugLog.e("ender", "startPlay - IllegalArgumentException="+e);
				e.printStackTrace();
			} catch (SecurityException e) {
				DebugLog.e("ender", "startPlay - SecurityException="+e);
				e.printStackTrace();
			} catch (IllegalStateException e) {
				DebugLog.e("ender", "startPlay - IllegalStateException="+e);
				e.printStackTrace();
			} catch (IOException e) {
				DebugLog.e("ender", "startPlay - IOException="+e);
				e.printStackTrace();
			}
		} else {
			// A null or empty URL shows the quit dialog with the can't-play message.
			DebugLog.e("ender", "startPlay - play url is !"+url);
			String message = getResources().getString(R.string.ivmvp_error_dialog_msg_can_not_play);
			showQuitDialog(message);
		}
     }
	/**
	 * Keeps at most one error dialog by closing any existing one first. Its only button stops,
	 * reports and exits.
	 */
	private void showQuitDialog(String message) {
		if (mErrordialog != null) {
			if (mErrordialog.isShowing()) {
				mErrordialog.dismiss();
			}
			mErrordialog = null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.this);
		builder.setMessage(message);
		builder.setPositiveButton(
				getResources().getString(R.string.ivmvp_error_dialog_quit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						resetPlayerListener();
						setResultData(false);
						if (mPlayer != null) {
							setCompletionAction(1);
							mPlayer.stop();
						}
						MainActivity.this.finish();
					}
				});
		mErrordialog = builder.create();
		mErrordialog.show();
	}

	/**
	 * Returns the current position in ms, or 0 when skipped (no player, dragging, or completed).
	 * The bar is 1000 * position / duration, computed as a long. Example: 150000 of 600000 gives
	 * 250. Message 1 uses the return value to time its next tick.
	 */
	public int setProgress() {
		if (mPlayer == null || isDragging() || mIsCompletion) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		mDuration = mPlayer.getDuration();
		if (mUIHelper.getProgressBar() != null && mDuration > 0&& !mIsLongKeyDown) {
			// use long to avoid overflow
			long pos = 1000L * position / mDuration;
			mUIHelper.getProgressBar().setProgress((int) pos);
		}
		if (mUIHelper.getCurTime() != null) {
			mUIHelper.getCurTime().setText(Utils.secondsToTimer(position/1000));
		}
		if (mUIHelper.getTotalTime() != null) {
			mUIHelper.getTotalTime().setText(
					Utils.secondsToTimer(mDuration/1000));
		}

		return position;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			                    int height) {
		DebugLog.d("ender","chodison surfaceChanged format:"+format+",w:"+width+",h:"+height);
	}

	/**
	 * Each new surface replaces the player and restarts through checkNeedToRedirectAndPlay. Any
	 * position saved earlier is applied by onPrepared.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DebugLog.d("ender","chodison surfaceCreated");
		mIsPowerOff = false;
		mSurfaceCreated = true;
		mSurfaceHolder = holder;
		releaseYunPlayer();
		mPlayer = new  YunPlayer(this,Utils.getDrmType(),Utils.getDrmUrl());
		checkNeedToRedirectAndPlay();
	}

	/**
	 * When the surface goes away, a prepared player reports and saves its position, then stops.
	 * The next surfaceCreated builds a new player.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DebugLog.d("ender","chodison surfaceDestroyed");
		mSurfaceCreated = false;
		if (mPlayer != null && mIsPrepared) {
			setCompletionAction(1);
			mPlayer.stop();
			mIsPrepared = false;
		}
	}

	/**
	 * Saves the position and pauses without releasing the player. Mobile-client onResume may start
	 * it again.
	 */
	@Override
	protected void onPause() {
		DebugLog.d("ender", "chodison onPause");
		if (mPlayer != null && mIsPrepared) {
			setPosition(mPlayer.getCurrentPosition());
			if(mPlayer.isPlaying()){
				mPlayer.pause();
			}
		}
		super.onPause();
	}

	/**
	 * Saves the resume position and pause flag. initViews reads them on recreation for the mobile
	 * client, and onRestoreInstanceState for all clients.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putLong("video_cur_pos", getPosition());
		savedInstanceState.putBoolean("isPausing", mIsPausing);
		DebugLog.d("ender","onSaveInstanceState mIsPausing = "+mIsPausing);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		setPosition((int) savedInstanceState.getLong("video_cur_pos", 0));
		mIsPausing = savedInstanceState.getBoolean("isPausing");
		DebugLog.d("ender", "onRestoreInstanceState mIsPausing = "+mIsPausing);
	}

	@Override
	protected void onResume() {
		DebugLog.d("ender", "chodison onResume");
		if(mIsAndroidMobile){
			mKeyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
			// The mobile client resumes only a prepared player that is meant to be playing, has a
			// surface and is not behind a restricted lock screen.
			if (mIsPrepared &&  mIsPlaying &&mSurfaceCreated && mSurfaceHolder != null && mPlayer != null && !mPlayer.isPlaying()&& (mKeyguardManager != null && !mKeyguardManager.inKeyguardRestrictedInputMode())) {
				mPlayer.start();
			}
			DebugLog.d("ender","chodison onResumemIsPowerOff:"+mIsPowerOff+"mSurfaceCreated:"+mSurfaceCreated);
			if (mIsPowerOff && mSurfaceCreated && mSurfaceHolder != null && mPlayer != null) {
				releaseYunPlayer();
				mPlayer = new  YunPlayer(this,Utils.getDrmType(),Utils.getDrmUrl());
				startPlay(mMediaControllerHelper.getVideoURL(),
						mSurfaceHolder);
				mIsPowerOff = false;
			}
		}
		
		super.onResume();
	}

	/**
	 * Unlike the back button, this does not stop the player or report a position itself.
	 */
	@Override
	public void onBackPressed() {
		DebugLog.d("ender", "chodison onBackPressed");
		resetPlayerListener();
		setResultData(false);
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		DebugLog.d("chodison", "(chodison) onStop");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		DebugLog.d("chodison", "(chodison) onRestart");
		super.onRestart();
	}

	/**
	 * Removes every message code the handler uses. Message 2 reschedules itself and would
	 * otherwise keep running until the weak reference cleared. Dialogs are dismissed, the player
	 * is released, and the receiver and screen observer are stopped.
	 */
	@Override
	protected void onDestroy() {
		DebugLog.d("ender", "chodison onDestroy");
		mHandler.removeMessages(5);
		mHandler.removeMessages(6);
		mHandler.removeMessages(7);

		if (mProjectdialog != null) {
			if (mProjectdialog.isShowing()) {
				mProjectdialog.dismiss();
			}
			mProjectdialog = null;
		}
		if (mErrordialog != null) {
			if (mErrordialog.isShowing()) {
				mErrordialog.dismiss();
			}
			mErrordialog = null;
		}
		if (mShowLikeDialog != null) {
			if (mShowLikeDialog.isShowing()) {
				mShowLikeDialog.dismiss();
			}
			mShowLikeDialog = null;
		}
		releaseYunPlayer();
		mHandler.removeMessages(1);
		mHandler.removeMessages(3);
		mHandler.removeMessages(4);
		mHandler.removeMessages(11);
		mHandler.removeMessages(2);
		unregisterReceiver(mReceiver);
		mScreenObserver.stopScreenStateUpdate();
		super.onDestroy();
	}

	@Override
	protected void finalize() {
		DebugLog.i("chodison", "mainactivity finalize");
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always returns the gesture detector's result.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touch down marks dragging, so setProgress stops moving the bar, and seeds the
			// gesture position from the player.
			mMediaControllerHelper.setDragging(true);
			tempProgress = mPlayer.getCurrentPosition();
			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:
			mMediaControllerHelper.setDragging(false);
			// On release, a seek is committed only if a horizontal scroll moved the position,
			// clamped like the other seek paths. A paused video then resumes.
			if (isOnScroll) {
				if (mUIHelper.getProgressBar().isEnabled() && mIsPrepared) {
					if(mSeekPosition >= mDuration){
						mSeekPosition = mDuration - 5000;
					}
					mPlayer.seekTo((int) mSeekPosition);
				}
				isOnScroll = false;
				if(mIsPrepared&& !mIsPlaying){
					mPlayer.start();
					mIsPlaying = true;
					mIsPausing = false;
					updatePausePlay();
				}
			}
			// All gesture state is reset, so the next touch picks its anchors and mode afresh.
			tempProgress = 0;
			tempCurProgressChanged = 0;
			tempX = 0;
			tempY = 0;
			isVolOrVideo = 0;
			break;

		default:
			break;
		}
		return mygesture.onTouchEvent(event);
	}

	/**
	 * Flings are consumed with no action.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * A tap closes the episode list and the volume bar and toggles the controller.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mUIHelper.getRighter().getVisibility() == View.VISIBLE) {
			hideVideoList();
		}
		if (mUIHelper.getVolBar().getVisibility() == View.VISIBLE) {
			mUIHelper.getVolBar().setVisibility(View.GONE);
		}
		if (mUIHelper.getHeader().getVisibility() == View.VISIBLE) {
			hideController(true);
		} else {
			showController();
		}
		return true;
	}

	/**
	 * The overlay shows the target time and the size of the change. A positive change shows the
	 * forward icon, zero or negative the backward one.
	 */
	private void updateViewTime() {
		mUIHelper.getProgressTimeView().setText(
				Utils.secondsToTimer(tempProgress/1000, true));
		mUIHelper.getProgressTimeChangedView().setText(
				Utils.secondsToTimer(Math.abs(tempCurProgressChanged) /1000, false));
		if (tempCurProgressChanged > 0) {
			mUIHelper.getVideoSpeedImage().setBackgroundDrawable( getResources().getDrawable(R.drawable.video_kuaijin_image));
		} else {
			mUIHelper.getVideoSpeedImage().setBackgroundDrawable(getResources().getDrawable(R.drawable.video_kuaitui_image));
		}
	}

	/**
	 * One step of a scroll gesture. In volume mode, positive distanceY (finger moving up, since
	 * GestureDetector passes previous minus current) raises the volume by max/5. In seek mode,
	 * positive distanceX moves back 1000 ms and negative moves forward, clamped to 0..mDuration.
	 */
	private boolean updateSeekBar(float distanceX, float distanceY) {
		
		if (isVolOrVideo == 2) {// adjust volume
			if (mUIHelper.getVolBar().getVisibility() == View.GONE) {
				mUIHelper.getVolBar().setVisibility(View.VISIBLE);
			}
			int curVol = mUIHelper.getVolBar().getProgress();
			int maxVol = mUIHelper.getVolBar().getMax();
			if (distanceY > 0) {
				curVol += maxVol / 5;
				if (curVol > maxVol) {
					curVol = maxVol;
				}
				mUIHelper.getVolBar().setProgress(curVol);
				mAudioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC, curVol, 0);

			} else {
				curVol -= maxVol / 5;
				if (curVol < 0) {
					curVol = 0;
				}
				mUIHelper.getVolBar().setProgress(curVol);
				mAudioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC, curVol, 0);

			}
			resetTimerForHidingController();
		} else if (mPlayer != null && isVolOrVideo == 1
				&& mUIHelper.getProgressBar().isEnabled() && !mIsCompletion && mSeekPosition<=mDuration) {
			if (mUIHelper.getVideoSeekBarView().getVisibility() == View.GONE) {
				showProgressTimeView();
			}
			if (mUIHelper.getVolBar().getVisibility() == View.VISIBLE) {
				mUIHelper.getVolBar().setVisibility(View.GONE);
			}
			// The change counter is updated only when the step was not clamped. Example: at 500
			// ms, a backward step clamps to 0 and leaves the counter unchanged.
			if (distanceX > 0) {
				tempProgress -= 1000;
				if (tempProgress < 0) {
					tempProgress = 0;
				} else {
					tempCurProgressChanged -= 1000;
				}
			}
			if (distanceX < 0) {
				tempProgress += 1000;
				if (tempProgress > mDuration) {
					tempProgress = mDuration;
				} else {
					tempCurProgressChanged += 1000;
				}
			}
			if (tempProgress < 0) {
				tempProgress = 0;
			}
			if (tempProgress > mDuration) {
				tempProgress = mDuration;
			}
			// The gesture result becomes the pending seek target, and isOnScroll makes ACTION_UP
			// commit it.
			mSeekPosition = tempProgress;
			if (mUIHelper.getProgressBar().isEnabled()) {
				long tempPosition = 0;
				if (mDuration > 0) {
					tempPosition = tempProgress * 1000/ mDuration;
				}
				mUIHelper.getProgressBar().setProgress((int) tempPosition);
				if (mUIHelper.getCurTime() != null) {
					mUIHelper.getCurTime().setText(Utils.secondsToTimer((int) (tempProgress / 1000)));
				}
			}
			isOnScroll = true;
			updateViewTime();
		}
		return false;
	}

	/**
	 * Steps are applied only when the finger has moved more than 20 px from the last anchor along
	 * the chosen axis, and the anchor then moves to the finger. Example: two 25 px moves to the
	 * right give two steps, +2 s.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		if (tempX == 0) {
			tempX = e1.getX();
		}
		if (tempY == 0) {
			tempY = e1.getY();
		}
		if (Math.abs(tempX - e2.getX()) > 20 || Math.abs(tempY - e2.getY()) > 20) {
			// The mode is fixed once per gesture by the larger displacement from the gesture's
			// first event. A more vertical movement means volume, otherwise seek.
			if (isVolOrVideo == 0) {
				if (Math.abs(e1.getX() - e2.getX()) < Math.abs(e1.getY() - e2.getY())) {
					isVolOrVideo = 2;
				} else {
					isVolOrVideo = 1;
				}
			}
			if ((isVolOrVideo == 2 && Math.abs(tempY - e2.getY()) > 20 )
					|| (isVolOrVideo == 1 && Math.abs(tempX - e2.getX()) > 20 )) {
				updateSeekBar(distanceX, distanceY);
				tempX = e2.getX();
				tempY = e2.getY();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Press Menu to focus on the controller
	 */
	private void showControllerAndFocuseQulityBtn() {
		// The Menu key toggles the controller. When showing it, the quality button gets focus.
		if (mUIHelper.getHeader().getVisibility() == View.VISIBLE) {
			hideController(true);
		} else {
			showController();
			mUIHelper.getQualityBtn().setFocusable(true);
			mUIHelper.getQualityBtn().requestFocus();
		}
	}
	/**
	 * Despite its name, secs is in ms. It is divided by 1000 and formatted as HH:MM:SS. Example:
	 * 3725000 gives 01:02:05.
	 */
	private String makeTimeString(int secs) {
		sFormatBuilder.setLength(0);
		secs /= 1000;

		Object[] timeArgs = new Object[3];
		timeArgs[0] = secs / 3600;
		timeArgs[1] = secs % 3600 / 60;
		timeArgs[2] = secs % 60;
		String timeString = sFormatter.format("%1$02d:%2$02d:%3$02d", timeArgs)
				.toString();
		return timeString.trim();
	}

	/**
	 * Fetches the cast URL for a "loco" stream off the UI thread through whichever player exists
	 * when it runs. The extUserId parameter is always appended, with an empty value when none is
	 * known.
	 */
	private class GetDongleURLTask extends AsyncTask<Void, Void, Void> {
		String url;
		String out_url;

		public GetDongleURLTask(String url) {
			this.url = url;
		}

		@Override
		protected Void doInBackground(Void... params) {
			//Start getting dongle play url
			if (mPlayer != null) {
				out_url = mPlayer.LocoDRMGetAuthUrl(url);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null result clears the cast URL, so the cast button does nothing until a later
			// fetch succeeds.
			if (out_url != null) {
				if(mMediaControllerHelper.getExtUsrId() != null
						&& !mMediaControllerHelper.getExtUsrId().isEmpty()){
					mMediaControllerHelper.setToDongleURL(out_url+ "&extUserId="
							+mMediaControllerHelper.getExtUsrId());
				}else{
					mMediaControllerHelper.setToDongleURL(out_url + "&extUserId=");
				}
				DebugLog.e("ender", "ToDongleURL is ready");
			}else{
				DebugLog.e("ender", "ToDongleURL = null!");
				mMediaControllerHelper.setToDongleURL(null);

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Switches to the next item given by SelneRiaPlayer. onPreExecute updates the URL, title and
	 * stream parameters on the UI thread. doInBackground does nothing, so onPostExecute follows at
	 * once on the UI thread.
	 */
	private class StartPlayNextVideoTask extends AsyncTask<Void, Void, Void> {
		String video_url;
		String video_title;

		public StartPlayNextVideoTask(String video_url, String video_title) {
			this.video_url = video_url;
			this.video_title = video_title;
		}

		/**
		 * Listeners are detached and the saved position is cleared before the old player is
		 * replaced, so the new item starts from 0.
		 */
		@Override
		protected void onPreExecute() {
			mMediaControllerHelper.setVideoURL(video_url);
			mMediaControllerHelper.setVideoTitle(video_title);
			if (video_title != null) {
				mUIHelper.getTitle().setText(video_title);
			}
			resetPlayerListener();
			mIsPrepared = false;
			setPosition(0);
			if (video_url != null) {
				Uri video_uri = Uri.parse(video_url);
				mMediaControllerHelper.setDrmType(video_uri.getQueryParameter("drmType"));
				mMediaControllerHelper.setVideoType(video_uri.getQueryParameter("type"));
				mMediaControllerHelper.setExtUsrId(video_uri.getQueryParameter("extUserId"));
			}
			if (mMediaControllerHelper.getVideoType() != null && 
				mMediaControllerHelper.getVideoType().equals("live")) {
				hideController(true);
		        mUIHelper.getProgressBar().setEnabled(false);
		    }
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
		    return null;
		}

		/**
		 * Resets the time labels and bar and builds a fresh player. The like dialog then decides:
		 * its like button or its 8 s timeout starts playback through checkNeedToRedirectAndPlay.
		 */
		@Override
		protected void onPostExecute(Void result) {
			 mUIHelper.getCurTime().setText(Utils.secondsToTimer((long) 0));
		     mUIHelper.getTotalTime().setText(Utils.secondsToTimer((long) 0));
		     mUIHelper.getProgressBar().setProgress(0);
		     releaseYunPlayer();
			 mPlayer =  new  YunPlayer(MainActivity.this,Utils.getDrmType(),Utils.getDrmUrl());
			 showDialogForLike();
		    super.onPostExecute(result);
		}
	}

	/**
	 * Acts only after completion with a player present, and clears the completion flag. Only
	 * episode mode continues. A null next URL closes the screen.
	 */
	@Override
	public void startPlayNextVideo() {
		DebugLog.d("ender", "chodison startPlayNextVideo");
		if (mPlayer == null || !mIsCompletion) {
			return;
		} else{
			mIsCompletion = false;
		}

		mStartPlayJuji = getIntent().getBooleanExtra("ivmp_video_juji", false);

		if (mStartPlayJuji) {
			String video_url = Utils.getVideoPlayUrl();
			String video_title = Utils.getVideoPlayTitle();
			if (video_url == null) {
				finish();
			} else {
				mPlayActionType = Utils.getPlayActionType();
				DebugLog.d("chodison", "mPlayActionType is "+mPlayActionType);
				// The task starts only when the action type is not "00", a surface exists, and the
				// current URL does not already end with the new one, so the same item is not
				// started again.
				if (mPlayActionType!=null &&
					!mPlayActionType.equals("00") && 
					mSurfaceHolder!=null && 
					mMediaControllerHelper.getVideoURL()!=null && 
					!mMediaControllerHelper.getVideoURL().endsWith(video_url)) {
					DebugLog.d("chodison", "StartPlayNextVideoTask");
					new StartPlayNextVideoTask(video_url, video_title).execute();
				}
				
			}
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
	/**
	 * Message codes: 1 progress tick, 2 once-a-second buffering probe, 3 hide controller, 4 hide
	 * episode list, 5 like-dialog timeout, 6 exeVideoChange, 7 exeVideoRenderStart, 11 hide seek
	 * overlay. Messages arriving after the activity has been collected are dropped.
	 */
	private static class AvoidLeakHandler extends Handler {

		private final WeakReference<MainActivity> mActivity;

		public AvoidLeakHandler(MainActivity activity) {
			this.mActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				if (theActivity.mIsPrepared && !theActivity.isDragging()
						&& theActivity.isShowingController()
						&& theActivity.isPlaying()) {
					int pos = theActivity.setProgress();
					Message msg2 = obtainMessage(1);
					// The next tick is aimed at the next whole second of playback. Example: a
					// position of 12345 gives a delay of 1000 - 345 = 655 ms.
					sendMessageDelayed(msg2, 1000 - (pos % 1000));
				}
				break;
			case 2:			
				// Stores the current received-byte total before probing. The probe compares
				// against it when it computes the speed text.
				theActivity.mMediaControllerHelper.setLastBytes(theActivity.getCurrentBytesTotal());
				if (theActivity.mIsPrepared && theActivity.mIsPlaying) {
					boolean buffer_flag = theActivity.isVideoBuffering();
					if (!theActivity.mHasBufferEvent) {
						if (buffer_flag) {
							theActivity.showLoadingView();
						} else {
							theActivity.hideLoadingView();
						}
					}
				}
				// Removing before resending keeps exactly one pending probe, however often message
				// 2 is also sent from elsewhere.
				removeMessages(2);
				this.sendMessageDelayed(
						obtainMessage(2), 1000);
				break;
			case 3:
				theActivity.hideController(true);
				break;

			case 4:
				theActivity.hideVideoList();
				break;
			case 5:
				// The timeout acts only if the dialog is still showing, so a button press before
				// it fires prevents a second start.
				if (theActivity.mShowLikeDialog != null && theActivity.mShowLikeDialog.isShowing()) {
					theActivity.mShowLikeDialog.dismiss();
					theActivity.checkNeedToRedirectAndPlay();
				}
				break;
			case 6:
				theActivity.exeVideoChange();
			    break;
			case 11:
			    theActivity.hideProgressTimeView();
				break;
			case 7:
				theActivity.exeVideoRenderStart();
			   break;
		    default:
			   break;
			}
		}
	}
	
	/**
	 * Asks about the finished item before the next one plays. Like starts playback, unlike stops
	 * and exits, and after 8 s message 5 starts playback if the dialog is still showing. It cannot
	 * be cancelled with Back.
	 */
	@SuppressLint("InflateParams")
	private void showDialogForLike() {
		DebugLog.d("ender", "chodison showDialogForLike");
		View dialogView = LayoutInflater.from(MainActivity.this).inflate(
				R.layout.dialog_do_you_like_this_video, null);
		mShowLikeDialog = new Dialog(MainActivity.this, R.style.dialog);
		mShowLikeDialog.setContentView(dialogView);
		mShowLikeDialog.setCancelable(false);

		Button buttonLike = (Button) dialogView.findViewById(R.id.button_like);
		Button buttonUnlike = (Button) dialogView.findViewById(R.id.button_unlike);
		mHandler.sendEmptyMessageDelayed(5, 8000);
		buttonLike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mShowLikeDialog.dismiss();
				checkNeedToRedirectAndPlay();
			}
		});

		buttonUnlike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mShowLikeDialog.dismiss();
				resetPlayerListener();
				setResultData(false);
				if (mPlayer != null) {
					setCompletionAction(1);
					mPlayer.stop();
					mIsPrepared = false;
				}
				MainActivity.this.finish();
			}
		});
		mShowLikeDialog.show();
	}
}
