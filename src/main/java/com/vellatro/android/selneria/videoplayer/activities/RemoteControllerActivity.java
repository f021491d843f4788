/*
 * Turns the phone into a remote control for media playing on a DLNA renderer, driving it only
 * through the static DMC calls. onCreate reads the launch intent, binds the views, starts playback
 * on the device when launched from the local player, registers the DMC result callback and wires
 * the controls. Two self-reposting handler messages poll the device: the position every second and
 * the transport state every minute. The DMC callback stores the results and posts them to
 * mHandler, which updates the views. Polling stops on screen-off, Home or network loss, and
 * restarts on onResume or reconnect. quit() stops the device and resumes local playback at the
 * last reported position.
 */
package com.vellatro.android.selneria.videoplayer.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;
import com.vellatro.android.selneria.videoplayer.R;
import com.vellatro.android.selneria.videoplayer.beans.Video;
import com.vellatro.android.selneria.videoplayer.utils.Utils;
import com.vellatro.android.selneria.videoplayer.views.MySeekBar;

import middleware.dlna.DMC;
import middleware.media.detect.ScreenObserver;
import middleware.media.pragma.DebugLog;

public class RemoteControllerActivity extends Activity {
	private ImageButton mPlayBtn, mQuitBtn, mHomeBtn, mVolIncreaseBtn, mVolDecreaseBtn;
	private TextView mCurTime, mTotalTime, mTitle;
	private MySeekBar mProgressBar;
	/**
	 * mIsPausing changes only when a GETTRANSPORTINFO result arrives; mfromplayer decides whether
	 * setupDMC opens and plays a URL on the device.
	 */
	private boolean mIsPausing, mfromplayer = true;
	private String mVideoTitle, mVideoURL, mDeviceUUID;
	private SparseArray<Video> mVideos;
	/**
	 * m_vol is the volume percentage the activity assumes the renderer has; it starts from the
	 * local music stream level, not from the device.
	 */
	private int mCurIndex, mSize, m_vol;
	/**
	 * Codes 0 and 6 are polling ticks that post themselves again; codes 1 to 4 carry DMC results
	 * back to mHandler so the views change on its thread.
	 */
	private static final int MSG_WHAT_SEND_REQUEST_FOR_POSITION = 0;// 向服务端请求进度
	private static final int MSG_WHAT_GET_POSITION = 1;// 请求进度成功
	private static final int MSG_WHAT_STATUS_PLAYING = 2;// 服务端播放状态
	private static final int MSG_WHAT_STATUS_STOPPED = 3;// 服务端退出状态
	private static final int MSG_WHAT_STATUS_PAUSED = 4;// 服务端暂停状态
	private static final int MSG_WHAT_SEND_SEEK_REQUEST = 5;// 恢复进度请求
	private static final int MSG_WHAT_SEND_REQUEST_FOR_TRANSPORT = 6;// 服务端状态
	/**
	 * The start offset is in milliseconds, since it is divided by 1000 before being formatted as
	 * seconds; zero means no offset is pending.
	 */
	private long mVideo_init_position;
	/**
	 * Position and duration in seconds, as last reported by GETPOSITION; quit() and the seek-bar
	 * listener read these.
	 */
	private int mVideo_CurPos, mVideo_Duration;

	/*有关音量变量*/
	private AudioManager mAudioManager;
	private int mMaxVolume, mCurVolume;

	/**
	 * Set when screen-off or Home stops polling; onResume restarts polling only when this is set.
	 */
	private boolean mIsPowerOrHome = false;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_STATUS_PLAYING:
				DebugLog.d("dlna", "morrow_dmc PLAYING 2");
				mPlayBtn.setBackgroundResource(R.drawable.ivmvp_pause_btn_selector);
				break;
			case MSG_WHAT_STATUS_STOPPED:
				DebugLog.d("quill", "Dongle player quits!");
				break;
			case MSG_WHAT_STATUS_PAUSED:
				mPlayBtn.setBackgroundResource(R.drawable.ivmvp_play_btn_selector);
				break;
			case MSG_WHAT_SEND_REQUEST_FOR_POSITION:
				DMC.DMC_GetPosition();
				// Reposts itself, so the position is requested every 1000 ms until
				// stopRefreshPosition removes the pending message. Each startRefreshPosition call
				// adds its own message, and removeMessages clears them all.
				mHandler.sendEmptyMessageDelayed(MSG_WHAT_SEND_REQUEST_FOR_POSITION, 1000);
				break;
			case MSG_WHAT_SEND_REQUEST_FOR_TRANSPORT:
				DMC.DMC_GetTransportInfo();
				// The transport state is polled once per minute.
				mHandler.sendEmptyMessageDelayed(MSG_WHAT_SEND_REQUEST_FOR_TRANSPORT, 60 * 1000);
				break;
			case MSG_WHAT_GET_POSITION:
				// arg1 is the current second and arg2 the total. The max is set before the
				// progress so the progress is clamped against the new duration.
				mTotalTime.setText(Utils.secondsToTimer(msg.arg2));
				mCurTime.setText(Utils.secondsToTimer(msg.arg1));
				mProgressBar.setMax(msg.arg2);
				mProgressBar.setProgress(msg.arg1);

