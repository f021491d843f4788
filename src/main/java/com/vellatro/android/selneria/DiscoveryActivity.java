/*
 * Discovers dongle devices on the local network and nearby hotspots whose SSID starts with the
 * dongle prefix, and lists both together. It then walks the user through joining a hotspot and
 * telling the dongle which router to use. A ViewFlipper holds four pages: the list, connection
 * progress, failure and router selection; displayWhichPage switches pages and rebinds the action
 * bar. Blocking Device calls run in AsyncTasks that post results on the UI thread. Tapping a
 * hotspot joins it, the network broadcast then sends handler message 5 to start a follow-up task,
 * and message 6 fires after 30 s as a timeout. Shared flags stop cancelled tasks from applying
 * their results.
 */
package com.vellatro.android.selneria;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellatro.android.selneria.entity.SelneriaEntity;
import com.vellatro.android.selneria.jni.APInfo;
import com.vellatro.android.selneria.jni.Device;
import com.vellatro.android.selneria.jni.DeviceInfo;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.adapters.DevicesWifiSpinerAdpter;
import com.vellatro.android.selneria.stb.adapters.SelneriaEntityAdpter;
import com.vellatro.android.selneria.util.WifiConnectMethod;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import middleware.media.pragma.DebugLog;

public class DiscoveryActivity extends Activity {
	/**
	 * Log tag passed to every DebugLog call in this class.
	 */
	private static final String TAG = "DiscoveryActivity";
	/**
	 * Timeout argument given to Device.getAPList when SearchWifiTask_In asks a found dongle for
	 * the access points it can see.
	 */
	private static final int GET_APLIST_TIMEOUT = 3;
	/**
	 * Timeout argument for Device.searchDevice in the main list search and in each
	 * SearchWifiTask_Two attempt.
	 */
	public static final int GET_DEVICE_TIMEOUT = 3;
	/**
	 * Password used with WPA when the phone joins a dongle hotspot from the list.
	 */
	protected static final String DONGLE_DEFAULT_PSW = "12345678";// Default password.
	// Set the maximum number of searches for selneria search.
	private static final int THE_MOST_SERARCH_TIMES_TWO = 3;
	// SSID prefix of the dongle hotspots.
	private static final String PROFIX_WIFI = "IVM-";
	// Automatically connect to selneria on the phone network is not available.
	private static final int AUTO_CONNECT_NOAVIABLE = -1;
	// Automatically connect to the selneria hotspot for the phone.
	private static final int AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST = 1;
	/**
	 * Set when the tapped hotspot is joined while the phone had no Wi-Fi connection; message 5
	 * then runs SearchWifiTask_Two with only the dongle SSID.
	 */
	private static final int AUTO_CONNECT_PHONE_CONNECT_TO_DONGLE = 2;
	/**
	 * Set when the Enter key submits router credentials; back from the router page then does not
	 * try to rejoin the saved router.
	 */
	private static final int AUTO_CONNECT_PHONE_CHG_WIFI = 3;
	/**
	 * Number of device searches SearchWifiTask_In makes before giving up on finding the dongle.
	 */
	private static final int THE_MOST_SERARCH_TIMES_AUTO_CONNECT_STYLE = 3;
	// Automatically connect to selneria timeout time limit, if it exceeded 30s,
	// AutoSearchTimeOut
	protected static final long TIMEOUT_SETUP = 30000;
	// Constant Definition Interface Display
	private final int DISCOVERY_MAIN_PAGE = 0;
	/**
	 * These values are passed to setDisplayedChild as ViewFlipper child indexes, so they must
	 * follow the order of pages in the layout; this one is the connection progress page.
	 */
	private final int AUTO_SEEK_RUN = 1;
	/**
	 * Failure page, whose button is set up by intialWifiSeekFailure.
	 */
	private final int AUTO_SEEK_RUN_FAILURE = 2;
	/**
	 * Page where the user picks, from the dongle's AP list, the router the dongle should join.
	 */
	private final int DISCOVERY_CONNECT_WIFI = 3;
	/**
	 * Request code for DongleSetupSettingsActivity; SearchWifiTask_Two passes the literal 3, which
	 * equals this value, so onActivityResult handles both launches the same way.
	 */
	private static final int REQUEST_DONG_SETUP = 3;

	private ViewFlipper mViewFlipper;
	private WifiManager mWifiManager;
	/**
	 * Helper built from the Wi-Fi and connectivity managers; used to test the current connection,
	 * join hotspots and rejoin the saved router.
	 */
	private WifiConnectMethod mWifiConnectMethod;
	private ListView mListView;
	/**
	 * Last device list returned by SearchWifiTask; drawDongleList merges it with the hotspot scan
	 * results.
	 */
	private List<DeviceInfo> SearchList;
	/**
	 * Entries shown in the device list; drawDongleList rebuilds this list from scratch on each
	 * call.
	 */
	private ArrayList<SelneriaEntity> mListSelneriaEntity;
	private SelneriaEntityAdpter mSelneriaEntityAdpter;
	private AlertDialog mAlertDialog;
	private ImageButton mBackK;
	private ImageButton mRefreshK;
	private TextView mCenterLab;
	private ConnectivityManager mConnManager;
	/**
	 * Which auto-connect path is running. Message 5 reads it to pick the follow-up task. onResume,
	 * checkOpenWifi, SearchInWiFi and the main, failure and router pages reset it.
	 */
	private int mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
	/**
	 * Set in onPause so that onResume checks Wi-Fi only when returning from the background, not on
	 * the first start.
	 */
	private boolean onPause;
	/**
	 * Set true by the back key to make a pending SearchWifiTask_Two skip both its search and its
	 * result; loadingtoSetup clears it before a new run.
	 */
	private boolean flag_search_wifitask_two = false;
	/**
	 * Same cancel flag for SearchWifiTask_In, cleared by the two-argument loadingtoSetup.
	 */
	public boolean flag_searchwifitaskin_task = false;
	private CheckBox mdisplay_psw_chk;
	/**
	 * IP address of the dongle found by SearchWifiTask_In; dongleConnectWiFihostFun sends it to
	 * networkSetup.
	 */
	private String strip;
	private ArrayList<APInfo> mAplist;
	/**
	 * Router chosen on the router page. SearchWifiTask_In sets it when the saved router is in the
	 * AP list, and the spinner sets it on selection. The password watcher and
	 * dongleConnectWiFihostFun read it.
	 */
	private APInfo selectApinfo;
	private Spinner mSpinerWifiName;
	private EditText mPSWEdit;
	private LinearLayout mProsessLinearLayout;
	private Button mConnectBtn;
	/**
	 * Becomes true once the timeout has been handled, the AP list has arrived or back was pressed;
	 * message 6 acts only while it is false, so the failure page is shown at most once per
	 * attempt.
	 */
	private boolean myflagzb = false;
	/**
	 * Router SSID to preselect in the spinner when the router page opens.
	 */
	private String preSetwantChgSSID;
	/**
	 * SSID of the network the phone was on before it switched to a dongle hotspot; back and
	 * failure paths pass it to checkAndToasetMessage to rejoin it.
	 */
	private String bakRouterssid;
	/**
	 * SSID of the dongle hotspot the user tapped; it is also the device name looked up after
	 * joining.
	 */
	private String ssiditembak;

