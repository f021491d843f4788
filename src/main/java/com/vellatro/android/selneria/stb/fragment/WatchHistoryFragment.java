/*
 * Shows the signed-in user's watch history as a ViewPager of at most two pages, each a grid of two
 * rows of five posters, and shows a phone and password login panel with a QR code when nobody is
 * signed in. onCreateView sizes everything from the screen dimensions, looks up the views, wires
 * the login panel and then calls setupWatchView, which reads the saved login state and either
 * requests page 1 or shows the login panel. Results come back through AvoidLeakHandler: message 23
 * rebuilds or extends the pager, and message 7 follows a successful login. Page 1 is rendered by
 * setupViews, constructPage and initListViews; when more pages exist, page 2 is requested at once
 * and appended by setupViewsTwo, which installs the adapter. Poster taps and the register and
 * forgot-password buttons are forwarded as messages to the application's handler, and onKeyDown
 * lets the host redirect D-pad focus out of this screen.
 */
package com.vellatro.android.selneria.stb.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.adapters.CatViewAdapter;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.PlayData;
import com.vellatro.android.selneria.stb.entity.PlayDataList;
import com.vellatro.android.selneria.stb.entity.User;
import com.vellatro.android.selneria.stb.helpers.AnimationHelper;
import com.vellatro.android.selneria.stb.logic.DeviceModule;
import com.vellatro.android.selneria.stb.logic.PlayerModule;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.AppUtils;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.MD5;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.stb.view.MyImageLoader;
import com.vellatro.android.selneria.videoplayer.LiveEpgListResult;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import middleware.media.Utils;

/**
 * One live instance is tracked statically by newInstance so other screens can reach it through
 * getInstance. Nearly all view references and pixel sizes are fields filled in onCreateView and
 * initLoginView, so most methods here assume those two have already run on the current view.
 */
public class WatchHistoryFragment extends Fragment {
	private ViewPager watch_ViewPager;
	private TextView tv_version;
	/**
	 * Set by newInstance and returned by getInstance; it holds whichever fragment was created last
	 * and stays null until the first newInstance call.
	 */
	private static WatchHistoryFragment instance = null;
	public User user;
	/**
	 * Receives every asynchronous result this fragment asks for: play list pages, login, device
	 * binding and playback. It is also registered with the application as the watch handler, so
	 * results sent there arrive here.
	 */
	private Handler mHandler = new AvoidLeakHandler(this);
	private PlayData tempPlay;
	public static SimpleDateFormat mSimpledateformat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
	/**
	 * Page indicator strip built in code in onCreateView and passed to
	 * CatFragment.drawPageIndicators whenever the current page changes.
	 */
	private LinearLayout mPaginationContainer;
	/**
	 * Grid area shown only when signed in; hidden for the login panel and for an empty history.
	 */
	private RelativeLayout mItemContainer;
	private MyImageLoader mImageLoader;
	private SelneRiaApplication mApp;
	private LayoutInflater mInflater;
	/**
	 * Last playlist received by constructPage; the page builders read their own PlayDataList
	 * argument instead.
	 */
	private List<PlayData> list;
	private ViewGroup view;
	/**
	 * Spinner shown while a page request is outstanding; mHandler hides it again in cases 23, 54
	 * and 128.
	 */
	private View mLoadingView;
	private RelativeLayout uWatchHistoryInfo;
	private RelativeLayout user_info_rl;
	private LinearLayout uLogin;
	private RelativeLayout uBarcode;
	private TextView no_content;
	private TextView login_title;
	private Bitmap mReflectedBmp;
	/**
	 * Decode size passed with every poster to MyImageLoader.DisplayImage, as width tempWidth 160
	 * and height tempHeigth 220.
	 */
	private static final int tempHeigth = 220;
	private static final int tempWidth = 160;
	private static final int tempWidth2 = 120;
	private static final int tempHeigth2 = 160;

	private EditText mPhone;
	private EditText mPwd;
	private TextView forgetPassword;
	private CheckBox showPassword;
	private Button btn_login;
	private Button btn_regist;
	private RelativeLayout uInfo;
	/**
	 * QR image for the login panel; generated once per fragment instance in initLoginView and
	 * reused on every later call.
	 */
	private Bitmap twoQRCodeBitmap;
	/**
	 * Same group as view; handed to setupViews when message 23 carries a first page.
	 */
	private ViewGroup mRootView;
	private ImageView uimage_1_del;// 清空输入框的按钮
	private ImageView uimage_2_del;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private TextView tv_5;
	private TextView tv_6;
	private TextView tv_7;
	private TextView tv_8;
	private TextView tv_9;
	private TextView tv_10;
	private RelativeLayout user_watch_time;
	private RelativeLayout user_watch_time2;
	private ImageView barcode;
	private int iv_width;
	private int iv_height;
	private int topMargin;
	private int marginLeft;
	private int margin_top;
	private int margin_left;
	private int margin_right;
	private int wtime_width;
	private int wtime_height;
	private int margin_bottom;
	/**
	 * Size of each slot holder, computed in onCreateView from the screen size; at 1920 wide
	 * outside the Mi branch the width is (int)(1920 × 0.133) = 255.
	 */
	private int mwidth;
	private int mheight;
	private int title_leftr;
	private int title_bottomr;
	private RelativeLayout root;
	private Map<String, List<PlayData>> mGroupContent = new HashMap<String, List<PlayData>>();
	private List<String> mGroupTitle = new ArrayList<String>();
	/**
	 * 记录当前页的page
	 */
	private int mCurPageIndex = 1;
	/**
	 * 总页数
	 */
	private int mTotalPageCount = 1;

	/**
	 * Slot holders get ids 101 to 110 from this base; the focusable hot zone inside each holder
	 * uses 1001 to 1010, the range the click loop in initListViews and isTopItemFocused rely on.
	 */
	private final int ITEM_ID_BASE = 100;

	private final int ITEM_1_ID = ITEM_ID_BASE + 1;
	private final int ITEM_2_ID = ITEM_ID_BASE + 2;
	private final int ITEM_3_ID = ITEM_ID_BASE + 3;
	private final int ITEM_4_ID = ITEM_ID_BASE + 4;
	private final int ITEM_5_ID = ITEM_ID_BASE + 5;
	private final int ITEM_6_ID = ITEM_ID_BASE + 6;
	private final int ITEM_7_ID = ITEM_ID_BASE + 7;
	private final int ITEM_8_ID = ITEM_ID_BASE + 8;
	private final int ITEM_9_ID = ITEM_ID_BASE + 9;
	private final int ITEM_10_ID = ITEM_ID_BASE + 10;

	/**
	 * Ids of the hot zones in slots 1 to 5, the top row; slots 6 to 10 set 1006 to 1010 as
	 * literals in initListViews, keeping the rule id = 1001 + playlist index.
	 */
	private final int CATITEM_1_ID = 1001;
	private final int CATITEM_2_ID = 1002;
	private final int CATITEM_3_ID = 1003;
	private final int CATITEM_4_ID = 1004;
	private final int CATITEM_5_ID = 1005;

	private final int WATCH_PHONE_EDIT = 1010;

	/**
	 * Replaced by a new instance whenever the set of pages changes; it wraps listViews, so a fresh
	 * adapter is created instead of notifying the old one.
	 */
	private CatViewAdapter adapter = null;
	/**
	 * One RelativeLayout per pager page, in page order. setupViews nulls it so a first-page load
	 * starts a new list, and initListViews creates it lazily and appends each page it builds.
	 */
	private ArrayList<View> listViews = null;
	private int count = 1;
	private RelativeLayout user_login_rl;
	private TextView user_money;
	private TextView user_version;
	private Button btn_ok;
	private Button btn_zfb;
	private Button btn_dkcz;
	private Button btn_dianka;
	private EditText kahao;
	private EditText reYhm;
	private EditText reYzm;
	private EditText rePhone;
	private EditText oldPwd;
	private EditText newPwd;
	private EditText rePwd;
	private ImageView image_1_del;
	private ImageView image_2_del;
	private ImageView image_3_del;
	private ImageView rimage_1_del;
	private ImageView rimage_2_del;
	private Button btn_toregist;
	private Button btn_yzm;
	private LinearLayout uPaginationContainer;
	private ImageView iv_left;
	private ImageView iv_right;
	private ImageView line_bg;
	private int dialog_width;
	private int dialog_height;
	private int dialog_topMargin;
	private int item_height;
	private int item_width;

	/**
	 * Factory the host should use instead of the constructor when it needs getInstance later,
	 * because only this path records the instance.
	 */
	public static WatchHistoryFragment newInstance() {
		WatchHistoryFragment newFragment = new WatchHistoryFragment();
		instance = newFragment;
		return newFragment;
	}

	/**
	 * Returns the fragment from the most recent newInstance call, or null when none has been made.
	 */
	public static WatchHistoryFragment getInstance() {
		return instance;
	}