				// A pending start offset is applied once, after the device reports a position
				// above 0. At 10000 ms or more it seeks: 65000 becomes 65 s. Below that, such as
				// 8000, it is cleared without seeking.
				if (msg.arg1 > 0 && mVideo_init_position > 0) {
					DebugLog.d("dlna", "morrow_dmc mVideo_init_position:" + mVideo_init_position);
					if (mVideo_init_position >= 10000) {
						DMC.DMC_Seek(Utils.secondsToTimer(mVideo_init_position / 1000));
					}
					mVideo_init_position = 0;
				}
				break;
			case MSG_WHAT_SEND_SEEK_REQUEST:
				DebugLog.d("quill", "morrow_dmc Sending seek = " + Utils.secondsToTimer(mVideo_init_position / 1000));
				// Seeks to the pending offset, clears it, and drops any queued copies of this
				// request.
				DMC.DMC_Seek(Utils.secondsToTimer(mVideo_init_position / 1000));
				mVideo_init_position = 0;//置0
				mHandler.removeMessages(MSG_WHAT_SEND_SEEK_REQUEST);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ivmvp_remote);

		// Intent arguments must be read first: initViews needs the title, and setupDMC needs the
		// URL, device UUID and offset.
		retrieveInentArgs();

		setupViews();

		initViews();

		setupDMC();

		setupListeners();
		mAudioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Integer percentage of the local music stream; for example, 7 of 15 gives 46.
		m_vol = mCurVolume * 100 / mMaxVolume;

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Connectivity changes pause or resume polling; see mReceiver.
		registerReceiver(mReceiver, mFilter);

		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener(){

			@Override
			public void onScreenOn() {
				doSomethingOnScreenOn();
			}

			@Override
			public void onScreenOff() {
				doSomethingOnScreenOff();
			}

		});
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Close-system-dialogs broadcasts are used to detect the Home key; see homePressReceiver.
		registerReceiver(homePressReceiver, homeFilter);

	}

	private void doSomethingOnScreenOn() {
		DebugLog.i("morrow", "morrow RC Screen is on");
	}

	private void doSomethingOnScreenOff() {
		DebugLog.i("morrow", "morrow RC Screen is off");
		// Both polls stop while the screen is off, and the flag makes onResume restart them.
		stopRefreshPosition();
		stopRefreshTranport();
		mIsPowerOrHome = true;
	}

	private void retrieveInentArgs() {
		mIsPowerOrHome = false;
		String str = getIntent().getStringExtra("from_player");
		// "yes" means launched from the local player, so the URL, device, offset and list are
		// read. Otherwise only the title is used, and the activity attaches to whatever the device
		// is already playing.
		if (str.equals("yes")) {
			mfromplayer = true;
		} else {
			mfromplayer = false;
		}
		mVideoTitle = getIntent().getStringExtra("video_title");
		if (mfromplayer) {
			mVideoURL = getIntent().getStringExtra("video_url");
			mDeviceUUID = getIntent().getStringExtra("device_uuid");
			mVideo_init_position = getIntent().getLongExtra("video_position", 0);
			DebugLog.d("dlna", "morrow_dmc mVideo_init_position:" + mVideo_init_position);
			// The list is optional. The index is read only when a list is present, and it is
			// returned in the activity result.
			mVideos = getIntent().getExtras().getSparseParcelableArray("ivmp_video_list");
			if (mVideos != null) {
				mCurIndex = getIntent().getIntExtra("video_list_cur_index", 0);
				mSize = mVideos.size();
			}
		}
	}

	private void setupViews() {
		mProgressBar = (MySeekBar) findViewById(R.id.remote_video_progress);
		mQuitBtn = (ImageButton) findViewById(R.id.remote_close_btn);
		mHomeBtn = (ImageButton) findViewById(R.id.remote_back_btn);
		mVolIncreaseBtn = (ImageButton) findViewById(R.id.remote_vol_up_btn);
		mVolDecreaseBtn = (ImageButton) findViewById(R.id.remote_vol_down_btn);
		mPlayBtn = (ImageButton) findViewById(R.id.remote_play_btn);
		mCurTime = (TextView) findViewById(R.id.remote_video_cur_time);
		mTotalTime = (TextView) findViewById(R.id.remote_player_total_time);
		mTitle = (TextView) findViewById(R.id.remote_video_title);
	}

	private void initViews() {
		mTitle.setText(mVideoTitle);
		DebugLog.d("quill", "mSize=" + mSize);
		DebugLog.d("quill", "mCurIndex=" + mCurIndex);

		if (mVideos != null && mSize != 1 && mCurIndex != 0) {
		}
	}

	private void setupListeners() {
		mQuitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// quit runs before finish, so the device is stopped and playback handed back to
				// the local player while this activity is still alive.
				quit();
				finish(); 		
			}
		});
		mHomeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Home leaves the device playing; it only notifies the registered listener with 1
				// and closes this screen.
				if (Utils.getPlayerDongleIsPlayingListener() != null) {
					Utils.getPlayerDongleIsPlayingListener().callback(1);
				}
				finish();
			}
		});
		mPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the command only. The icon and mIsPausing change later, when a
				// GETTRANSPORTINFO result reports the new state.
				if (mIsPausing) {
					DMC.DMC_Play();
					DebugLog.d("quill", "sending play");
				} else {
					DMC.DMC_Pause();
					DebugLog.d("quill", "sending pause");
				}
			}
		});

		mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int seekPosition;

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				// Seeks within the last 20 seconds are moved 20 seconds earlier: duration 300 and
				// target 290 leave 10, so it seeks to 270. A target of 200 leaves 100 and seeks to
				// 200.
				int mTransportPosition = mVideo_Duration - seekPosition;
				if (mTransportPosition >=0 && mTransportPosition < 20) {
					DMC.DMC_Seek(Utils.secondsToTimer(seekPosition - 20));//距结尾不足20秒时，提前20秒seek
				} else {
					DMC.DMC_Seek(Utils.secondsToTimer(seekPosition));//seek position in seconds
				}

				// The icon switches to playing at once, Play is sent if the device was paused, and
				// position polling resumes after 3000 ms to give the renderer time to seek.
				mHandler.sendEmptyMessage(MSG_WHAT_STATUS_PLAYING);
				if(mIsPausing){
					DMC.DMC_Play();
				}
				startRefreshPosition(3000);//seek后延迟发送GetPosition
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				// Polling pauses during a drag so incoming positions do not move the thumb under
				// the finger.
				stopRefreshPosition();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user-driven changes are recorded. Updates from polling go through
				// setProgress with fromUser false and leave the seek target alone.
				if (fromUser) seekPosition = progress;
			}
		});

		mVolIncreaseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// At or above 100 it sends 100 and leaves m_vol unchanged. Otherwise it sends
				// m_vol plus 10, then adds 1 more: from 50 it sends 60 and stores 61.
				if(m_vol >= 100){
					DMC.DMC_SetVolume(100);
				} else{
					DMC.DMC_SetVolume((m_vol += 10));
					m_vol++;
				}
			}
		});
		mVolDecreaseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// At or below 0 it sends 0. Otherwise it sends m_vol minus 10, then subtracts 1
				// more: from 50 it sends 40 and stores 39.
				if(m_vol <= 0) {
					DMC.DMC_SetVolume(0);
				} else {
					DMC.DMC_SetVolume((m_vol -= 10));
					m_vol--;
				}
			}
		});
	}

	/**
	 * Last network state seen. It starts as CONNECTED, so a first CONNECTED broadcast does not
	 * count as a reconnect.
	 */
	private NetworkInfo.State mNetState = NetworkInfo.State.CONNECTED;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@SuppressLint("InlinedApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
			NetworkInfo.State state = netInfo.getState();
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// Polling restarts only on a change from DISCONNECTED to CONNECTED, and only when the
			// broadcast's network type matches the active network. Both polls then fire
			// immediately.
			DebugLog.d("quill", "morrow network state:"+state+",mNetState:"+mNetState);
			DebugLog.d("quill", "morrow network activeNetInfo:"+activeNetInfo);
			DebugLog.d("quill", "morrow network netInfo:"+netInfo);
			//原来没连接，现在新连接上一个源
			if (mNetState == NetworkInfo.State.DISCONNECTED && state == NetworkInfo.State.CONNECTED
					&& activeNetInfo != null && activeNetInfo.getType() == netInfo.getType()) {

				int netState = activeNetInfo.getType();
				DebugLog.d("quill", "morrow network is changed!!!activeNetInfo.getType():"+activeNetInfo.getType());
				if (ConnectivityManager.TYPE_WIFI != netState) {
					if (ConnectivityManager.TYPE_MOBILE != activeNetInfo.getType()) {
					}
				}
				startRefreshPosition(0);//立即触发startRefreshPosition
				startRefreshTranport(0);
			}

			// The state is stored before the check, so the next broadcast compares against this
			// one; any DISCONNECTED report stops both polls.
			mNetState = state;

			if (mNetState == NetworkInfo.State.DISCONNECTED) {//网络断开后，不再更新
				stopRefreshPosition();
				stopRefreshTranport();
			}
		}
	};

	private ScreenObserver mScreenObserver;

	private void startRefreshPosition(int delayTimeMs) {
		DebugLog.d("morrow", "morrow RC startRefreshPosition "+delayTimeMs);
		// A delay of 0 requests the position right away, and the handler then repeats it every
		// second.
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_SEND_REQUEST_FOR_POSITION, delayTimeMs);
	}

	private void stopRefreshPosition() {
		DebugLog.d("morrow", "morrow RC stopRefreshPosition");
		// Removing the pending tick ends the chain, because only a handled tick posts the next
		// one.
		mHandler.removeMessages(MSG_WHAT_SEND_REQUEST_FOR_POSITION);
	}

	private void startRefreshTranport(int delayTimeMs) {
		DebugLog.d("morrow", "morrow RC startRefreshTranport "+delayTimeMs);
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_SEND_REQUEST_FOR_TRANSPORT,delayTimeMs); 
	}

	private void stopRefreshTranport() {
		DebugLog.d("morrow", "morrow RC stopRefreshTranport");
		mHandler.removeMessages(MSG_WHAT_SEND_REQUEST_FOR_TRANSPORT);
	}

	private void setupDMC() {
		DebugLog.d("morrow", "morrow RC setupDMC");
		// The first position request follows in 1000 ms. On the from-player path, the device is
		// selected, the URL opened and Play sent before the callback is registered.
		startRefreshPosition(1000);
		if (mfromplayer) {
			DMC.DMC_SetActive(mDeviceUUID);
			DMC.DMC_OpenUrl(mVideoURL);
			DMC.DMC_Play();
			DebugLog.d("quill", "play: " + mVideoURL);

		}
		//发送查看播放状态命令,刚进入界面查看一下播放进度
		startRefreshTranport(1000);

		// Only GETPOSITION and GETTRANSPORTINFO results change state; all other command codes are
		// just logged.
		DMC.setCallbackListener(new DMC.DMC_CallbackListener() {
			@Override
			public void callback(int command, int errorID, String data,int para, int totalTime) {
				switch (command) {
				case 0:
					DebugLog.d("dlna", "REFRESH");
					break;
				case 1:
					DebugLog.d("dlna", "OPNEURL");
					break;
				case 2:
					DebugLog.d("dlna", "PLAY");
					break;
				case 3:
					DebugLog.d("dlna", "STOP");
					break;
				case 4:
					DebugLog.d("dlna", "PAUSE");
					break;
				case 5:
					DebugLog.d("dlna", "SEEK");
					break;
				case 6:
					DebugLog.d("dlna", "GETVOLUME");
					break;
				case 7:
					DebugLog.d("dlna", "SETVOLUME");
					break;
				case 8:
					DebugLog.d("dlna", "GETPOSITON");
					DebugLog.d("dlna", "para=" + para);
					DebugLog.d("dlna", "totalTime=" + totalTime);
					// Position and duration in seconds are stored and written into the activity
					// result on every report, then handed to mHandler for display.
					Message msg = new Message();
					msg.what = MSG_WHAT_GET_POSITION;
					msg.arg1 = para;
					msg.arg2 = totalTime;
					mVideo_CurPos = para;
					mVideo_Duration = totalTime;
					setCurPosition();
					mHandler.sendMessage(msg);
					break;
				case 9:
					DebugLog.d("dlna", "GETTRANSPORTINFO");
					// Transport codes 0 and 4 show playing and 2 shows paused. Code 1 tells the
					// dongle listener 0 without touching mIsPausing; the rest are only logged.
					switch (para) {
					case 0:
						DebugLog.d("dlna", "morrow_dmc PLAYING");
						mIsPausing = false;
						mHandler.sendEmptyMessage(MSG_WHAT_STATUS_PLAYING);
						break;
					case 1:
						DebugLog.d("dlna", "STOPPED");
						mHandler.sendEmptyMessage(MSG_WHAT_STATUS_STOPPED);
						if (Utils.getPlayerDongleIsPlayingListener() != null) {
							Utils.getPlayerDongleIsPlayingListener().callback(0);
						}
						break;
					case 2:
						DebugLog.d("dlna", "PAUSED");
						mIsPausing = true;
						mHandler.sendEmptyMessage(MSG_WHAT_STATUS_PAUSED);
						break;
					case 3:
						DebugLog.d("dlna", "RECORDING");
						break;
					case 4:
						DebugLog.d("dlna", "TRANSITIONING");
						mIsPausing = false;
						mHandler.sendEmptyMessage(MSG_WHAT_STATUS_PLAYING);
						break;
					case 5:
						DebugLog.d("dlna", "NO_MEDIA");
						break;
					default:
						DebugLog.d("dlna", "UNKNOWN");
					}
					break;
				default:
					DebugLog.d("dlna", "UNKNOWN");
					break;
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
				// The hardware volume keys use the same stepping as the on-screen buttons, and the
				// event still goes on to super.
				if(m_vol >= 100){
					DMC.DMC_SetVolume(100);
				} else{
					DMC.DMC_SetVolume((m_vol += 10));
					m_vol++;
				}
			} else{
				if(m_vol <= 0) {
					DMC.DMC_SetVolume(0);
				} else {
					DMC.DMC_SetVolume((m_vol -= 10));
					m_vol--;
				}
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void quit() {//遥控器断开投屏
		// The callback is cleared first so no DMC result reaches the closing activity. Then the
		// device is stopped, the stored dongle name and title are cleared, listeners get 0, and
		// local playback resumes at mVideo_CurPos.
		DMC.setCallbackListener(null);
		DMC.DMC_Stop();
		Utils.setDongleDeviceName(null);//断开连接时清除DongleName
		Utils.setDonglePlayTitle(null);//断开连接时清除DongleTitle
		if (Utils.getPlayerDongleIsPlayingListener() != null) {
			Utils.getPlayerDongleIsPlayingListener().callback(0);
		}
		SelneRiaPlayer.getInstance().startPlay(this, mVideoTitle, Utils.getCurPlayUrl(), mVideo_CurPos, Utils.getPlayActionType(), SelneRiaPlayer.getInstance().getCompletionListener());
	}

	private void setCurPosition() {
		Intent data = new Intent();
		// The caller receives the last position in seconds and the list index it passed in.
		data.putExtra("ivmvp_video_current_duration", mVideo_CurPos);
		data.putExtra("video_list_cur_index", mCurIndex);
		setResult(RESULT_OK, data);
	}

	@Override
	protected void onResume() {
		DebugLog.d("morrow", "morrow RC onResume");
		// Only a pause caused by screen-off or Home restarts polling here; other pauses never
		// stopped it.
		if (mIsPowerOrHome) {
			startRefreshPosition(0);
			startRefreshTranport(0);
			mIsPowerOrHome = false;
		}
		super.onResume();
	}

	@Override
	protected void onRestart() {
		DebugLog.d("morrow", "morrow RC onRestart");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		DebugLog.d("morrow", "morrow RC onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		DebugLog.d("morrow", "morrow RC onStop");

		super.onStop();
	}

	@Override
	public void onBackPressed() {
		quit();
		finish();
		// quit and finish run before super, so Back always stops the device and hands playback
		// back to the local player.
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Every message code is removed so no polling tick or view update runs after destroy; the
		// Home receiver is unregistered inside a try so a failure is only logged.
		mHandler.removeMessages(MSG_WHAT_SEND_REQUEST_FOR_POSITION);
		mHandler.removeMessages(MSG_WHAT_GET_POSITION);
		mHandler.removeMessages(MSG_WHAT_STATUS_PLAYING);
		mHandler.removeMessages(MSG_WHAT_STATUS_STOPPED);
		mHandler.removeMessages(MSG_WHAT_STATUS_PAUSED);
		mHandler.removeMessages(MSG_WHAT_SEND_SEEK_REQUEST);
		mHandler.removeMessages(MSG_WHAT_SEND_REQUEST_FOR_TRANSPORT);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		mScreenObserver.stopScreenStateUpdate();

		if (homePressReceiver != null) {
			try {
				unregisterReceiver(homePressReceiver);
			} catch (Exception e) {
				DebugLog.e("morrow", "unregisterReceiver homePressReceiver failure :" + e.getCause());
			}
		}
		super.onDestroy();
	}

	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {

		// A "reason" extra equal to "homekey" is what marks a Home press among
		// close-system-dialogs broadcasts.
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
					DebugLog.i("morrow", "morrow RC press HOME key");
					stopRefreshPosition();
					stopRefreshTranport();
					mIsPowerOrHome = true;
				}
			}
		}
	};
}