	/**
	 * Shared Universal Image Loader instance used to load the main-page background images.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private ViewGroup mLayoutDevieceListLayout;
	private ViewGroup mDeviceConnectSucess;
	private ViewGroup mDeviceNoConnect;
	private ViewGroup mNoDevicesMainLayout;
	private ViewGroup mMainPageSearchLayout;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				displayWhichPage(DISCOVERY_MAIN_PAGE);
				break;
			case 4:
				drawDongleList();
				break;
			case 5:
				DebugLog.d(TAG, "mHandle 5 =" + mAutoConnectStatus);
				// The phone was on another network, so both SSIDs are needed; SearchWifiTask_In
				// finds the dongle and fetches its AP list.
				if (mAutoConnectStatus == AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST) {
					DebugLog.d(TAG, "bakRouterssid=" + bakRouterssid
							+ " ssiditembak=" + ssiditembak);
					if (bakRouterssid != null && ssiditembak != null) {
						loadingtoSetup(bakRouterssid, ssiditembak);
					}

				} else if (mAutoConnectStatus == AUTO_CONNECT_PHONE_CONNECT_TO_DONGLE) {
					// The phone had no earlier network, so only the dongle is looked up and its
					// setup activity opened.
					if (ssiditembak != null) {
						loadingtoSetup(ssiditembak);
					}
				}
				break;
			case 6:
				// The guard makes the timeout a no-op once results arrived or back was pressed,
				// since those paths set myflagzb.
				if (!myflagzb) {
					DebugLog.d(TAG, "mHandle  auto connect is timeout  to 6");
					myflagzb = true;
					// Tries to rejoin the saved router before showing the failure page.
					if (bakRouterssid != null) {
						checkAndToasetMessage(bakRouterssid);
						mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
					}
					displayWhichPage(AUTO_SEEK_RUN_FAILURE);
					intialWifiSeekFailure();
					// Cleared so that a late CONNECTED broadcast no longer sends message 5 after
					// the attempt has failed.
					toSetupWifiFlag = false;
					DebugLog.d(TAG, "failure in auto connect");
				}
				break;
			case 7:
				// After the dongle change wait, returns to the list and searches, unless back
				// already cancelled the change and did that itself.
				if (!flag_DongleChangeWifiTask_task) {
					displayWhichPage(DISCOVERY_MAIN_PAGE);
					SearchInWiFi();
				}
				// falls through to restart the device search
			case 8:
				if (mListView != null) {
					mListView.setVisibility(View.GONE);
				}
				// Both 7 and 8 end here, so the list stays hidden until the new search finishes.
				new SearchWifiTask().execute(GET_DEVICE_TIMEOUT);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Path for a phone that had no previous Wi-Fi: shows the progress page and clears the cancel
	 * flag, so an earlier back press does not stop this run.
	 */
	public void loadingtoSetup(String ssiditembak) {
		displayWhichPage(AUTO_SEEK_RUN);
		flag_search_wifitask_two = false;
		SearchWifiTask_Two task = new SearchWifiTask_Two();
		task.execute(ssiditembak);
	}

	/**
	 * Path for a phone that was on a router: the router SSID is checked against the dongle's AP
	 * list to preselect it.
	 */
	public void loadingtoSetup(String bakRouterssid, String ssiditembak) {
		displayWhichPage(AUTO_SEEK_RUN);
		flag_searchwifitaskin_task = false;
		SearchWifiTask_In task = new SearchWifiTask_In();
		task.execute(bakRouterssid, ssiditembak);
	}

	/**
	 * Starts the frame animation drawn by the progress image; the cast requires that image to hold
	 * an AnimationDrawable.
	 */
	private void cycleDraw() {
		ImageView iv = (ImageView) findViewById(R.id.smit_wifi_loading);
		AnimationDrawable animation = (AnimationDrawable) iv.getDrawable();
		if (animation != null) {
			animation.start();
		}
	}

	/**
	 * Spins the two main-page rings with separate rotate animations while a search runs.
	 */
	private void cycleDrawInMain() {
		ImageView ivUp = (ImageView) findViewById(R.id.smit_main_cycle_to_draw_up);
		ImageView ivDown = (ImageView) findViewById(R.id.smit_main_cycle_to_draw);
		Animation upAnimation = AnimationUtils.loadAnimation(this,
				R.animator.rotate);
		Animation downAnimation = AnimationUtils.loadAnimation(this,
				R.animator.rotatezz);
		if (ivUp != null && ivDown != null) {
			ivUp.setAnimation(upAnimation);
			ivDown.setAnimation(downAnimation);
			upAnimation.start();
			downAnimation.start();
		}
	}