	/**
	 * Builds the whole screen once per view creation: inflates the layout, derives every pixel
	 * size from the screen size, adds the indicator strip, then sets up the login panel and starts
	 * loading the history.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so container's layout parameters are not applied to the root;
		// the same group is stored as view and mRootView for later rebuilds.
		view = (ViewGroup) inflater.inflate(R.layout.watchhistory_pager, null);
		mRootView = view;
		// Kept so that message 23 can rebuild the grid later through setupViews with the same
		// inflater.
		mInflater = inflater;
		// A recreated view always starts again at page 1.
		mCurPageIndex = 1;
		mImageLoader = new MyImageLoader(getActivity());

		// The application context must be a SelneRiaApplication; it supplies screen size, device
		// type, the user token and the shared handler.
		mApp = (SelneRiaApplication) getActivity().getApplicationContext();
		String mDeviceType = mApp.getDeviceType();
		// The device type string selects the sizing factors, and any type containing "Mi" uses the
		// first set. Example at 1920×1080 with the Mi factors: slot 252×361 and poster 192×246,
		// computed as (int)(1920 × 0.1315) and (int)(1080 × 0.228).
		if (mDeviceType.contains("Mi")) {
			mwidth = (int) (mApp.getScreenWidth() * 0.1315);
			mheight = (int) (mApp.getScreenHeight() * 0.335);
			topMargin = (int) (mApp.getScreenHeight() * 0.025);
			marginLeft = (int) (mApp.getScreenWidth() * 0.056);
			iv_width = (int) (mApp.getScreenWidth() * 0.1);
			iv_height = (int) (mApp.getScreenHeight() * 0.228);
			margin_top = (int) (mApp.getScreenHeight() * 0.033);
			margin_left = (int) (mApp.getScreenWidth() * 0.13);
			margin_right = (int) (mApp.getScreenWidth() * 0.0177);
			margin_bottom = (int) (mApp.getScreenHeight() * 0.082);
			wtime_width = (int) (mApp.getScreenWidth() * 0.13 * 0.6);
			wtime_height = (int) (mApp.getScreenHeight() * 0.324 * 0.2);
			title_leftr = (int) (mApp.getScreenWidth() * 0.022);
			title_bottomr = (int) (mApp.getScreenHeight() * 0.027);
		} else {
			mwidth = (int) (mApp.getScreenWidth() * 0.133);
			mheight = (int) (mApp.getScreenHeight() * 0.335);
			iv_width = (int) (mApp.getScreenWidth() * 0.111);
			iv_height = (int) (mApp.getScreenHeight() * 0.264);
			topMargin = (int) (mApp.getScreenHeight() * 0.025);
			marginLeft = (int) (mApp.getScreenWidth() * 0.056);
			margin_top = (int) (mApp.getScreenHeight() * 0.0177);
			margin_left = (int) (mApp.getScreenWidth() * 0.13);
			margin_right = (int) (mApp.getScreenWidth() * 0.009);
			margin_bottom = (int) (mApp.getScreenHeight() * 0.045);
			wtime_width = (int) (mApp.getScreenWidth() * 0.133 * 0.6);
			wtime_height = (int) (mApp.getScreenHeight() * 0.335 * 0.2);
			title_leftr = (int) (mApp.getScreenWidth() * 0.015);
			title_bottomr = (int) (mApp.getScreenHeight() * 0.014);
		}
		// Looked up this early because initLoginView resizes it and setupWatchView toggles it.
		user_login_rl = (RelativeLayout) view
				.findViewById(R.id.user_login_rl);

		mItemContainer = (RelativeLayout) view.findViewById(R.id.watch_rl);
		watch_ViewPager = (ViewPager) view.findViewById(R.id.watch_pager);
		tv_version = (TextView) view.findViewById(R.id.tv_version);
		// Shows the localized label, a literal V and the version string, joined with no separator.
		String version = UserModule.getSelneriaVersion(getActivity());
		tv_version.setText(getActivity().getString(R.string.selneria_version)
				+ "V" + version);

		// The strip is added after the layout's own children, so RelativeLayout draws it on top of
		// them.
		mPaginationContainer = new LinearLayout(getActivity());
		// 将该视图放在最底部居中
		RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The strip sits 3 % of the screen height above the bottom edge, e.g. (int)(1080 × 0.03) =
		// 32 px.
		lp_2.bottomMargin = (int) (mApp.getScreenHeight() * 0.03);
		view.addView(mPaginationContainer, lp_2);

		uLogin = (LinearLayout) view.findViewById(R.id.user_tologin);
		uBarcode = (RelativeLayout) view.findViewById(R.id.user_barcode);
		no_content = (TextView) view.findViewById(R.id.no_content);
		user_info_rl = (RelativeLayout) view.findViewById(R.id.user_info_rl);
		uWatchHistoryInfo = (RelativeLayout) view
				.findViewById(R.id.playlist_expand_rl);
		mLoadingView = view.findViewById(R.id.loading_spinner);
		login_title = (TextView) view.findViewById(R.id.tv_title);
		user_watch_time = (RelativeLayout) view
				.findViewById(R.id.user_watch_time);
		user_watch_time2 = (RelativeLayout) view
				.findViewById(R.id.user_watch_time2);
		tv_1 = (TextView) view.findViewById(R.id.tv_1);
		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		tv_3 = (TextView) view.findViewById(R.id.tv_3);
		tv_4 = (TextView) view.findViewById(R.id.tv_4);
		tv_5 = (TextView) view.findViewById(R.id.tv_5);
		tv_6 = (TextView) view.findViewById(R.id.tv_6);
		tv_7 = (TextView) view.findViewById(R.id.tv_7);
		tv_8 = (TextView) view.findViewById(R.id.tv_8);
		tv_9 = (TextView) view.findViewById(R.id.tv_9);
		tv_10 = (TextView) view.findViewById(R.id.tv_10);

		// Registers mHandler with the application so watch results sent there reach this fragment;
		// setIsNoWatchList(false) clears the empty-list flag until constructPage decides again.
		mApp = (SelneRiaApplication) getActivity().getApplicationContext();
		mApp.setWatchHandler(mHandler);
		mApp.setIsNoWatchList(false);
		// initLoginView must run after user_login_rl, uLogin and uBarcode are looked up above,
		// because it resizes them, and before setupWatchView, which pre-fills mPhone.
		initLoginView();
		setupWatchView(getActivity());
		return view;
	}

	/**
	 * Public entry point, also used after a successful login in case 7 of mHandler. It decides
	 * from the saved login flag which panel to show and, when signed in and online, starts loading
	 * page 1. A null context makes it a no-op.
	 */
	public void setupWatchView(Context ctx) {
		if (ctx == null) {
			return;
		}

		// Every refresh restarts at page 1.
		mCurPageIndex = 1;

		if (mApp == null) {
			mApp = (SelneRiaApplication) ctx.getApplicationContext();
		}
		// Login state comes from the private preferences file "selneria"; a missing isLogin key
		// counts as signed out.
		SharedPreferences preferences = ctx.getSharedPreferences("selneria",
				Context.MODE_PRIVATE);
		Boolean isLogin = preferences.getBoolean("isLogin", false);
		String phone = preferences.getString("phone", "");
		if (isLogin) {
			// A saved login flag without a token in the application leaves the screen unchanged:
			// neither panel is switched and nothing is requested.
			if (mApp.getUserToken() != null) {
				if (user_login_rl != null) {
					user_login_rl.setVisibility(View.GONE);
				}
				if (mPaginationContainer != null) {
					mPaginationContainer.setVisibility(View.VISIBLE);
				}
				if (no_content != null) {
					no_content.setVisibility(View.GONE);
				}
				if (mItemContainer != null) {
					mItemContainer.setVisibility(View.VISIBLE);
				}

				if (watch_ViewPager != null) {
					// Removes the old page views so stale posters are not shown while the new data
					// loads.
					watch_ViewPager.removeAllViews();
				}
				// 追看列表数据
				if (NetworkUtil.isOnline(ctx)) {
					if (mLoadingView != null) {
						mLoadingView.setVisibility(View.VISIBLE);
					}

					// Clears the date-badge flags so the first entry of each day bucket in the new
					// list shows its badge again.
					hasToday = false;
					hasYesterday = false;
					hasBeyseterday = false;
					hasLongago = false;
					// The request is asynchronous; the spinner shown above is hidden by mHandler
					// when case 23, 54 or 128 arrives.
					UserModule.getInstance().PlayListInfo(ctx,
							mCurPageIndex,
							mHandler, mApp.getUserToken());
				} else {
					// Offline only shows a toast; the grid was already made visible and emptied
					// above, so it stays empty until the next call succeeds.
					ToastUtils.showToast(ctx, ctx.getResources().getString(
							R.string.check_connect),
							false, false);
				}

			}
		} else {
			// Puts the last saved phone number back into the field and moves the cursor after its
			// last character, so typing continues at the end.
			if (phone != null) {
				if (mPhone != null) {
					mPhone.setText(phone);
					Editable etext = mPhone.getText();
					int position = etext.length();
					Selection.setSelection(etext, position);
				}
			}
			// 隐藏播放列表信息框
			if (mItemContainer != null) {
				mItemContainer.setVisibility(View.GONE);
			}
			if (no_content != null) {
				no_content.setVisibility(View.GONE);
			}

			if (mPaginationContainer != null) {
				mPaginationContainer.setVisibility(View.GONE);
			}

			// If the panel was never looked up it is fetched here but not made visible in this
			// call; only an existing reference is switched to visible.
			if (user_login_rl == null) {
				if (view != null)
					user_login_rl = (RelativeLayout) view
							.findViewById(R.id.user_login_rl);
			} else {
				user_login_rl.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Sizes the login panel from the screen and attaches every listener of the panel. It reads
	 * view, user_login_rl, uLogin and uBarcode, so it must run after onCreateView has looked those
	 * up.
	 */
	public void initLoginView() {
		// margin_left is overwritten here with 1.6 % of the screen width, replacing the value
		// onCreateView computed for it.
		dialog_height = (int) (mApp.getScreenHeight() * 0.85);
		dialog_width = (int) (mApp.getScreenWidth() * 0.6);
		dialog_topMargin = (int) (mApp.getScreenHeight() * 0.08);
		item_height = (int) (mApp.getScreenHeight() * 0.324);
		item_width = (int) (mApp.getScreenWidth() * 0.12);
		margin_left = (int) (mApp.getScreenWidth() * 0.016);

		mPhone = (EditText) view.findViewById(R.id.mPhone);
		mPwd = (EditText) view.findViewById(R.id.mPwd);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		barcode = (ImageView) view.findViewById(R.id.barcode);

		btn_regist = (Button) view.findViewById(R.id.btn_regist);

		uimage_1_del = (ImageView) view.findViewById(R.id.image_del1);
		uimage_2_del = (ImageView) view.findViewById(R.id.image_del2);

		forgetPassword = (TextView) view.findViewById(R.id.text_forget_password);
		showPassword = (CheckBox) view.findViewById(R.id.show_password_button);
		mApp = (SelneRiaApplication) getActivity().getApplicationContext();

		// The panel takes 80 % of the height and 60 % of the width, with a top margin of 11.1 % of
		// the height: 864 high by 1152 wide and 119 px from the top on a 1920×1080 screen.
		RelativeLayout.LayoutParams lp_1 = (android.widget.RelativeLayout.LayoutParams) user_login_rl.getLayoutParams();

		lp_1.height = (int) (mApp.getScreenHeight() * 0.8);
		lp_1.width = (int) (mApp.getScreenWidth() * 0.6);
		lp_1.topMargin = (int) (mApp.getScreenHeight() * 0.111);
		user_login_rl.setLayoutParams(lp_1);

		// Phone and password fields share one size, 8 % of height by 21 % of width: 86×403 px on
		// 1920×1080.
		RelativeLayout.LayoutParams lp_ed1 = (android.widget.RelativeLayout.LayoutParams) mPhone.getLayoutParams();
		lp_ed1.height = (int) (mApp.getScreenHeight() * 0.08);
		lp_ed1.width = (int) (mApp.getScreenWidth() * 0.21);
		mPhone.setLayoutParams(lp_ed1);

		RelativeLayout.LayoutParams lp_ed2 = (android.widget.RelativeLayout.LayoutParams) mPwd.getLayoutParams();
		lp_ed2.height = (int) (mApp.getScreenHeight() * 0.08);
		lp_ed2.width = (int) (mApp.getScreenWidth() * 0.21);
		mPwd.setLayoutParams(lp_ed2);

		// Login and register buttons are 8 % of height by 9 % of width, 86×172 px on 1920×1080.
		RelativeLayout.LayoutParams lp_ed3 = (android.widget.RelativeLayout.LayoutParams) btn_login.getLayoutParams();
		lp_ed3.height = (int) (mApp.getScreenHeight() * 0.08);
		lp_ed3.width = (int) (mApp.getScreenWidth() * 0.09);

		btn_login.setLayoutParams(lp_ed3);

		RelativeLayout.LayoutParams lp_ed4 = (android.widget.RelativeLayout.LayoutParams) btn_regist.getLayoutParams();
		lp_ed4.height = (int) (mApp.getScreenHeight() * 0.08);
		lp_ed4.width = (int) (mApp.getScreenWidth() * 0.09);
		btn_regist.setLayoutParams(lp_ed4);

		RelativeLayout.LayoutParams lp_1_iv = (android.widget.RelativeLayout.LayoutParams) barcode.getLayoutParams();
		lp_1_iv.height = (int) (mApp.getScreenHeight() * 0.3);
		// Both QR sides come from the screen height, keeping the image square: 324×324 px at 1080
		// high.
		lp_1_iv.width = (int) (mApp.getScreenHeight() * 0.3);
		barcode.setLayoutParams(lp_1_iv);

		android.widget.RelativeLayout.LayoutParams lp_2_rl = (android.widget.RelativeLayout.LayoutParams) uLogin.getLayoutParams();
		// This top margin is taken from the screen width, not the height: (int)(1920 × 0.03) = 57
		// px.
		lp_2_rl.topMargin = (int) (mApp.getScreenWidth() * 0.03);
		uLogin.setLayoutParams(lp_2_rl);

		android.widget.RelativeLayout.LayoutParams lp_1_rl = (android.widget.RelativeLayout.LayoutParams) uBarcode.getLayoutParams();
		// The QR block is shifted 6 % of the width from its left anchor, 115 px at 1920.
		lp_1_rl.leftMargin = (int) (mApp.getScreenWidth() * 0.06);

		uBarcode.setLayoutParams(lp_1_rl);

		try {
			// Registers the handler again so it is in place even when this public method is called
			// on its own.
			mApp.setWatchHandler(mHandler);
			// The QR code is built once at 300×300 and encodes a login address that includes the
			// value of Utils.getDrmId(). Any exception while building or setting it is printed and
			// swallowed, so the listeners below are still attached.
			if (twoQRCodeBitmap == null) {
				twoQRCodeBitmap = ImageUtil
						.createTwoQRCode(
								"http://api.qrlogin.example/push/login.jsp?drmid="
										+ Utils.getDrmId(), 300, 300);
			}
			barcode.setImageBitmap(twoQRCodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clears the phone field only when it has text, then gives focus back to the field so the
		// user can type again.
		uimage_1_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!mPhone.getText().toString().equals("")) {
					mPhone.setText(null);
				}
				mPhone.requestFocus();
			}
		});
		// Same as the phone clear icon, for the password field.
		uimage_2_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!mPwd.getText().toString().equals("")) {
					mPwd.setText(null);
				}
				mPwd.requestFocus();
			}
		});

		// Shows the clear icon while the phone field has focus; on losing focus it hides the icon
		// only when the icon itself is not the focused view, so moving onto the icon with the
		// D-pad leaves it visible.
		mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					uimage_1_del.setVisibility(View.VISIBLE);
				} else if (!uimage_1_del.isFocused()) {
					uimage_1_del.setVisibility(View.GONE);
				}
			}
		});
		// Same rule for the password field and its clear icon.
		mPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					uimage_2_del.setVisibility(View.VISIBLE);
				} else if (!uimage_2_del.isFocused()) {
					uimage_2_del.setVisibility(View.GONE);
				}
			}
		});

		// Sends only after LoginValidate passes. The password is never sent as typed: it is
		// MD5-hashed, a fixed string and the phone number are appended, and that text is hashed
		// again, so one password gives different hashes for different phone numbers.
		btn_login.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginValidate()) {
					String Phone = mPhone.getText().toString();
					String Pwd = mPwd.getText().toString();
					String MD5Pwd = MD5.getMd5(MD5.getMd5(Pwd) + "PASSWORD_SALT_PLACEHOLDER"
							+ Phone);

					// The reply goes to mHandler, whose case 7 takes a User and performs the
					// post-login steps.
					UserModule.getInstance().login(getActivity(), Phone,
							MD5Pwd, mHandler, false, null, 1);
				}
			}
		});
		// Registration is delegated by sending message 791 to the application handler; nothing
		// else happens here.
		btn_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mApp != null) {
					mApp.getHandler().sendEmptyMessage(791);
				}
			}
		});
		// Message 797 carries the phone text typed so far as obj; obj stays null when mPhone was
		// never found.
		forgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mApp != null) {
					Message msg = Message.obtain(mApp.getHandler(), 797);
					if (mPhone != null) {
						msg.obj = mPhone.getText().toString();
					}
					msg.sendToTarget();
				}
			}
		});
		showPassword
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// Checked shows the password in plain text and unchecked restores masking;
						// the cursor position is not changed.
						if (arg1) {
							mPwd.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
							LogUtil.logI("PwdToggle", "pass==");
						} else {
							LogUtil.logI("PwdToggle", "pass=false=");

							mPwd.setTransformationMethod(PasswordTransformationMethod
									.getInstance());

						}
					}
				});
	}

	/**
	 * Checks run in order and stop at the first failure, which shows exactly one toast: empty
	 * phone, phone shorter than 11 characters, empty password, password shorter than 6. Example: a
	 * 10-digit phone fails the second check even when the password is also empty; length is the
	 * only format test, so a 12-character phone passes.
	 */
	private boolean LoginValidate() {
		boolean validate = false;

		if (mPhone.getText().toString().equals("")) {
			ImageUtil.showToast(getActivity(),
					getResources().getString(R.string.user_phone), false, false);
		} else if (mPhone.getText().toString().length() < 11) {
			ImageUtil.showToast(getActivity(),
					getResources().getString(R.string.phone_type), false, false);
		} else if (mPwd.getText().toString().equals("")) {
			ImageUtil.showToast(getActivity(),
					getResources().getString(R.string.user_pwd), false, false);
		} else if (mPwd.getText().toString().length() < 6) {
			ImageUtil.showToast(getActivity(),
					getResources().getString(R.string.pwdstype), false, false);
		} else {
			validate = true;
		}
		return validate;
	}

	/**
	 * Looks the fragment up through a weak reference on each message and drops the message when
	 * that reference has been cleared.
	 */
	private class AvoidLeakHandler extends android.os.Handler {

		private final WeakReference<WatchHistoryFragment> mFragment;

		@SuppressLint("HandlerLeak")
		public AvoidLeakHandler(WatchHistoryFragment fragment1) {
			mFragment = new WeakReference<WatchHistoryFragment>(fragment1);
		}

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			WatchHistoryFragment fragment = mFragment.get();

			if (fragment == null) {
				return;
			}

			// Codes handled: 7 after login, 23 for a play list page, 54 and 128 to stop the
			// spinner (54 also warns on the watch page), 70 to start playback; any other code is
			// ignored.
			switch (msg.what) {
			case 7:
				User obj = (User) msg.obj;

				// Binds the device with this handler as the reply target, then clears the typed
				// password so it does not remain in the field after logging in.
				DeviceModule.getInstance()
						.DevicesBind(this, getActivity());
				if (mPwd != null) {
					mPwd.setText(null);
				}
				LogUtil.logD("WatchHistory", "Constants.MSG_WHAT_USERINFO");

				// 登录成功后刷新追播列表
				setupWatchView(getActivity());

				// After the watch view reloads with the new token, the user screen is refreshed
				// too, and then message 793 goes to the application handler.
				UserFragment.getInstance().setupUserViews();

				if (mApp != null) {
					mApp.getHandler().sendEmptyMessage(793);
				}
				break;
			case 23:
				LogUtil.logD("WatchHistory", "MSG_WHAT_USERPLAYLIST");
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				// arg1 1 means a first page, so the grid is rebuilt from mRootView; arg1 2 means
				// the second page, appended to the existing pager. Any other arg1 only hides the
				// spinner.
				if (msg.arg1 == 1) {
					setupViews(mRootView, mInflater, (PlayDataList) msg.obj);
				} else if (msg.arg1 == 2) {
					setupViewsTwo((PlayDataList) msg.obj);
				}
				break;
			case 54:
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				// The timeout toast appears only while the application reports the watch page as
				// current, so a late failure does not show over another screen.
				if (mApp.getIsWatchPage()) {
					ImageUtil.showToast(getActivity(), getActivity()
							.getString(R.string.net_overtime), false, false);
				}

				break;
			case 70:

				// Playback parameters arrive split: the EPG result as obj and the content guid and
				// title in the message's Bundle.
				LiveEpgListResult liveEpgListResult = (LiveEpgListResult) msg.obj;
				Bundle bundle = msg.getData();
				String contentGuid = bundle.getString("contentGuid");
				String ContentTitle = bundle.getString("ContentTitle");
				// Uses the activity of the weakly held fragment and passes this handler on for the
				// player's replies.
				PlayerModule.getInstance().VideoPlay(
						fragment.getActivity(), this, 0,
						null, null, contentGuid,
						liveEpgListResult, ContentTitle, false, null);
				break;
			// Only hides the spinner.
			case 128:
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Rebuilds the first page from a fresh PlayDataList: resets per-build state, caps the page
	 * count, redraws the indicator and hands the data to constructPage.
	 */
	private void setupViews(View root, LayoutInflater inflater,
			PlayDataList contentList) {
		// Nulling listViews makes initListViews start a new page list, so a reload replaces the
		// pages instead of adding to them.
		if (listViews != null) {
			listViews = null;
		}

		// Badge flags start clear for each rebuild; see setItemTimeView.
		hasToday = false;
		hasYesterday = false;
		hasBeyseterday = false;
		hasLongago = false;

		// Releases the reflection bitmap's pixels before the grid is rebuilt, then nulls the field
		// so it is never recycled twice.
		if (mReflectedBmp != null) {
			mReflectedBmp.recycle();
			mReflectedBmp = null;
		}
		// Total pages are capped at 2: a server value of 1 gives 1, 0 gives 0, and anything else,
		// e.g. 5 or -1, gives 2, so at most the first two pages are ever loaded.
		int totalPageCount = 0;
		if (contentList.getPages() == 1) {
			totalPageCount = 1;
		} else if (contentList.getPages() == 0) {
			totalPageCount = 0;
		} else {
			totalPageCount = 2;
		}
		// Stores the capped count in mTotalPageCount before any page is built, because
		// initListViews and the page listener read it.
		setPaination(mCurPageIndex, totalPageCount);

		if (mPaginationContainer != null) {
			// Highlights indicator index mCurPageIndex - 1, which is 0 for page 1.
			CatFragment.getInstance().drawPageIndicators(
					mPaginationContainer, mCurPageIndex - 1, totalPageCount);
		}

		if (mItemContainer != null) {
			if (contentList != null) {
				constructPage(mItemContainer, inflater, contentList,
						totalPageCount);
			} else {
				constructPage(mItemContainer, inflater, null,
						totalPageCount);
			}
		}
	}

	/**
	 * Appends the second page to listViews, which already holds page 1, then installs a new
	 * adapter over both pages. When constructPage saw more than one page, this is the only place
	 * the pager gets its adapter.
	 */
	public void setupViewsTwo(PlayDataList dataList) {
		initListViews(dataList, 1);
		adapter = new CatViewAdapter(listViews);
		watch_ViewPager.setAdapter(adapter);
	}

	/**
	 * Shows the no-content message for an empty history; otherwise prepares the pager, builds page
	 * 1 and either installs the adapter or requests page 2 first.
	 */
	private void constructPage(ViewGroup root, LayoutInflater infalter,
			PlayDataList contentList, int pageCount) {
		// Assumes a non-empty list until the count below proves otherwise.
		mApp.setIsNoWatchList(false);
		if (contentList != null) {
			list = contentList.getPlaylist();
		}
		// 判断追播内容是否为空
		int counts = contentList.getCounts();
		// An empty history hides the grid, shows the no-content text, flags the application and
		// sends message 160 to its handler; no pager page is built.
		if (counts == 0) {
			if (mItemContainer != null) {
				mItemContainer.setVisibility(View.GONE);
			}
			no_content.setVisibility(View.VISIBLE);
			// 标记列表是否为空
			mApp.setIsNoWatchList(true);
			if (mApp.getHandler() != null) {
				mApp.getHandler().sendEmptyMessage(160);
			}
		} else {
			// Looked up again from root and given the page listener; an off-screen limit of 2
			// keeps both possible pages built so swiping back does not rebuild them.
			watch_ViewPager = (ViewPager) root.findViewById(R.id.watch_pager);
			watch_ViewPager.setOnPageChangeListener(pageChangeListener);
			watch_ViewPager.setOffscreenPageLimit(2);
			initListViews(contentList, 1);
			// With more than one page no adapter is set yet: page 2 is requested at once with this
			// handler and setupViewsTwo sets the adapter when it arrives, so both pages appear
			// together. A single page gets its adapter immediately.
			if (pageCount > 1) {
				UserModule.getInstance().PlayListInfo(getActivity(), 2,
						mHandler, mApp.getUserToken());
			} else {
				adapter = new CatViewAdapter(listViews);
				watch_ViewPager.setAdapter(adapter);
			}
		}
	}

	// 为ViewPager构建一页追播列表（最多10项）
	private void initListViews(final PlayDataList list, final int pager) {
		// Draws the indicator at pager - 1 against mTotalPageCount; both callers pass pager 1, so
		// index 0 is highlighted.
		CatFragment.getInstance().drawPageIndicators(mPaginationContainer,
				pager - 1, mTotalPageCount);
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		// roott is the page itself and is added to listViews before it is filled. The field root
		// is reassigned to a new inner grid container, so after this call root refers to the
		// latest page's grid.
		final RelativeLayout roott = new RelativeLayout(getActivity());
		android.widget.RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		roott.setLayoutParams(lp_1);
		// The page root is clickable; the loop at the end makes it non-focusable so focus lands on
		// the posters.
		roott.setClickable(true);
		listViews.add(roott);
		root = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams lp_1t = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_1t.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		// The grid starts 17.5 % of the screen height from the page top: 189 px at 1080 high.
		lp_1t.topMargin = (int) (mApp.getScreenHeight() * 0.175);
		root.setLayoutParams(lp_1t);
		roott.addView(root, lp_1t);

		// Ten slot holders are always created, even for fewer entries, in two rows of five. Slots
		// 2 to 5 chain RIGHT_OF the previous one with marginLeft gaps; at 1920 wide outside the Mi
		// branch a row spans 5 × 255 + 4 × 107 = 1703 px.
		RelativeLayout item_1 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(
				mwidth, mheight);

		item_1.setId(ITEM_1_ID);
		item_1.setClickable(true);
		root.addView(item_1, params_1);
		RelativeLayout item_2 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params_2 = new RelativeLayout.LayoutParams(
				mwidth, mheight);

		item_2.setId(ITEM_2_ID);
		item_2.setClickable(true);
		params_2.addRule(RelativeLayout.RIGHT_OF, item_1.getId());
		params_2.leftMargin = marginLeft;

		root.addView(item_2, params_2);
		RelativeLayout item_3 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params_3 = new RelativeLayout.LayoutParams(
				mwidth, mheight);

		item_3.setId(ITEM_3_ID);
		item_3.setClickable(true);
		params_3.addRule(RelativeLayout.RIGHT_OF, item_2.getId());
		params_3.leftMargin = marginLeft;
		root.addView(item_3, params_3);

		RelativeLayout item_4 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params_4 = new RelativeLayout.LayoutParams(
				mwidth, mheight);

		item_4.setId(ITEM_4_ID);
		item_4.setClickable(true);
		params_4.addRule(RelativeLayout.RIGHT_OF, item_3.getId());
		params_4.leftMargin = marginLeft;
		root.addView(item_4, params_4);

		RelativeLayout item_5 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params_5 = new RelativeLayout.LayoutParams(
				mwidth, mheight);

		item_5.setId(ITEM_5_ID);
		item_5.setClickable(true);
		params_5.addRule(RelativeLayout.RIGHT_OF, item_4.getId());
		params_5.leftMargin = marginLeft;
		root.addView(item_5, params_5);

		// 第二行
		RelativeLayout item_6 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params_6 = new RelativeLayout.LayoutParams(
				mwidth, mheight);

		// Slot 6 opens the second row under slot 1; slots 7 to 10 sit both RIGHT_OF their left
		// neighbour and BELOW the slot above, with topMargin between the rows.
		item_6.setId(ITEM_6_ID);
		item_6.setClickable(true);
		params_6.addRule(RelativeLayout.BELOW, item_1.getId());
		params_6.topMargin = topMargin;
		root.addView(item_6, params_6);
		RelativeLayout item_7 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params_7 = new RelativeLayout.LayoutParams(
				mwidth, mheight);

		item_7.setId(ITEM_7_ID);
		item_7.setClickable(true);
		params_7.addRule(RelativeLayout.RIGHT_OF, item_6.getId());
		params_7.addRule(RelativeLayout.BELOW, item_2.getId());
		params_7.topMargin = topMargin;
		params_7.leftMargin = marginLeft;
		root.addView(item_7, params_7);
		RelativeLayout item_8 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params_8 = new RelativeLayout.LayoutParams(
				mwidth, mheight);

		item_8.setId(ITEM_8_ID);
		item_8.setClickable(true);
		params_8.addRule(RelativeLayout.RIGHT_OF, item_7.getId());
		params_8.addRule(RelativeLayout.BELOW, item_3.getId());
		params_8.topMargin = topMargin;
		params_8.leftMargin = marginLeft;
		root.addView(item_8, params_8);
		RelativeLayout item_9 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params_9 = new RelativeLayout.LayoutParams(
				mwidth, mheight);

		item_9.setId(ITEM_9_ID);
		item_9.setClickable(true);
		params_9.addRule(RelativeLayout.RIGHT_OF, item_8.getId());
		params_9.addRule(RelativeLayout.BELOW, item_4.getId());
		params_9.topMargin = topMargin;
		params_9.leftMargin = marginLeft;
		root.addView(item_9, params_9);
		RelativeLayout item_10 = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params_10 = new RelativeLayout.LayoutParams(
				mwidth, mheight);

		item_10.setId(ITEM_10_ID);
		item_10.setClickable(true);
		params_10.addRule(RelativeLayout.RIGHT_OF, item_9.getId());
		params_10.addRule(RelativeLayout.BELOW, item_5.getId());
		params_10.topMargin = topMargin;
		params_10.leftMargin = marginLeft;
		root.addView(item_10, params_10);

		// 按列表项数依次填充各格子
		int itemCount = list.getPlaylist().size();
		// itemCount1 counts down as slots are filled, and each nested block runs only while
		// entries remain. With 3 entries it goes 3, 2, 1, 0, so slots 1 to 3 get content and slots
		// 4 to 10 stay empty holders; entries past the tenth get no slot.
		int itemCount1 = itemCount;
		// Each filled slot stacks four children in order: poster image, a full-size focusable hot
		// zone tagged with its PlayData, a marquee title at the bottom and the date badge.
		if (itemCount > 0) {
			ImageView item_1_iv = new ImageView(getActivity());
			RelativeLayout.LayoutParams params_1_iv = new RelativeLayout.LayoutParams(
					iv_width, iv_height);
			params_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params_1_iv.topMargin = margin_top;

			item_1_iv.setScaleType(ImageView.ScaleType.FIT_XY);
			item_1_iv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.voditem_bg));
			item_1.addView(item_1_iv, params_1_iv);
			// The poster is requested from the entry's image address at 160×220, with voditem_bg
			// as its background.
			mImageLoader.DisplayImage(list.getPlaylist().get(0).getContentImg(),
					item_1_iv, tempWidth, tempHeigth);

			// The hot zone gets id 1001 for slot 1, i.e. 1001 + playlist index, which the click
			// loop below and isTopItemFocused look up; it fills the whole slot and carries the
			// focus selector background.
			final View item_1_v = new View(getActivity());
			RelativeLayout.LayoutParams params_1_v = new RelativeLayout.LayoutParams(-1, -1);
			item_1_v.setId(CATITEM_1_ID);
			item_1_v.setTag(list.getPlaylist().get(0));
			item_1_v.setFocusable(true);
			item_1_v.setClickable(true);
			item_1_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
			item_1.addView(item_1_v, params_1_v);
			final TextView item_1_title = new TextView(getActivity());
			RelativeLayout.LayoutParams params_1_tle = new RelativeLayout.LayoutParams(
					-1, -2);
			params_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			params_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			item_1_title.setText(list.getPlaylist().get(0).getContentTitle());
			params_1_tle.bottomMargin = title_bottomr;
			params_1_tle.leftMargin = title_leftr;
			params_1_tle.rightMargin = title_leftr;
			item_1_title.setGravity(Gravity.CENTER);
			item_1_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			item_1_title.setSingleLine(true);
			// A single-line title with MARQUEE ellipsizing scrolls only while selected, and -1
			// repeats it without end; the focus listener below selects it while the hot zone has
			// focus.
			item_1_title.setMarqueeRepeatLimit(-1);
			item_1_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
			item_1_title.setTextColor(getResources().getColor(R.color.text_black));
			item_1.addView(item_1_title, params_1_tle);

			item_1_v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						item_1_title.setSelected(true);
					} else {
						item_1_title.setSelected(false);
					}
				}
			});
			TextView item_1_btn = new TextView(getActivity());
			RelativeLayout.LayoutParams params_1_btn = new RelativeLayout.LayoutParams(
					wtime_width, wtime_height);

			// getChatTime turns the entry's latest play time into a day bucket; setItemTimeView
			// maps 1, 2, 3 and every other value to the four badges.
			int time1 = AppUtils.getChatTime(getActivity(), list.getPlaylist()
					.get(0).getLatestPlayTime());
			setItemTimeView(time1, item_1_btn);

			item_1.addView(item_1_btn, params_1_btn);

			// Slot 2 is filled only when a second entry exists.
			itemCount1--;
			if (itemCount1 > 0) {

				ImageView item_2_iv = new ImageView(getActivity());
				RelativeLayout.LayoutParams params_2_iv = new RelativeLayout.LayoutParams(
						iv_width, iv_height);
				params_2_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params_2_iv.topMargin = margin_top;
				item_2_iv.setScaleType(ImageView.ScaleType.FIT_XY);
				item_2_iv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.voditem_bg));
				item_2.addView(item_2_iv, params_2_iv);
				mImageLoader.DisplayImage(
						list.getPlaylist().get(1).getContentImg(), item_2_iv,
						tempWidth, tempHeigth);

				final View item_2_v = new View(getActivity());
				RelativeLayout.LayoutParams params_2_v = new RelativeLayout.LayoutParams(-1, -1);
				item_2_v.setId(CATITEM_2_ID);
				item_2_v.setTag(list.getPlaylist().get(1));
				item_2_v.setFocusable(true);
				item_2_v.setClickable(true);
				item_2_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
				item_2.addView(item_2_v, params_2_v);

				final TextView item_2_title = new TextView(getActivity());
				RelativeLayout.LayoutParams params_2_tle = new RelativeLayout.LayoutParams(
						-1, -2);
				params_2_tle.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				params_2_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				item_2_title.setText(list.getPlaylist().get(1).getContentTitle());
				params_2_tle.bottomMargin = title_bottomr;
				params_2_tle.leftMargin = title_leftr;
				params_2_tle.rightMargin = title_leftr;
				item_2_title.setGravity(Gravity.CENTER);
				item_2_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				item_2_title.setSingleLine(true);
				item_2_title.setMarqueeRepeatLimit(-1);
				item_2_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
				item_2_title.setTextColor(getResources().getColor(R.color.text_black));
				item_2.addView(item_2_title, params_2_tle);

				TextView item_2_btn = new TextView(getActivity());
				RelativeLayout.LayoutParams params_2_btn = new RelativeLayout.LayoutParams(
						wtime_width, wtime_height);

				int time2 = AppUtils.getChatTime(getActivity(), list.getPlaylist()
						.get(1).getLatestPlayTime());
				setItemTimeView(time2, item_2_btn);

				item_2.addView(item_2_btn, params_2_btn);

				item_2_v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							item_2_title.setSelected(true);
						} else {
							item_2_title.setSelected(false);
						}
					}
				});
				// Slot 3 reads playlist index 2 and uses hot zone id 1003.
				itemCount1--;
				if (itemCount1 > 0) {

					ImageView item_3_iv = new ImageView(getActivity());
					RelativeLayout.LayoutParams params_3_iv = new RelativeLayout.LayoutParams(
							iv_width, iv_height);
					params_3_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params_3_iv.topMargin = margin_top;
					item_3_iv.setScaleType(ImageView.ScaleType.FIT_XY);
					item_3_iv.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.voditem_bg));
					item_3.addView(item_3_iv, params_3_iv);
					mImageLoader.DisplayImage(list.getPlaylist().get(2)
							.getContentImg(), item_3_iv, tempWidth, tempHeigth);

					final View item_3_v = new View(getActivity());
					RelativeLayout.LayoutParams params_3_v = new RelativeLayout.LayoutParams(
							-1, -1);
					item_3_v.setId(CATITEM_3_ID);
					item_3_v.setTag(list.getPlaylist().get(2));
					item_3_v.setFocusable(true);
					item_3_v.setClickable(true);
					item_3_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
					item_3.addView(item_3_v, params_3_v);

					final TextView item_3_title = new TextView(getActivity());
					RelativeLayout.LayoutParams params_3_tle = new RelativeLayout.LayoutParams(
							-1, -2);
					params_3_tle.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
					params_3_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					item_3_title.setText(list.getPlaylist().get(2).getContentTitle());
					item_3_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					item_3_title.setSingleLine(true);
					item_3_title.setMarqueeRepeatLimit(-1);
					params_3_tle.bottomMargin = title_bottomr;
					params_3_tle.leftMargin = title_leftr;
					params_3_tle.rightMargin = title_leftr;
					item_3_title.setGravity(Gravity.CENTER);
					item_3_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));

					item_3_title.setTextColor(getResources().getColor(R.color.text_black));
					item_3.addView(item_3_title, params_3_tle);
					item_3_v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								item_3_title.setSelected(true);
							} else {
								item_3_title.setSelected(false);
							}
						}
					});
					TextView item_3_btn = new TextView(getActivity());
					RelativeLayout.LayoutParams params_3_btn = new RelativeLayout.LayoutParams(
							wtime_width, wtime_height);

					int time3 = AppUtils.getChatTime(getActivity(), list.getPlaylist()
							.get(2).getLatestPlayTime());
					setItemTimeView(time3, item_3_btn);

					item_3.addView(item_3_btn, params_3_btn);

					itemCount1--;
					// Slot 4 reads playlist index 3 and uses hot zone id 1004.
					if (itemCount1 > 0) {

						ImageView item_4_iv = new ImageView(getActivity());
						RelativeLayout.LayoutParams params_4_iv = new RelativeLayout.LayoutParams(
								iv_width, iv_height);
						params_4_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
						params_4_iv.topMargin = margin_top;
						item_4_iv.setScaleType(ImageView.ScaleType.FIT_XY);
						item_4_iv.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.voditem_bg));
						item_4.addView(item_4_iv, params_4_iv);
						mImageLoader.DisplayImage(list.getPlaylist().get(3)
								.getContentImg(), item_4_iv, tempWidth, tempHeigth);

						final View item_4_v = new View(getActivity());
						RelativeLayout.LayoutParams params_4_v = new RelativeLayout.LayoutParams(
								-1, -1);
						item_4_v.setId(CATITEM_4_ID);
						item_4_v.setTag(list.getPlaylist().get(3));
						item_4_v.setFocusable(true);
						item_4_v.setClickable(true);
						item_4_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
						item_4.addView(item_4_v, params_4_v);

						final TextView item_4_title = new TextView(getActivity());
						RelativeLayout.LayoutParams params_4_tle = new RelativeLayout.LayoutParams(
								-1, -2);
						params_4_tle.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
						params_4_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						item_4_title.setText(list.getPlaylist().get(3)
								.getContentTitle());
						params_4_tle.bottomMargin = title_bottomr;
						params_4_tle.leftMargin = title_leftr;
						params_4_tle.rightMargin = title_leftr;
						item_4_title.setGravity(Gravity.CENTER);
						item_4_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						item_4_title.setSingleLine(true);
						item_4_title.setMarqueeRepeatLimit(-1);
						item_4_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
						item_4_title.setTextColor(getResources().getColor(R.color.text_black));
						item_4.addView(item_4_title, params_4_tle);
						item_4_v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if (hasFocus) {
									item_4_title.setSelected(true);
								} else {
									item_4_title.setSelected(false);
								}
							}
						});
						TextView item_4_btn = new TextView(getActivity());
						RelativeLayout.LayoutParams params_4_btn = new RelativeLayout.LayoutParams(
								wtime_width, wtime_height);

						int time4 = AppUtils.getChatTime(getActivity(), list.getPlaylist()
								.get(3).getLatestPlayTime());
						setItemTimeView(time4, item_4_btn);

						item_4.addView(item_4_btn, params_4_btn);

						itemCount1--;
						// Slot 5 closes the top row; its hot zone id 1005 is the highest that
						// isTopItemFocused treats as top row.
						if (itemCount1 > 0) {

							ImageView item_5_iv = new ImageView(getActivity());
							RelativeLayout.LayoutParams params_5_iv = new RelativeLayout.LayoutParams(
									iv_width, iv_height);
							params_5_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
							params_5_iv.topMargin = margin_top;
							item_5_iv.setScaleType(ImageView.ScaleType.FIT_XY);
							item_5_iv.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.voditem_bg));
							item_5.addView(item_5_iv, params_5_iv);
							mImageLoader.DisplayImage(list.getPlaylist().get(4)
									.getContentImg(), item_5_iv, tempWidth,
									tempHeigth);

							final View item_5_v = new View(getActivity());
							RelativeLayout.LayoutParams params_5_v = new RelativeLayout.LayoutParams(
									-1, -1);
							item_5_v.setId(CATITEM_5_ID);
							item_5_v.setTag(list.getPlaylist().get(4));
							item_5_v.setFocusable(true);
							item_5_v.setClickable(true);
							item_5_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
							item_5.addView(item_5_v, params_5_v);

							final TextView item_5_title = new TextView(getActivity());
							RelativeLayout.LayoutParams params_5_tle = new RelativeLayout.LayoutParams(
									-1, -2);
							params_5_tle
									.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
							params_5_tle
									.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							item_5_title.setText(list.getPlaylist().get(4).
									getContentTitle());
							params_5_tle.bottomMargin = title_bottomr;
							params_5_tle.leftMargin = title_leftr;
							params_5_tle.rightMargin = title_leftr;

							item_5_title.setGravity(Gravity.CENTER);
							item_5_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
							item_5_title.setSingleLine(true);
							item_5_title.setMarqueeRepeatLimit(-1);
							item_5_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
							item_5_title.setTextColor(getResources().getColor(R.color.text_black));
							item_5.addView(item_5_title, params_5_tle);
							item_5_v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									if (hasFocus) {
										item_5_title.setSelected(true);
									} else {
										item_5_title.setSelected(false);
									}
								}
							});
							TextView item_5_btn = new TextView(getActivity());
							RelativeLayout.LayoutParams params_5_btn = new RelativeLayout.LayoutParams(
									wtime_width, wtime_height);

							int time5 = AppUtils.getChatTime(getActivity(), list.getPlaylist()
									.get(4).getLatestPlayTime());
							setItemTimeView(time5, item_5_btn);

							item_5.addView(item_5_btn, params_5_btn);

							itemCount1--;
							// Slot 6 opens the second row; from here the hot zone ids are literals
							// 1006 to 1010, still equal to 1001 + playlist index as the click loop
							// expects.
							if (itemCount1 > 0) {

								ImageView item_6_iv = new ImageView(
										getActivity());
								RelativeLayout.LayoutParams params_6_iv = new RelativeLayout.LayoutParams(
										iv_width, iv_height);
								params_6_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
								params_6_iv.topMargin = margin_top;
								item_6_iv
										.setScaleType(ImageView.ScaleType.FIT_XY);
								item_6_iv.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.voditem_bg));
								item_6.addView(item_6_iv, params_6_iv);
								mImageLoader.DisplayImage(list.getPlaylist()
										.get(5).getContentImg(), item_6_iv,
										tempWidth, tempHeigth);

								final View item_6_v = new View(getActivity());
								RelativeLayout.LayoutParams params_6_v = new RelativeLayout.LayoutParams(
										-1, -1);
								item_6_v.setId(1006);
								item_6_v.setTag(list.getPlaylist().get(5));
								item_6_v.setFocusable(true);
								item_6_v.setClickable(true);
								item_6_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
								item_6.addView(item_6_v, params_6_v);

								final TextView item_6_title = new TextView(
										getActivity());
								RelativeLayout.LayoutParams params_6_tle = new RelativeLayout.LayoutParams(
										-1, -2);
								params_6_tle
										.addRule(RelativeLayout.CENTER_HORIZONTAL,
												-1);
								params_6_tle
										.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								item_6_title.setText(list.getPlaylist().get(5).
										getContentTitle());
								params_6_tle.bottomMargin = title_bottomr;
								params_6_tle.leftMargin = title_leftr;
								params_6_tle.rightMargin = title_leftr;
								item_6_title.setGravity(Gravity.CENTER);
								item_6_title
										.setEllipsize(TextUtils.TruncateAt.MARQUEE);
								item_6_title.setSingleLine(true);
								item_6_title.setMarqueeRepeatLimit(-1);
								item_6_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
										(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
								item_6_title.setTextColor(getResources().getColor(R.color.text_black));
								item_6.addView(item_6_title, params_6_tle);
								item_6_v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

									@Override
									public void onFocusChange(View v, boolean hasFocus) {
										if (hasFocus) {
											item_6_title.setSelected(true);
										} else {
											item_6_title.setSelected(false);
										}
									}
								});
								TextView item_6_btn = new TextView(getActivity());
								RelativeLayout.LayoutParams params_6_btn = new RelativeLayout.LayoutParams(
										wtime_width, wtime_height);

								int time6 = AppUtils.getChatTime(getActivity(), list.getPlaylist()
										.get(5).getLatestPlayTime());
								setItemTimeView(time6, item_6_btn);

								item_6.addView(item_6_btn, params_6_btn);

								itemCount1--;
								// Slot 7 reads playlist index 6 and uses hot zone id 1007.
								if (itemCount1 > 0) {

									ImageView item_7_iv = new ImageView(
											getActivity());
									RelativeLayout.LayoutParams params_7_iv = new RelativeLayout.LayoutParams(
											iv_width, iv_height);
									params_7_iv
											.addRule(RelativeLayout.CENTER_HORIZONTAL);
									params_7_iv.topMargin = margin_top;
									item_7_iv
											.setScaleType(ImageView.ScaleType.FIT_XY);
									item_7_iv
											.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.voditem_bg));
									item_7.addView(item_7_iv, params_7_iv);
									mImageLoader.DisplayImage(list.getPlaylist()
											.get(6).getContentImg(), item_7_iv,
											tempWidth, tempHeigth);

									final View item_7_v = new View(
											getActivity());
									RelativeLayout.LayoutParams params_7_v = new RelativeLayout.LayoutParams(
											-1, -1);
									item_7_v.setId(1007);
									item_7_v.setTag(list.getPlaylist()
											.get(6));
									item_7_v.setFocusable(true);
									item_7_v.setClickable(true);
									item_7_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
									item_7.addView(item_7_v, params_7_v);

									final TextView item_7_title = new TextView(
											getActivity());
									RelativeLayout.LayoutParams params_7_tle = new RelativeLayout.LayoutParams(
											-1, -2);
									params_7_tle.addRule(
											RelativeLayout.CENTER_HORIZONTAL, -1);
									params_7_tle.addRule(
											RelativeLayout.ALIGN_PARENT_BOTTOM);
									item_7_title
											.setText(list.getPlaylist()
													.get(6).getContentTitle());
									params_7_tle.bottomMargin = title_bottomr;
									params_7_tle.leftMargin = title_leftr;
									params_7_tle.rightMargin = title_leftr;
									item_7_title
											.setGravity(Gravity.CENTER);
									item_7_title
											.setEllipsize(TextUtils.TruncateAt.MARQUEE);
									item_7_title.setSingleLine(true);
									item_7_title.setMarqueeRepeatLimit(-1);
									item_7_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
											(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
									item_7_title.setTextColor(getResources().getColor(R.color.text_black));
									item_7.addView(item_7_title,
											params_7_tle);
									item_7_v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

										@Override
										public void onFocusChange(View v, boolean hasFocus) {
											if (hasFocus) {
												item_7_title.setSelected(true);
											} else {
												item_7_title.setSelected(false);
											}
										}
									});
									TextView item_7_btn = new TextView(getActivity());
									RelativeLayout.LayoutParams params_7_btn = new RelativeLayout.LayoutParams(
											wtime_width, wtime_height);

									int time7 = AppUtils.getChatTime(getActivity(), list.getPlaylist()
											.get(6).getLatestPlayTime());
									setItemTimeView(time7, item_7_btn);

									item_7.addView(item_7_btn, params_7_btn);

									itemCount1--;
									// Slot 8 takes its poster and title from playlist index 7.
									if (itemCount1 > 0) {

										ImageView item_8_iv = new ImageView(
												getActivity());
										RelativeLayout.LayoutParams params_8_iv = new RelativeLayout.LayoutParams(
												iv_width, iv_height);
										params_8_iv
												.addRule(RelativeLayout.CENTER_HORIZONTAL);
										params_8_iv.topMargin = margin_top;
										item_8_iv
												.setScaleType(
														ImageView.ScaleType.FIT_XY);
										item_8_iv
												.setBackgroundDrawable(getResources()
														.getDrawable(
																R.drawable.voditem_bg));
										item_8.addView(item_8_iv, params_8_iv);
										mImageLoader.DisplayImage(list
												.getPlaylist().get(7)
												.getContentImg(), item_8_iv,
												tempWidth, tempHeigth);

										final View item_8_v = new View(
												getActivity());
										RelativeLayout.LayoutParams params_8_v = new RelativeLayout.LayoutParams(
												-1, -1);
										item_8_v.setId(1008);
										item_8_v.setTag(list.getPlaylist()
												.get(6));
										item_8_v.setFocusable(true);
										item_8_v.setClickable(true);
										item_8_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
										item_8.addView(item_8_v, params_8_v);

										final TextView item_8_title = new TextView(
												getActivity());
										RelativeLayout.LayoutParams params_8_tle = new RelativeLayout.LayoutParams(
												-1, -2);
										params_8_tle
												.addRule(
														RelativeLayout.CENTER_HORIZONTAL,
														-1);
										params_8_tle
												.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
										item_8_title
												.setText(list.getPlaylist()
														.get(7)
														.getContentTitle());
										params_8_tle.bottomMargin = title_bottomr;
										params_8_tle.leftMargin = title_leftr;
										params_8_tle.rightMargin = title_leftr;
										item_8_title
												.setGravity(Gravity.CENTER);
										item_8_title
												.setEllipsize(TextUtils.TruncateAt.MARQUEE);
										item_8_title.setSingleLine(true);
										item_8_title.setMarqueeRepeatLimit(-1);
										item_8_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
												(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
										item_8_title.setTextColor(getResources().getColor(R.color.text_black));
										item_8.addView(item_8_title,
												params_8_tle);
										item_8_v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

											@Override
											public void onFocusChange(View v, boolean hasFocus) {
												if (hasFocus) {
													item_8_title.setSelected(true);
												} else {
													item_8_title.setSelected(false);
												}
											}
										});
										TextView item_8_btn = new TextView(getActivity());
										RelativeLayout.LayoutParams params_8_btn = new RelativeLayout.LayoutParams(
												wtime_width, wtime_height);

										int time8 = AppUtils.getChatTime(getActivity(), list.getPlaylist()
												.get(7).getLatestPlayTime());
										setItemTimeView(time8, item_8_btn);

										item_8.addView(item_8_btn, params_8_btn);

										itemCount1--;
										// Slot 9 reads playlist index 8 and uses hot zone id 1009.
										if (itemCount1 > 0) {

											ImageView item_9_iv = new ImageView(
													getActivity());
											RelativeLayout.LayoutParams params_9_iv = new RelativeLayout.LayoutParams(
													iv_width, iv_height);
											params_9_iv
													.addRule(RelativeLayout.CENTER_HORIZONTAL);
											params_9_iv.topMargin = margin_top;
											item_9_iv
													.setScaleType(ImageView.ScaleType.FIT_XY);
											item_9_iv
													.setBackgroundDrawable(getResources()
															.getDrawable(
																	R.drawable.voditem_bg));
											item_9.addView(item_9_iv,
													params_9_iv);
											mImageLoader
													.DisplayImage(
															list.getPlaylist()
																	.get(8)
																	.getContentImg(),
															item_9_iv,
															tempWidth,
															tempHeigth);

											final View item_9_v = new View(
													getActivity());
											RelativeLayout.LayoutParams params_9_v = new RelativeLayout.LayoutParams(
													-1, -1);
											item_9_v.setId(1009);
											item_9_v.setTag(list.getPlaylist()
													.get(8));
											item_9_v.setFocusable(true);
											item_9_v.setClickable(true);
											item_9_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
											item_9.addView(item_9_v,
													params_9_v);

											final TextView item_9_title = new TextView(
													getActivity());
											RelativeLayout.LayoutParams params_9_tle = new RelativeLayout.LayoutParams(
													-1, -2);
											params_9_tle
													.addRule(
															RelativeLayout.CENTER_HORIZONTAL,
															-1);
											params_9_tle
													.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

											item_9_title
													.setText(list
															.getPlaylist()
															.get(8)
															.getContentTitle());
											params_9_tle.bottomMargin = title_bottomr;
											params_9_tle.leftMargin = title_leftr;
											params_9_tle.rightMargin = title_leftr;
											item_9_title
													.setGravity(Gravity.CENTER);
											item_9_title
													.setEllipsize(TextUtils.TruncateAt.MARQUEE);
											item_9_title.setSingleLine(true);
											item_9_title
													.setMarqueeRepeatLimit(-1);
											item_9_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
												(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
											item_9_title.setTextColor(getResources().getColor(R.color.text_black));
											item_9.addView(item_9_title,
													params_9_tle);
											item_9_v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

												@Override
												public void onFocusChange(View v, boolean hasFocus) {
													if (hasFocus) {
														item_9_title.setSelected(true);
													} else {
														item_9_title.setSelected(false);
													}
												}
											});
											TextView item_9_btn = new TextView(getActivity());
											RelativeLayout.LayoutParams params_9_btn = new RelativeLayout.LayoutParams(
													wtime_width, wtime_height);

											int time9 = AppUtils.getChatTime(getActivity(), list.getPlaylist()
													.get(8).getLatestPlayTime());
											setItemTimeView(time9, item_9_btn);

											item_9.addView(item_9_btn, params_9_btn);

											itemCount1--;
											// Slot 10 reads playlist index 9 and completes the
											// second row.
											if (itemCount1 > 0) {

												ImageView item_10_iv = new ImageView(
														getActivity());
												RelativeLayout.LayoutParams params_10_iv = new RelativeLayout.LayoutParams(
														iv_width, iv_height);
												params_10_iv.addRule(
														RelativeLayout.CENTER_HORIZONTAL);
												params_10_iv.topMargin = margin_top;
												item_10_iv
														.setScaleType(
																ImageView.ScaleType.FIT_XY);
												item_10_iv
														.setBackgroundDrawable(getResources()
																.getDrawable(
																		R.drawable.voditem_bg));
												item_10.addView(item_10_iv,
														params_10_iv);
												mImageLoader
														.DisplayImage(
																list.getPlaylist()
																		.get(9)
																		.getContentImg(),
																item_10_iv,
																tempWidth,
																tempHeigth);

												final View item_10_v = new View(
														getActivity());
												RelativeLayout.LayoutParams params_10_v = new RelativeLayout.LayoutParams(
														-1, -1);
												item_10_v.setId(1010);
												item_10_v.setTag(list
														.getPlaylist().get(9));
												item_10_v.setFocusable(true);
												item_10_v.setClickable(true);
												item_10_v
														.setBackgroundResource(R.drawable.home_topitem_bg_selector);
												item_10.addView(item_10_v,
														params_10_v);

												final TextView item_10_title = new TextView(
														getActivity());
												RelativeLayout.LayoutParams params_10_tle = new RelativeLayout.LayoutParams(
														-1, -2);
												params_10_tle
														.addRule(
																RelativeLayout.CENTER_HORIZONTAL,
																-1);
												params_10_tle
														.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
												item_10_title
														.setText(list
																.getPlaylist()
																.get(9)
																.getContentTitle());
												params_10_tle.bottomMargin = title_bottomr;
												params_10_tle.leftMargin = title_leftr;
												params_10_tle.rightMargin = title_leftr;
												item_10_title
														.setGravity(Gravity.CENTER);
												item_10_title
														.setEllipsize(TextUtils.TruncateAt.MARQUEE);
												item_10_title
														.setSingleLine(true);
												item_10_title
														.setMarqueeRepeatLimit(-1);
												item_10_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,
														(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
												item_10_title.setTextColor(getResources().getColor(R.color.text_black));
												item_10.addView(
														item_10_title,
														params_10_tle);
												item_10_v.setOnFocusChangeListener(new View.OnFocusChangeListener() {

													@Override
													public void onFocusChange(View v, boolean hasFocus) {
														if (hasFocus) {
															item_10_title.setSelected(true);
														} else {
															item_10_title.setSelected(false);
														}
													}
												});
												TextView item_10_btn = new TextView(getActivity());
												RelativeLayout.LayoutParams params_10_btn = new RelativeLayout.LayoutParams(
														wtime_width, wtime_height);

												int time10 = AppUtils.getChatTime(getActivity(), list.getPlaylist()
														.get(9).getLatestPlayTime());
												setItemTimeView(time10, item_10_btn);

												item_10.addView(item_10_btn, params_10_btn);

											} // end 10
										} // end 9
									} // end 8
								} // end 7
							} // end 6
						} // end 5
					} // end 4
				} // end 3
			} // end 2
		} // end 1

		// Since Android 8.0 a clickable view is focusable by default: the page root and the slot
		// holders stay clickable but not focusable, so the focus goes to the slots' hot zones.
		roott.setFocusable(false);
		for (int n = 0; n < root.getChildCount(); n++) {
			root.getChildAt(n).setFocusable(false);
		}
		// Attaches one click handler per playlist entry by finding hot zone 1001 + i inside the
		// i-th holder; this relies on the holders being added to root in slot order and on the
		// filling above having created a hot zone for each i.
		for (int i = 0; i < list.getPlaylist().size(); i++) {
			// The index is copied to a final local for the anonymous listener; the entry itself is
			// read from list when the click happens.
			final int tempNum = i;
			LogUtil.logD("WatchHistory", "root.getChildCount()=" + String.valueOf(list.getPlaylist().size()));
			View child = root.getChildAt(i).findViewById(i + 1001);
			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.logD("WatchHistory", "onClick");
					if (NetworkUtil.isOnline(getActivity())) {
						// Shows a progress dialog with the argument 1000, then sends message 799
						// with the chosen PlayData as obj to the application handler; offline,
						// only a toast appears.
						ToastUtils.showProgressDialog(getActivity(), 1000);

						tempPlay = list.getPlaylist().get(tempNum);
						if (tempPlay != null && mApp != null) {
							Message m_vod = new Message();
							m_vod.what = 799;
							m_vod.obj = tempPlay;
							mApp.getHandler().sendMessage(m_vod);
						}
					} else {
						ToastUtils.showNetConnectToast(
								getActivity(), false, false);
					}
				}
			});
		}

	}

	/**
	 * Whether a badge for each day bucket has already been drawn. They are shared across pages
	 * until setupWatchView or setupViews resets them, so page 2 does not repeat a bucket already
	 * badged on page 1.
	 */
	private boolean hasToday = false;
	private boolean hasYesterday = false;
	private boolean hasBeyseterday = false;
	private boolean hasLongago = false;

	/**
	 * Gives the badge view a background only for the first entry of each bucket; later entries of
	 * the same bucket keep an empty badge. Example: buckets 1, 1, 2, 5, 7 give today on slot 1,
	 * nothing on slot 2, yesterday on slot 3, long ago on slot 4 and nothing on slot 5.
	 */
	private void setItemTimeView(int time, TextView item_time) {

		LogUtil.logD("WatchHistory", "time==" + time);
		if (time == 1) {
			if (!hasToday) {
				hasToday = true;
				item_time.setBackgroundResource(R.drawable.w_today);
				LogUtil.logD("WatchHistory", "time==one");
			}
		} else if (time == 2) {
			if (!hasYesterday) {
				hasYesterday = true;
				item_time.setBackgroundResource(R.drawable.w_yesterday);

				LogUtil.logD("WatchHistory", "time==two");
			}
		} else if (time == 3) {
			if (!hasBeyseterday) {
				hasBeyseterday = true;
				item_time.setBackgroundResource(R.drawable.w_beyesterday);
				LogUtil.logD("WatchHistory", "time==three");
			}
		} else {
			if (!hasLongago) {
				hasLongago = true;
				item_time.setBackgroundResource(R.drawable.w_longago);
				LogUtil.logD("WatchHistory", "time==more");
			}
		}
	}

	// 选中ViewPager的页面时调用
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// Fetches page 2 when the selected page is the last one the adapter holds while more pages
		// are expected. With mTotalPageCount capped at 2, arg0 < 1 limits this to page 0: adapter
		// count 1 and arg0 0 fetches; adapter count 2 and arg0 1 does not.
		@Override
		public void onPageSelected(int arg0) {
			if ((arg0 == watch_ViewPager.getAdapter().getCount() - 1)
					&& arg0 < mTotalPageCount - 1) {
				// 加载第二页追播数据
				// 弹出正在加载视图
				if (WatchHistoryFragment.this.mLoadingView != null) {
					WatchHistoryFragment.this.mLoadingView
							.setVisibility(View.VISIBLE);
				}
				UserModule.getInstance().PlayListInfo(
						WatchHistoryFragment.this.getActivity(), 2,
						WatchHistoryFragment.this.mHandler,
						WatchHistoryFragment.this.mApp.getUserToken());
			}
			// The indicator always follows the selected page, whether or not a fetch started.
			CatFragment.getInstance().drawPageIndicators(
					mPaginationContainer, arg0, mTotalPageCount);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Stores the page index and the capped page count read by initListViews and the page listener.
	 */
	private void setPaination(int curIndex, int totalPageCount) {
		mCurPageIndex = curIndex;
		mTotalPageCount = totalPageCount;
	}

	/**
	 * Called by the host with the view that should take focus when leaving this fragment; returns
	 * true when the key was consumed so the host skips its own handling. It reads btn_regist,
	 * btn_login and both clear icons without null checks, so initLoginView must have run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, View focusedView) {
		boolean handled = true;
		// Up from a top-row poster leaves the grid for focusedView; up from the phone field does
		// the same on the login panel.
		if (mItemContainer != null && mItemContainer.hasFocus()
				&& keyCode == KeyEvent.KEYCODE_DPAD_UP && isTopItemFocused()) {
			focusedView.requestFocus();
		} else if (mPhone != null && mPhone.hasFocus()
				&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			focusedView.requestFocus();
		} else if (btn_regist.hasFocus()
				&& (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
			// Right or down from the register button, and down from the login button, hand focus
			// to focusedView instead of letting the framework pick the next view.
			focusedView.requestFocus();
		} else if (btn_login.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			focusedView.requestFocus();
		} else if (uimage_1_del.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Right on a clear icon keeps focus on it and consumes the key, so focus does not move
			// further right.
			uimage_1_del.requestFocus();
		} else if (uimage_2_del.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			uimage_2_del.requestFocus();
		} else {
			// Any other key is left to the caller.
			handled = false;
		}
		return handled;
	}

	/**
	 * Checks the focused view of the whole window: ids 1001 to 1005 are the top-row hot zones, and
	 * the phone field counts as top as well, so Up from either leaves the fragment through
	 * onKeyDown.
	 */
	private boolean isTopItemFocused() {
		View rootview = getActivity().getWindow().getDecorView();
		int focusedViewId = rootview.findFocus().getId();
		LogUtil.logD("WatchHistory", "jiaodian isTopItemFocused="+focusedViewId);
		return (focusedViewId == 1001 || focusedViewId == 1002
				|| focusedViewId == 1003 || focusedViewId == 1004
				|| focusedViewId == 1005 || focusedViewId == mPhone.getId());
	}

	private boolean isLeftEdgeItemFocused() {
		int focusedViewId = uInfo.getFocusedChild().getId();
		return (focusedViewId == ITEM_1_ID || focusedViewId == ITEM_2_ID);
	}

	private boolean isRightEdgeItemFocused() {
		int focusedViewId = uInfo.getFocusedChild().getId();

		int childCount = uInfo.getChildCount() - list.size();
		LogUtil.logD("WatchHistory", "watch isRightItemFocused focusedViewId = "
				+ focusedViewId + "mItemContainer" + uInfo.getChildCount()
				+ "list.size==" + String.valueOf(list.size()));
		return (childCount == 1
				|| childCount == 2
				|| focusedViewId == ITEM_ID_BASE + childCount
				|| focusedViewId == ITEM_ID_BASE
						+ (childCount
						- 1));
	}

	private void moveToNextPage() {
		if (NetworkUtil.isOnline(getActivity())) {
			mCurPageIndex++;
			if (mCurPageIndex > mTotalPageCount) {
				mCurPageIndex = 1;
			}
			mLoadingView.setVisibility(View.VISIBLE);
			UserModule.getInstance().PlayListInfo(getActivity(),
					mCurPageIndex,
					mHandler, mApp.getUserToken());
			uInfo.startAnimation(AnimationHelper.mOutRightToLeft);

			uInfo.getAnimation().setAnimationListener(
					new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
		} else {
			ToastUtils.showNetConnectToast(getActivity(), false, false);
		}
	}

	private void moveToPreviousPage() {
		if (NetworkUtil.isOnline(getActivity())) {
			mCurPageIndex--;
			if (mCurPageIndex <= 0) {
				mCurPageIndex = mTotalPageCount;
			}
			mLoadingView.setVisibility(View.VISIBLE);
			UserModule.getInstance().PlayListInfo(getActivity(),
					mCurPageIndex,
					mHandler, mApp.getUserToken());
			uInfo.startAnimation(AnimationHelper.mOutLeftToRight);
			uInfo.getAnimation().setAnimationListener(
					new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
		} else {
			ToastUtils.showNetConnectToast(getActivity(), false, false);
		}
	}
}