	/**
	 * Sets the progress caption on the auto-connect page.
	 */
	private void drawcycleInfotext(String str, int status) {
		TextView tv = (TextView) findViewById(R.id.progress_text);
		if (tv != null) {
			if (status == 1) {
				tv.setText(getString(R.string.smit_searchring_net_work_ni));
			} else {
				tv.setText(getString(R.string.smit_searchring_net_work_ni));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_activity);
		initialComponent();
		registerMyReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Here to reset the mAutoConnectStatus value, run in the APP background
		// are in this state
		mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
		if (onPause) {
			checkOpenWifi();
			onPause = false;
		}
	}

	@Override
	protected void onPause() {
		onPause = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerMyReceiver in onCreate; the dialog is dismissed so it does not
		// outlive the window.
		unregisterReceiver(mBroadcastReceiver);
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * onReceive acts only on NETWORK_STATE_CHANGED_ACTION; the other registered actions reach it
	 * but fall through.
	 */
	private void registerMyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(ACTION_REVICE_DONGLE_DEVICEINFO);
		registerReceiver(mBroadcastReceiver, intentFilter);
	}

	/**
	 * The action bar views must be found before refershActionBar binds their listeners. The
	 * main-page layouts must be found before SearchInWiFi, because SearchWifiTask.onPreExecute
	 * changes their visibility.
	 */
	private void initialComponent() {
		mViewFlipper = (ViewFlipper) findViewById(R.id.discorvery_activity_view_flipper);
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mConnManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mWifiConnectMethod = new WifiConnectMethod(mWifiManager, mConnManager);
		mListView = (ListView) findViewById(R.id.dongle_device_list);
		mBackK = (ImageButton) findViewById(R.id.setting_dongle_actionbar_left_btn);
		mCenterLab = (TextView) findViewById(R.id.setting_dongle_actionbar_center_lab);
		mRefreshK = (ImageButton) findViewById(R.id.setting_dongle_actionbar_right_btn);
		mViewFlipper.setDisplayedChild(DISCOVERY_MAIN_PAGE);
		refershActionBar(DISCOVERY_MAIN_PAGE);
		mListView = (ListView) findViewById(R.id.dongle_device_list);
		mLayoutDevieceListLayout = (ViewGroup) findViewById(R.id.devices_list_content_layout);
		mDeviceConnectSucess = (ViewGroup) findViewById(R.id.smit_have_devices_connect_sucess);
		mDeviceNoConnect = (ViewGroup) findViewById(R.id.smit_have_devices_connect_failure);
		mMainPageSearchLayout = (ViewGroup) findViewById(R.id.smit_process_dra_zb_in_main);
		mMainPageSearchLayout.setVisibility(View.GONE);
		ImageView ivBg = (ImageView) findViewById(R.id.smit_main_cycle_bg);
		imageLoader.displayImage("drawable://2130837816",ivBg);
		ImageView ivConectSucess = (ImageView) findViewById(R.id.smit_have_connect_sucess);
		imageLoader.displayImage("drawable://2130837812",ivConectSucess);
		ImageView ivJustHavedongle = (ImageView) findViewById(R.id.just_have_dongle);
		imageLoader.displayImage("drawable://2130837813",ivJustHavedongle);
		mNoDevicesMainLayout = (ViewGroup) findViewById(R.id.smit_zb_viewstub_scannded_no_devices);
		mNoDevicesMainLayout.setVisibility(View.GONE);
		SearchInWiFi();
	}

	private void SearchDongleDevice() {
		new SearchWifiTask().execute(GET_DEVICE_TIMEOUT);
	}

	/**
	 * Hides the device list and the connected or not-connected panels and shows the searching
	 * animation area.
	 */
	private void displayMainSearchPage() {
		mLayoutDevieceListLayout.setVisibility(View.GONE);
		mDeviceConnectSucess.setVisibility(View.GONE);
		mDeviceNoConnect.setVisibility(View.GONE);
		if (mListView != null) {
			mListView.setVisibility(View.GONE);
		}
		if (mLayoutDevieceListLayout != null) {
			mLayoutDevieceListLayout.setVisibility(View.GONE);
		}
		if (mMainPageSearchLayout != null) {
			mMainPageSearchLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike SearchInWiFi, this only prompts when Wi-Fi is off and starts no search.
	 */
	private void checkOpenWifi(){
		mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
		int wifeState = mWifiManager.getWifiState();
		if (wifeState != WifiManager.WIFI_STATE_ENABLED
				&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
			searchWifiNeedtoOpen();
		}
	}
	/**
	 * First, determine the state of wifi, if not open, to remind users to open.
	 * If opened, search device
	 */
	private void SearchInWiFi() {
		mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
		int wifeState = mWifiManager.getWifiState();
		if (wifeState != WifiManager.WIFI_STATE_ENABLED
				&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
			searchWifiNeedtoOpen();
		} else if (wifeState == WifiManager.WIFI_STATE_ENABLED) {
			SearchDongleDevice();
		}
	}

	/**
	 * A prompt box asking the user to turn on Wi-Fi
	 */
	private void searchWifiNeedtoOpen() {
		// Builds a new dialog only when none is showing, so repeated calls do not stack prompts.
		if (mAlertDialog == null || !mAlertDialog.isShowing()) {
			mAlertDialog = new AlertDialog.Builder(DiscoveryActivity.this)
					.setTitle(R.string.pls_open_wifi_lable)
					.setMessage(R.string.pls_open_wifi_msg)
					.setPositiveButton(R.string.confirm_yes_z,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mWifiManager.setWifiEnabled(true);
									Toast.makeText(DiscoveryActivity.this,
											R.string.smit_opening_wifi_script,
											Toast.LENGTH_SHORT).show();
									// Any pending search is removed first, so repeated
									// confirmations queue only one. The search runs 3.3 s later to
									// give Wi-Fi time to come up.
									mHandler.removeMessages(8);
									if(mListView != null){
										mListView.setEnabled(false);
									}
									mHandler.sendEmptyMessageDelayed(8, 3300);
									mAlertDialog.dismiss();
								}
							})
					.setCancelable(false).setOnCancelListener(null).show();
		}
	}

	/**
	 * Takes the search timeout. onPreExecute switches the UI into searching mode, doInBackground
	 * runs the blocking Device search, and onPostExecute restores the controls and redraws the
	 * list.
	 */
	public class SearchWifiTask extends AsyncTask<Integer, Void, List<DeviceInfo>> {
		List<DeviceInfo> list = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			displayMainSearchPage();
			if (mListSelneriaEntity != null && mSelneriaEntityAdpter != null) {
				mSelneriaEntityAdpter.notifyDataSetChanged();
				mListView.setEnabled(false);
			}
			if (mWifiManager != null) {
				// Asks for a fresh hotspot scan so that getScanResults in drawDongleList can list
				// nearby dongle hotspots.
				mWifiManager.startScan();
			}
			// Refresh is disabled during the search, but only while the main page is shown.
			if (mRefreshK != null && mViewFlipper != null
					&& mViewFlipper.getDisplayedChild() == DISCOVERY_MAIN_PAGE) {
				mRefreshK.setEnabled(false);
			}
			mainPageSearchShow();
		}

		@Override
		protected List<DeviceInfo> doInBackground(Integer... para) {
			DebugLog.d(TAG, "SearchWifiTask doInBackground " + para[0]);
			// A new Device is used for each search; searchDevice waits up to the given timeout
			// before getDeviceInfo reads what was found.
			Device device = new Device();
			device.searchDevice(para[0]);
			list = device.getDeviceInfo();
			return list;
		}

		@Override
		protected void onPostExecute(List<DeviceInfo> result) {
			for (DeviceInfo info : result) {
				DebugLog.d(TAG, "SearchWifiTask onPostExecute"+ info.getDevicename());
			}
			mainPageSearchComponentHide();
			if (mRefreshK != null && mViewFlipper != null
					&& mViewFlipper.getDisplayedChild() == DISCOVERY_MAIN_PAGE) {
				mRefreshK.setEnabled(true);
			}
			if(mListView != null){
				mListView.setEnabled(true);
				mListView.setVisibility(View.VISIBLE);
			}
			WiFiListViewRedraw(result);
		}

		private void mainPageSearchShow() {
			if (mMainPageSearchLayout != null) {
				mMainPageSearchLayout.setVisibility(View.VISIBLE);
			}
			if (mLayoutDevieceListLayout != null) {
				mLayoutDevieceListLayout.setVisibility(View.GONE);
			}
			if (mNoDevicesMainLayout != null) {
				mNoDevicesMainLayout.setVisibility(View.GONE);
			}
			cycleDrawInMain();
		}

		private void mainPageSearchComponentHide() {
			if (mMainPageSearchLayout != null) {
				mMainPageSearchLayout.setVisibility(View.GONE);
			}
		}

	}
	private List<ScanResult> listWifi;
	/**
	 * The new results are stored and drawn only if Wi-Fi is still enabled; otherwise a toast is
	 * shown and the displayed list is left as it was.
	 */
	private void WiFiListViewRedraw(List<DeviceInfo> result) {
		if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			SearchList = result;
			drawDongleList();
		} else {
			Toast.makeText(DiscoveryActivity.this, R.string.ft_pls_open_wifi_tips, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the list in this order: each found device (state 2 if its Wi-Fi field is non-empty,
	 * otherwise 3), then each prefixed hotspot whose SSID matches no device name (state 1).
	 * Example: devices IVM-A with Wi-Fi Home and scans IVM-A and IVM-B give IVM-A state 2 and
	 * IVM-B state 1.
	 */
	private void drawDongleList() {
		boolean connected = false;
		ArrayList<String> listString = new ArrayList<String>();
		listWifi = mWifiManager.getScanResults();
		mListSelneriaEntity = new ArrayList<SelneriaEntity>();
		ArrayList<ScanResult> profixWiFiScanList = new ArrayList<ScanResult>();
		if (SearchList != null && SearchList.size() != 0) {
			for (DeviceInfo info : SearchList) {
				if (!info.getWifi().equals("")) {
					mListSelneriaEntity.add(new SelneriaEntity(info.getDevicename(),2, info.getIPaddress(),info,this));
					listString.add(info.getDevicename());		
					// Any device reporting a Wi-Fi network makes the status panel show the
					// connected state.
					connected = true;
				} else {
					mListSelneriaEntity.add(new SelneriaEntity(info.getDevicename(),3, info.getIPaddress(),info,this));
					listString.add(info.getDevicename());
				}

			}
		}
		if (listWifi != null) {
			for (ScanResult result : listWifi) {
				// Only hotspots whose SSID starts with the dongle prefix are kept.
				if (result.SSID.startsWith(PROFIX_WIFI)) {
					DebugLog.d(TAG, "SearchWiFiandDraw +result.SSID= " + result.SSID);
					profixWiFiScanList.add(result);
				}
			}
		}
		// A hotspot is skipped if a found device has the same name, so a dongle is listed once.
		if (listString != null && listString.size() != 0) {
			for (ScanResult result : profixWiFiScanList) {
				boolean addflag = true;
				for (String string : listString) {
					if (string.equals(result.SSID)) {
						addflag = false;
					}
				}
				if (addflag) {
					mListSelneriaEntity.add(new SelneriaEntity(result.SSID,1, result,this));
				}
			}
		} else {
			// No devices were found, so every prefixed hotspot is listed.
			for (ScanResult reslut : profixWiFiScanList) {
				mListSelneriaEntity.add(new SelneriaEntity(reslut.SSID,1, reslut,this));
			}
		}
		// A new adapter and click listener are set on every redraw.
		mSelneriaEntityAdpter = new SelneriaEntityAdpter(this, mListSelneriaEntity);
		mListView.setAdapter(mSelneriaEntityAdpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adpater, View container,
					int position, long id) {
				int wifeState = mWifiManager.getWifiState();
				if (wifeState != WifiManager.WIFI_STATE_ENABLED
						&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
					searchWifiNeedtoOpen();
				} else {
					SelneriaEntity entity = (SelneriaEntity) adpater.getItemAtPosition(position);
					Intent intent = new Intent();
					intent.putExtra("intent_entity_status", entity.getState());
					intent.putExtra("intent_ssid", entity.getmSSID());
					// States 2 and 3 are devices already reachable on the network, so their
					// addresses go straight to the settings activity; only non-null values are
					// added as extras.
					if (entity.getState() == 2|| entity.getState() == 3) {
						String ipAddress = entity.getIpAddress();
						String gate_way = entity.getDeviceinfo().getGW();
						String mac_address = entity.getDeviceinfo().getMAC();
						String dns_address = entity.getDeviceinfo().getDNS();
						String in_wifi_net = entity.getDeviceinfo().getWifi();
						if (ipAddress != null) {
							intent.putExtra("intent_entity_ipaddress",entity.getIpAddress());
						}
						if (gate_way != null) {
							intent.putExtra("intent_gate_way", gate_way);
						}
						if (mac_address != null) {
							intent.putExtra("intent_mac_address", mac_address);
						}
						if (dns_address != null) {
							intent.putExtra("intent_dns_address", dns_address);
						}
						if(in_wifi_net != null){
							intent.putExtra("in_wifi_net", in_wifi_net);
						}
						intent.setClass(DiscoveryActivity.this,DongleSetupSettingsActivity.class);
						startActivityForResult(intent, REQUEST_DONG_SETUP);
					} else if (entity.getState() == 1) {
						// State 1 is a hotspot only, so the phone must join it before the dongle
						// can be reached.
						ssiditembak = entity.getmSSID();
						// If the phone is on a network, that SSID is kept as the router to restore
						// later, unless it is itself a dongle hotspot.
						if (mWifiConnectMethod != null && mWifiConnectMethod.isWifiConnect()) {
							String temp = mWifiManager.getConnectionInfo().getSSID();
							DebugLog.d(TAG, "temp1=" + temp);
							String temp1;
							// getSSID may wrap the name in double quotes, e.g. "Home" in quotes
							// becomes Home; unquoted names are used as is.
							if (temp.charAt(0) == '"') {
								temp1 = temp.substring(1, temp.length() - 1);
							} else {
								temp1 = temp;
							}
							if (!temp1.startsWith(PROFIX_WIFI)) {
								bakRouterssid = temp1;
								mAutoConnectStatus = AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST;
							}
							mAutoConnectStatus = AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST;
						} else {
							ssiditembak = entity.getmSSID();
							mAutoConnectStatus = AUTO_CONNECT_PHONE_CONNECT_TO_DONGLE;
						}

						// On success this shows the progress page and sets toSetupWifiFlag, so
						// that the next CONNECTED broadcast sends message 5. It also replaces any
						// pending 30 s timeout with a new one.
						if (mWifiConnectMethod.Connect(ssiditembak,DONGLE_DEFAULT_PSW, WifiConnectMethod.WifiCipherType.WIFICIPHER_WPA)) {
							displayWhichPage(AUTO_SEEK_RUN);
							cycleDraw();
							drawcycleInfotext(ssiditembak,AUTO_CONNECT_PHONE_CONNECT_TO_WIFIHONST);
							toSetupWifiFlag = true;
							myflagzb = false;
							mHandler.removeMessages(6);
							mHandler.sendEmptyMessageDelayed(6, TIMEOUT_SETUP);
						} else {
							// The failure toast depends on whether the phone currently has a Wi-Fi
							// connection.
							if (!mWifiConnectMethod.isWifiConnect()) {
								Toast.makeText(getApplication(),R.string.smit_pls_opening_wifi_script,Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplication(),R.string.smit_pls_connetc_z_wifi_script,Toast.LENGTH_SHORT).show();
							}
						}
					}

				}
			}
		});
		// An empty list shows the no-device page; otherwise the list and the connected or
		// not-connected panel are shown.
		if (mSelneriaEntityAdpter.getCount() == 0) {
			DisplayNoDeviceMainpage();
		} else {
			mMainPageSearchLayout.setVisibility(View.GONE);
			mNoDevicesMainLayout.setVisibility(View.GONE);
			mLayoutDevieceListLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			hasDevicesConnectAndDisplay(connected);
		}
	}

	private void DisplayNoDeviceMainpage() {
		mLayoutDevieceListLayout.setVisibility(View.GONE);
		mDeviceConnectSucess.setVisibility(View.GONE);
		mDeviceNoConnect.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mMainPageSearchLayout.setVisibility(View.GONE);
		mNoDevicesMainLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Acts only on a real page change, so refershActionBar and its status reset do not run when
	 * the page stays the same.
	 */
	private void displayWhichPage(int page) {
		if (mViewFlipper.getDisplayedChild() != page) {
			mViewFlipper.setDisplayedChild(page);
			refershActionBar(page);
		}
	}

	/**
	 * The status is reset on every page except the progress page, where the auto-connect path is
	 * still running.
	 */
	private void refershActionBar(int page) {
		if (page == DISCOVERY_MAIN_PAGE) {
			mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
			localActionMainBarRefresh();
		} else if (page == AUTO_SEEK_RUN) {
			localActionBarRefresh();
		} else if (page == AUTO_SEEK_RUN_FAILURE) {
			mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
			localActionBarRefresh();
		} else if (page == DISCOVERY_CONNECT_WIFI) {
			mAutoConnectStatus = AUTO_CONNECT_NOAVIABLE;
			localActionBarRefresh();
		}
	}

	/**
	 * Sets the page directly, without going through displayWhichPage, and then binds the main-page
	 * action bar.
	 */
	private void intialMainPageActionBar() {
		if (mViewFlipper != null) {
			mViewFlipper.setDisplayedChild(DISCOVERY_MAIN_PAGE);
		}
		localActionMainBarRefresh();
	}

	/**
	 * On the main page, refresh starts a new search (or the Wi-Fi prompt) and back closes the
	 * activity.
	 */
	private void localActionMainBarRefresh() {
		if (mRefreshK.getVisibility() != View.VISIBLE) {
			mRefreshK.setVisibility(View.VISIBLE);
		}
		mCenterLab.setText(R.string.smit_device_dongle_lab);
		mRefreshK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int wifeState = mWifiManager.getWifiState();
				if (wifeState != WifiManager.WIFI_STATE_ENABLED
						&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
					searchWifiNeedtoOpen();
				} else {
					new SearchWifiTask().execute(GET_DEVICE_TIMEOUT);
				}
			}
		});
		mBackK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Reads the displayed child, so it must run after the page has been set, as displayWhichPage
	 * does.
	 */
	private void localActionBarRefresh() {
		if (mViewFlipper != null) {
			if (mViewFlipper.getDisplayedChild() != DISCOVERY_MAIN_PAGE) {
				mRefreshK.setVisibility(View.GONE);
				mCenterLab.setText(R.string.smit_connect_wifi_lab);
			} else {
				mCenterLab.setText(R.string.smit_device_dongle_lab);
				mRefreshK.setVisibility(View.VISIBLE);
				mRefreshK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int wifeState = mWifiManager.getWifiState();
						if (wifeState != WifiManager.WIFI_STATE_ENABLED
								&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
							searchWifiNeedtoOpen();
						} else {
							new SearchWifiTask()
							.execute(GET_DEVICE_TIMEOUT);
						}
					}
				});
			}
			// Mirrors onBackPressed so that the action bar arrow and the hardware key behave the
			// same on every page.
			mBackK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mViewFlipper != null) {
						// Cancels the timeout and both follow-up tasks before returning to the
						// list.
						if (mViewFlipper.getDisplayedChild() == AUTO_SEEK_RUN) {
							mHandler.removeMessages(6);
							myflagzb = true;
							toSetupWifiFlag = false;
							flag_searchwifitaskin_task = true;
							flag_search_wifitask_two = true;
							if (bakRouterssid != null) {
								checkAndToasetMessage(bakRouterssid);
							}
							intialMainPageActionBar();
							SearchInWiFi();
						} else if (mViewFlipper.getDisplayedChild() == DISCOVERY_CONNECT_WIFI) {
							flag_DongleChangeWifiTask_task = true;
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							if (mPSWEdit != null) {
								imm.hideSoftInputFromWindow(mPSWEdit.getWindowToken(), 0);
							}
							if (mAutoConnectStatus != AUTO_CONNECT_PHONE_CHG_WIFI && bakRouterssid != null) {
								checkAndToasetMessage(bakRouterssid);
							}
							intialMainPageActionBar();
							SearchInWiFi();
						} else if (mViewFlipper.getDisplayedChild() == AUTO_SEEK_RUN_FAILURE) {
							if (bakRouterssid != null) {
								checkAndToasetMessage(bakRouterssid);
							}
							intialMainPageActionBar();
							SearchInWiFi();
						} else if (mViewFlipper.getDisplayedChild() == DISCOVERY_MAIN_PAGE) {
							finish();
						}
					}
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		if (mViewFlipper != null) {
			if (mViewFlipper.getDisplayedChild() == AUTO_SEEK_RUN) {
				mHandler.removeMessages(6);
				myflagzb = true;
				flag_searchwifitaskin_task = true;
				flag_search_wifitask_two = true;
				toSetupWifiFlag = false;
				if (bakRouterssid != null) {
					checkAndToasetMessage(bakRouterssid);
				}
				intialMainPageActionBar();
				SearchInWiFi();
			} else if (mViewFlipper.getDisplayedChild() == DISCOVERY_CONNECT_WIFI) {
				flag_DongleChangeWifiTask_task = true;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (mPSWEdit != null) {
					imm.hideSoftInputFromWindow(mPSWEdit.getWindowToken(), 0);
				}
				if (mAutoConnectStatus != AUTO_CONNECT_PHONE_CHG_WIFI
						&& bakRouterssid != null) {
					checkAndToasetMessage(bakRouterssid);
				}
				intialMainPageActionBar();
				SearchInWiFi();
			} else if (mViewFlipper.getDisplayedChild() == AUTO_SEEK_RUN_FAILURE) {
				if (bakRouterssid != null) {
					checkAndToasetMessage(bakRouterssid);
				}
				intialMainPageActionBar();
				SearchInWiFi();
			} else if (mViewFlipper.getDisplayedChild() == DISCOVERY_MAIN_PAGE) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_DONG_SETUP:
			if (resultCode == -1) {
				displayWhichPage(DISCOVERY_MAIN_PAGE);
				SearchInWiFi();
			} else if(resultCode == 0){
				displayWhichPage(DISCOVERY_MAIN_PAGE);
			}else{
				displayWhichPage(DISCOVERY_MAIN_PAGE);
				SearchInWiFi();
			}
		default:
			break;
		}

	}
	/**
	 * Set when a hotspot join is requested; the first CONNECTED broadcast consumes it and sends
	 * message 5.
	 */
	private boolean toSetupWifiFlag = false;
	private static final String ACTION_REVICE_DONGLE_DEVICEINFO = "receiverDeviceInfoFromDongle";
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@TargetApi(11)
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				Parcelable parcelableExtra = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
						WifiInfo info = mWifiManager.getConnectionInfo();
						DebugLog.d(TAG," BroadcastReceiver now connect to the = " + info.getSSID());
						// The flag is one-shot, so later connections do not restart the setup
						// flow.
						if (toSetupWifiFlag == true) {
							DebugLog.d(TAG,"BroadcastReceiver toSetupWifiFlag  want conncet ssiditembak=  "+ ssiditembak);
							mHandler.sendEmptyMessage(5);
							toSetupWifiFlag = false;
						} else {
							// Otherwise, any new connection while the list is shown restarts the
							// search; removing queued 8s first collapses repeated broadcasts into
							// one search.
							if (mViewFlipper != null && mViewFlipper.getDisplayedChild()==DISCOVERY_MAIN_PAGE) {
								mHandler.removeMessages(8);
								mHandler.sendEmptyMessage(8);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * The View parameter matches the signature Android requires for a layout onClick handler.
	 */
	public void actionbarBackPress(View view) {
		finish();
	}

	/**
	 * Relabels the failure button and makes it return to the list with a fresh search.
	 */
	private void intialWifiSeekFailure() {

		Button btn = (Button) findViewById(R.id.smit_search_failed_search_again);
		btn.setText(R.string.smit_seek_failure_back);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				displayWhichPage(DISCOVERY_MAIN_PAGE);
				SearchInWiFi();
			}
		});
	}

	/**
	 * Sets up the router page views and listeners; it must run before refreshPageThreeComponent,
	 * which uses the views found here.
	 */
	private void intialPageThreeComponent() {
		mProsessLinearLayout = (LinearLayout) findViewById(R.id.smit_connect_progress_layout);
		mdisplay_psw_chk = (CheckBox) findViewById(R.id.cb_dsp_main);
		mSpinerWifiName = (Spinner) findViewById(R.id.connect_wifi_spinner);
		mPSWEdit = (EditText) findViewById(R.id.connect_editText1);
		mdisplay_psw_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Switches between plain and masked password text and keeps the cursor at the end.
				if (mPSWEdit != null) {
					if (isChecked) {
						mPSWEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						if (mPSWEdit.getText() != null) {
							mPSWEdit.setSelection(mPSWEdit.getText().length());
						}
					} else {
						mPSWEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
						if (mPSWEdit.getText() != null) {
							mPSWEdit.setSelection(mPSWEdit.getText().length());
						}
					}
				}
			}
		});
		mConnectBtn = (Button) findViewById(R.id.connect_btn);
		// Connect stays disabled until the password watcher or an open network enables it.
		mConnectBtn.setEnabled(false);
		mPSWEdit.setFocusable(true);
		mPSWEdit.requestFocus();
		mPSWEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled when the length exceeds allow. Security 2 needs at least 8
				// characters: 7 keep it disabled and 8 enable it. Other types need at least 1.
				int allow = 0;
				// Security type 2 needs a password of at least 8 characters
				if (selectApinfo.getsecurity() == 2) {
					allow = 7;
				} else if (selectApinfo.getsecurity() == 1
						|| selectApinfo.getsecurity() == 3) {
					allow = 0;
				}
				if (s.length() > allow) {
					mConnectBtn.setEnabled(true);
				} else {
					mConnectBtn.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mPSWEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter submits only when Connect is enabled; returning false leaves the key to
				// normal handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (mConnectBtn.isEnabled()) {
						mAutoConnectStatus = AUTO_CONNECT_PHONE_CHG_WIFI;
						dongleConnectWiFihostFun();
					}
				}
				return false;
			}
		});
		connectWifiPageComeToNomal();
	}

	/**
	 * Fills the spinner with the dongle's AP list and preselects the saved router; if several
	 * entries match, the last one wins. Security 0 hides the password fields and enables Connect
	 * at once.
	 */
	private void refreshPageThreeComponent(ArrayList<APInfo> list) {
		mAplist = list;
		if (mAplist != null && mAplist.size() != 0) {
			DevicesWifiSpinerAdpter adpter = new DevicesWifiSpinerAdpter(this,mAplist);
			int preset = 0;
			if (preSetwantChgSSID != null) {
				for (int index = 0; index < mAplist.size(); index++) {
					if (preSetwantChgSSID.equals(mAplist.get(index).getSSID())) {
						preset = index;
					}
				}
			}
			mSpinerWifiName.setAdapter(adpter);
			mSpinerWifiName.setSelection(preset);
			if (mAplist.get(preset).getsecurity() == 0) {
				mPSWEdit.setVisibility(View.GONE);
				mdisplay_psw_chk.setVisibility(View.GONE);
				mConnectBtn.setEnabled(true);
			} else {
				mPSWEdit.setVisibility(View.VISIBLE);
				mdisplay_psw_chk.setVisibility(View.VISIBLE);
			}

			mSpinerWifiName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> adapter, View contain,
						int arg2, long postion) {
					DebugLog.d(TAG, "onItemSelected....." + postion);
					// The item is fetched with the id argument used as the adapter index.
					APInfo info = (APInfo) (((Adapter) adapter.getAdapter()).getItem((int) postion));
					if (info.getsecurity() == 0) {
						mPSWEdit.setVisibility(View.GONE);
						mdisplay_psw_chk.setVisibility(View.GONE);
						mConnectBtn.setEnabled(true);
					} else {
						mPSWEdit.setVisibility(View.VISIBLE);
						mPSWEdit.setText("");
						mdisplay_psw_chk.setVisibility(View.VISIBLE);
					}
					selectApinfo = info;
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
			});
		}
		// Touching the spinner hides the soft keyboard; returning false lets the spinner still
		// open.
		mSpinerWifiName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Get the input method manager
					if (DiscoveryActivity.this.getCurrentFocus() != null && DiscoveryActivity.this.getCurrentFocus().getWindowToken() != null) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hide the soft keyboard
						imm.hideSoftInputFromWindow(DiscoveryActivity.this.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				return false;
			}
		});
		mConnectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dongleConnectWiFihostFun();
			}
		});
	}

	/**
	 * Shows progress and locks the inputs, then sends the dongle IP, router SSID, password (empty
	 * for security 0) and security type to DongleChangeWifiTask. If no router is selected, only
	 * the progress view appears.
	 */
	private void dongleConnectWiFihostFun() {
		findViewById(R.id.smit_connect_progress_layout).setVisibility(View.VISIBLE);
		if (selectApinfo != null) {
			mSpinerWifiName.setEnabled(false);
			mPSWEdit.setEnabled(false);
			mConnectBtn.setEnabled(false);
			flag_DongleChangeWifiTask_task = false;
			DebugLog.d(TAG, "WL_SECURITY_WPA   strip=" + strip + "=ssid="
					+ selectApinfo.getSSID());
			String str_tmp = null;
			if (selectApinfo.getsecurity() == 0) {
				str_tmp = "";
			} else {
				str_tmp = mPSWEdit.getText().toString();
			}
			DongleChangeWifiTask dongleChangeTask = new DongleChangeWifiTask(this);
			dongleChangeTask.execute(strip, selectApinfo.getSSID(), str_tmp,selectApinfo.getsecurity());
		}
	}
	/**
	 * Set true by back on the router page to stop a pending DongleChangeWifiTask and its follow-up
	 * message 7.
	 */
	private boolean flag_DongleChangeWifiTask_task = false;
	/**
	 * Delay in milliseconds before message 7 returns to the list after a router change.
	 */
	private static final int DONGLE_CHG_WIFI_WATIITING_TIME=21000;
	/**
	 * Parameters in order: dongle IP, router SSID, password, and security as an Integer.
	 */
	private class DongleChangeWifiTask extends AsyncTask<Object, Void, Void> {
		String ssid = null;
		String psw = null;
		int sec;
		/**
		 * Weak reference so onPostExecute can skip its work once the activity is finishing or
		 * gone.
		 */
		private WeakReference<DiscoveryActivity> mRef;
		
		public DongleChangeWifiTask(DiscoveryActivity act){
			mRef = new WeakReference<DiscoveryActivity>(act);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			if (!flag_DongleChangeWifiTask_task) {
				DebugLog.d(TAG, "ip=" + params[0] + "=ssid="+ selectApinfo.getSSID());
				ssid = (String) params[1];
				psw = (String) params[2];
				sec = (Integer) params[3];
				Device device = new Device();
				// Tells the dongle at the given IP to join the chosen router with these
				// credentials.
				device.networkSetup((String) params[0], (String) params[1],
						(String) params[2], sec);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DiscoveryActivity act = mRef.get();
			if(act != null && !act.isFinishing()){	
				ConnectivityManager con = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				WifiManager wifiManager= (WifiManager)getSystemService(Context.WIFI_SERVICE);
				WifiConnectMethod method = new WifiConnectMethod(wifiManager, con);
				// The phone then joins the same router, so the dongle can be found there by the
				// search that message 7 starts.
				method.wifiConnect(ssid, psw, sec);
				if (!flag_DongleChangeWifiTask_task) {
					mHandler.sendEmptyMessageDelayed(7, DONGLE_CHG_WIFI_WATIITING_TIME);
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Re-enables the router inputs, clears the password and hides the progress view.
	 */
	private void connectWifiPageComeToNomal() {
		if (mSpinerWifiName != null) {
			mSpinerWifiName.setEnabled(true);
		}
		if (mPSWEdit != null) {
			mPSWEdit.setEnabled(true);
			mPSWEdit.setText("");
		}
		mProsessLinearLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows exactly one of the connected and not-connected panels.
	 */
	private void hasDevicesConnectAndDisplay(boolean connected) {
		if (connected) {
			if (mDeviceConnectSucess != null) {
				mDeviceConnectSucess.setVisibility(View.VISIBLE);
			}
			if (mDeviceNoConnect != null) {
				mDeviceNoConnect.setVisibility(View.GONE);
			}
		} else {
			if (mDeviceConnectSucess != null) {
				mDeviceConnectSucess.setVisibility(View.GONE);
			}
			if (mDeviceNoConnect != null) {
				mDeviceNoConnect.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns false when there is no helper; otherwise it returns the helper's result for
	 * rejoining the saved SSID.
	 */
	private boolean checkAndConnectToAlreadSSID(String ssid) {
		boolean retrunValue = false;
		if (mWifiConnectMethod != null) {
			retrunValue = mWifiConnectMethod.connectToAlreadyConntected(ssid);
		}
		return retrunValue;
	}

	/**
	 * Tries to rejoin the given network. If that returns false, a toast asks the user either to
	 * turn Wi-Fi on or to connect, depending on the Wi-Fi state.
	 */
	private void checkAndToasetMessage(String ssid) {
		if (checkAndConnectToAlreadSSID(ssid) != true && mWifiManager != null) {
			if (!mWifiManager.isWifiEnabled()) {
				Toast.makeText(getApplicationContext(),
						R.string.smit_pls_opening_wifi_script,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.smit_pls_connetc_z_wifi_script,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Public with a View parameter so a layout can bind it as a click handler; it searches again
	 * or prompts for Wi-Fi.
	 */
	public void failureSearchAgain(View v) {
		int wifeState = mWifiManager.getWifiState();
		if (wifeState != WifiManager.WIFI_STATE_ENABLED
				&& wifeState != WifiManager.WIFI_STATE_ENABLING) {
			searchWifiNeedtoOpen();
		} else {
			new SearchWifiTask().execute(GET_DEVICE_TIMEOUT);
		}
	}

	/**
	 * Runs after the phone has joined a dongle hotspot without a previous network. It searches up
	 * to three times and stops at the first non-empty result; for example, an empty first result
	 * and a filled second one mean two searches. It then finds the dongle's IP by the hotspot
	 * name.
	 */
	private class SearchWifiTask_Two extends AsyncTask<Object, Void, ArrayList<DeviceInfo>> {
		String ip = null;
		private String ssid;
		public SearchWifiTask_Two(){}
		@Override
		protected ArrayList<DeviceInfo> doInBackground(Object... params) {
			if (!flag_search_wifitask_two) {
				ssid = (String) params[0];
				ArrayList<DeviceInfo> list = null;
				Device device = new Device();
				for (int i = 0; i < THE_MOST_SERARCH_TIMES_TWO; i++) {
					device.searchDevice(GET_DEVICE_TIMEOUT);
					list = device.getDeviceInfo();
					if (list != null && list.size() != 0) {
						break;
					}
				}
				return list;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<DeviceInfo> result) {
			if (!flag_search_wifitask_two) {
				// A result arrived, so the pending timeout is dropped.
				mHandler.removeMessages(6);
				String ip = null;
				if (result != null) {
					for (DeviceInfo info : result) {
						// The device whose name equals the hotspot SSID supplies the IP; if
						// several match, the last one wins.
						if (ssid.equals(info.getDevicename())) {
							ip = info.getIPaddress();
						}
					}
					if (ip != null) {
						DebugLog.d(TAG, "SearchWifiTask_Two get ip right = ");
						// Reuses the activity's own intent, marked as state 3 with the found IP,
						// and launches setup with request code 3.
						Intent intent = getIntent();
						intent.putExtra("intent_entity_status", 3);
						intent.putExtra("intent_ssid", ssid);
						intent.putExtra("intent_entity_ipaddress", ip);
						intent.setClass(DiscoveryActivity.this,
								DongleSetupSettingsActivity.class);
						startActivityForResult(intent, 3);
					} else {
						DebugLog.d(TAG, "SearchWifiTask_Two get ip  = null ");
						Toast.makeText(DiscoveryActivity.this,
								getResources().getString(R.string.auto_connected_failed),
								Toast.LENGTH_LONG).show();
						displayWhichPage(AUTO_SEEK_RUN_FAILURE);
						intialWifiSeekFailure();
					}
				} else {
					DebugLog.d(TAG, "SearchWifiTask_Two press exit key ");
					Toast.makeText(DiscoveryActivity.this, 
							getResources().getString(R.string.auto_connected_failed),
							Toast.LENGTH_LONG).show();
					displayWhichPage(AUTO_SEEK_RUN_FAILURE);
					intialWifiSeekFailure();
				}
			} else {
				DebugLog.d(TAG, "SearchWifiTask_Two back key pressed");
			}

		}
	}

	/**
	 * Runs after the phone has joined a dongle hotspot while it had a router. It finds the
	 * dongle's IP by name with up to three searches, then asks the dongle for its visible access
	 * points up to twice.
	 */
	private class SearchWifiTask_In extends AsyncTask<Object, Void, ArrayList<APInfo>> {
		private String routerssid;
		private String ssid;
		String ip = null;
		public SearchWifiTask_In() {}
		@Override
		protected ArrayList<APInfo> doInBackground(Object... params) {
			if (!flag_searchwifitaskin_task) {
				ArrayList<DeviceInfo> devicelist = null;
				ArrayList<APInfo> list = null;
				ssid = (String) params[1];
				routerssid = (String) params[0];
				DebugLog.d(TAG, "SearchWifiTask_In search connectdongele name = " + ssid + " connect wifi=" + routerssid);
				Device device = new Device();
				for (int i = 0; i < THE_MOST_SERARCH_TIMES_AUTO_CONNECT_STYLE; i++) {
					DebugLog.d(TAG, "SearchWifiTask_In getDeviceInfo in time = 1"+ i);
					device.searchDevice(2);
					DebugLog.d(TAG, "SearchWifiTask_In getDeviceInfo in time =2 "+ i);
					devicelist = device.getDeviceInfo();
					DebugLog.d(TAG, "SearchWifiTask_In getDeviceInfo in time = 3 "+ i);
					if (devicelist != null && devicelist.size() != 0) {
						break;
					}
				}
				if (devicelist != null && devicelist.size() != 0) {
					for (DeviceInfo info : devicelist) {
						if (info.getDevicename().equals(ssid)) {
							ip = info.getIPaddress();
							DebugLog.d(TAG, "getDeviceInfo ip =" + ip);
						}
					}
				} else {
					DebugLog.d(TAG, "SearchWifiTask_In failure in getDeviceInfo");
				}

				// Without an IP the AP list cannot be fetched, so the task returns null and
				// onPostExecute shows the failure page.
				if (ip != null) {
					for (int i = 0; i < 2; i++) {
						device.getAPList(ip, GET_APLIST_TIMEOUT);
						list = device.getApinfo();
						DebugLog.d(TAG, "SearchWifiTask_In getApList in time = "+ i);
						if (list != null && list.size() != 0) {
							break;
						}
					}
					return list;
				} else {
					DebugLog.d(TAG, "SearchWifiTask_In failure in searchDevice ip =null");
				}
			} else {
				DebugLog.d(TAG, "SearchWifiTask_In back key pressed");
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<APInfo> result) {
			if (!flag_searchwifitaskin_task) {
				mHandler.removeMessages(6);
				boolean flag = false;
				if (result != null && result.size() != 0) {
					// Marks the attempt as answered so a pending message 6 is ignored.
					myflagzb = true;
					for (APInfo apInfo : result) {
						// The saved router must appear in the dongle's AP list; if it does, it
						// becomes the preselected and selected router.
						if (apInfo.getSSID().equals(routerssid)) {
							preSetwantChgSSID = routerssid;
							selectApinfo = apInfo;
							flag = true;
						}
					}
					if (!flag) {
						DebugLog.d(TAG, "SearchWifiTask_In failure in getAPList bakRoutssid not in aplist");
						displayWhichPage(AUTO_SEEK_RUN_FAILURE);
						intialWifiSeekFailure();
					} else {
						// The dongle IP is kept for networkSetup, then the router page is shown,
						// set up and filled in that order.
						strip = ip;
						displayWhichPage(DISCOVERY_CONNECT_WIFI);
						intialPageThreeComponent();
						refreshPageThreeComponent(result);
					}
				} else {
					DebugLog.d(TAG, "SearchWifiTask_In failure in getAPList aplist is empty or aplist ");
					displayWhichPage(AUTO_SEEK_RUN_FAILURE);
					intialWifiSeekFailure();
				}
			} else {
				DebugLog.d(TAG, "SearchWifiTask_In back key pressed");
			}

			super.onPostExecute(result);
		}
	}
}
