/*
 * Shows one category of a channel's catalog as a ViewPager of pages, each holding a grid of up to
 * ten poster slots built in code. onCreateView reads the channel code and category id from the
 * arguments, sizes everything as fractions of the screen and asks IndexModule for page 1, with
 * this fragment's handler as the reply target. The handler's case 4 routes each result by
 * msg.arg1: 1 goes to setupViews, which counts pages, builds page 1 and requests page 2; 2 goes to
 * setupViewsTwo, which creates the adapter; any other value goes to setupViewsSub, which appends
 * one more page. The page-change listener requests the next page once the last loaded page is
 * shown. Clicking a slot either starts playback or hands the item to the application handler, and
 * a connectivity receiver sends reload message 301 when the network returns.
 */
package com.vellatro.android.selneria.stb.fragment;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.adapters.CatViewAdapter;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.PlayData;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCatContent;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCatListData;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCatListResult;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCategoryItem;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCategoryListResult;
import com.vellatro.android.selneria.stb.entity.index.FeaturedContentListContent2;
import com.vellatro.android.selneria.stb.helpers.AnimationHelper;
import com.vellatro.android.selneria.stb.logic.ContentModule;
import com.vellatro.android.selneria.stb.logic.IndexModule;
import com.vellatro.android.selneria.stb.logic.PlayerModule;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.stb.view.DetailViews;
import com.vellatro.android.selneria.stb.view.MyImageLoader;
import com.vellatro.android.selneria.videoplayer.LiveEpgListResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CatFragment extends Fragment{
	
	private ViewGroup mRootView = null;
	private LayoutInflater mInflater = null;
	private LinearLayout mPaginationContainer = null;
	private MyImageLoader mImageLoader = null;
	private int mSelectedColor = 0;
	private int mRegularColor = 0;
	private RelativeLayout mItemContainer = null;
	private RelativeLayout mCatContainer = null;
	/**
	 * Set by newInstance and returned by getInstance, so it is the most recently created instance,
	 * or null if newInstance has never run.
	 */
	private static  CatFragment tempFragment =null;
	
	private TextView mCurSelectedCategory = null;
	private TextView mEPLCurRoundTitle = null;
	
	private View mLoadingView = null;
	private View MatchloadView = null;
	private List<ChannelCategoryItem> mCategoryList = null;
	private Dialog mSelectorDialog = null;
	private Dialog mEPLMatchDialog = null;
	/**
	 * Recycled and cleared at the start of each setupViews call when it is set.
	 */
	private Bitmap mReflectedBmp = null;
	private SelneRiaApplication mApp = null;
	/**
	 * Set to true by moveToNextPage, moveToPreviousPage and handler case 301, and cleared by case
	 * 4 when content arrives; while true, onKeyDown reports every key as consumed and skips the
	 * left and right edge checks.
	 */
	private boolean mIsLoadingPage = false;
	private Toast mToast = null;
	private RelativeLayout cat_rl, root, roott;
	private ViewPager cat_ViewPager;
	private ImageView iv_left, iv_right;
	/**
	 * Pixel sizes and margins for slots, posters, titles and episode badges, all filled in by
	 * onCreateView from the screen size; initListViews reads them, so onCreateView must run before
	 * any page is built.
	 */
	private int mwidth, mheight,marginLeft,topMargin,
	iv_width,iv_height,jishu_width,jishu_height,
	margin_top,margin_left,margin_right,margin_bottom,title_leftr,title_bottomr;

	
	/**
	 * Slot holders get ids 101 to 110 (ITEM_n_ID), and the hot zones of the top row get 1001 to
	 * 1005 (CATITEM_n_ID); the bottom-row hot zones use the literals 1006 to 1010, which continue
	 * the same numbering that the click loop relies on as t+1001.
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
	private final int CATITEM_1_ID = ITEM_ID_BASE*10 + 1;
	private final int CATITEM_2_ID = ITEM_ID_BASE*10 + 2;
	private final int CATITEM_3_ID = ITEM_ID_BASE*10 + 3;
	private final int CATITEM_4_ID = ITEM_ID_BASE*10 + 4;
	private final int CATITEM_5_ID = ITEM_ID_BASE*10 + 5;



	/**
	 * Size passed to MyImageLoader.DisplayImage with every poster URL.
	 */
	private static final int tempWidth = 160;
	private static final int tempHeigth = 220;
	/**
	 * 1-based page number used by the request and paging methods; mTotalPageCount is stored by
	 * setPaination from setupViews.
	 */
	private int mCurPageIndex = 1;
	private int mTotalPageCount = 1;
	/**
	 * At field initialization the fragment is not yet attached, so getActivity() returns null here
	 * and the handler's mContext is null; the toast branches of case 32 check mContext before
	 * using it.
	 */
	private AvoidLeakHandler mHandler = new AvoidLeakHandler(getActivity(), this);
	// 目录
	public  String mCat_Id;
	/**
	 * Cleared when the receiver sees no usable network and set again on reconnect, which is the
	 * moment the reload message is sent; handler case 4 also reads it before scheduling a retry.
	 */
	private boolean isNetworkOn = true;

	private String channelCode;
	private CatViewAdapter adapter = null;
	/**
	 * One RelativeLayout per page, appended by initListViews and handed to CatViewAdapter, so the
	 * adapter's page count follows this list's size.
	 */
	private ArrayList<View> listViews = null; // Tab页面列表
	
	private static final int tempWidth2 = 120;
	private static final int tempHeigth2 = 160;
	private static final int tempWidth3 = 140;
	private static final int tempHeigth3 = 150;
	/**
	 * Item list of the first page, stored by constructPage; initListViews and its click listeners
	 * use their own parameter of the same name, so each page's clicks read that page's items.
	 */
	private List<ChannelCatContent> list;
	
	/**
	 * Stores both strings in the argument bundle, which onCreateView reads back, and records the
	 * instance for getInstance.
	 */
	public static CatFragment newInstance(String channelCode, String cat_Id) {
		CatFragment newFragment = new CatFragment();
		Bundle args = new Bundle();
		args.putString("channelCode", channelCode);
		args.putString("mCat_Id", cat_Id);
		newFragment.setArguments(args);
		tempFragment = newFragment;
		return newFragment;
	}
	
	public static CatFragment getInstance(){
		return tempFragment;
	}

	public CatFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logD("martin","CatFragment onCreateView");
		// getArguments() is only filled when the fragment was created through newInstance; the
		// no-argument constructor leaves it null.
		final String channelCode = getArguments().getString("channelCode");
		mCat_Id = getArguments().getString("mCat_Id");
		this.channelCode = channelCode;
		// Reset so that a recreated view always starts from the first page.
		mCurPageIndex = 1;
		final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.cat, null);

		mItemContainer = (RelativeLayout) view.findViewById(R.id.cat_rl);
		mApp = (SelneRiaApplication) getActivity().getApplicationContext();
		// Devices whose type string contains "Mi" get a second set of fractions for posters,
		// margins and titles. Example on a 1920x1080 screen: mwidth = (int)(1920*0.133) = 255,
		// mheight = (int)(1080*0.335) = 361 and marginLeft = (int)(1920*0.056) = 107, so a row of
		// five slots takes 5*255 + 4*107 = 1703 px.
		if(mApp.getDeviceType().contains("Mi")){
			mwidth = (int) (mApp.getScreenWidth() * 0.133);
			mheight = (int) (mApp.getScreenHeight() * 0.335);
			topMargin = (int) (mApp.getScreenHeight() * 0.025);
			marginLeft = (int) (mApp.getScreenWidth() * 0.056);
			iv_width = (int) (mApp.getScreenWidth() * 0.100);
			iv_height = (int) (mApp.getScreenHeight() * 0.228);
			margin_top = (int) (mApp.getScreenHeight() * 0.0315);
			margin_left = (int) (mApp.getScreenWidth() * 0.130);
			margin_right = (int) (mApp.getScreenWidth() * 0.0177);
			margin_bottom = (int) (mApp.getScreenHeight() * 0.082);
			title_leftr = (int) (mApp.getScreenWidth() * 0.022);
			title_bottomr = (int) (mApp.getScreenHeight() * 0.027);
			jishu_width = (int) (mApp.getScreenWidth() * 0.126*0.5);
			jishu_height = (int) (mApp.getScreenHeight() * 0.324*0.15);
		}else{
			mwidth = (int) (mApp.getScreenWidth() * 0.133);
			mheight = (int) (mApp.getScreenHeight() * 0.335);
			iv_width = (int) (mApp.getScreenWidth() * 0.111);
			iv_height = (int) (mApp.getScreenHeight() * 0.264);
			topMargin = (int) (mApp.getScreenHeight() * 0.025);
			marginLeft = (int) (mApp.getScreenWidth() * 0.056);
			margin_top = (int) (mApp.getScreenHeight() * 0.0177);
			margin_left = (int) (mApp.getScreenWidth() * 0.130);
			margin_right = (int) (mApp.getScreenWidth() * 0.0090);
			margin_bottom = (int) (mApp.getScreenHeight() * 0.060);
			title_leftr = (int) (mApp.getScreenWidth() * 0.015);
			title_bottomr = (int) (mApp.getScreenHeight() * 0.014);
			jishu_width = (int) (mApp.getScreenWidth() * 0.126*0.4);
			jishu_height = (int) (mApp.getScreenHeight() * 0.324*0.15);
		}
		mRootView = view;
		mInflater = inflater;
		mSelectedColor = getResources().getColor(R.color.home_top_focused);
		mRegularColor = getResources().getColor(R.color.page_indicator_regulart);
		mImageLoader = new MyImageLoader(getActivity());
		// The page-indicator strip is added in code, centered horizontally and 3% of the screen
		// height above the bottom; drawPageIndicators clears and redraws it.
		mPaginationContainer = new LinearLayout(getActivity());
		RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		lp_2.bottomMargin = (int) (mApp.getScreenHeight() * 0.03);
		view.addView(mPaginationContainer, lp_2);

		mCatContainer = (RelativeLayout) view.findViewById(R.id.cat_container);
		mLoadingView = view.findViewById(R.id.loading_spinner);
		
		cat_ViewPager = (ViewPager)view.findViewById(R.id.cat_pager);
		// Requests page 1 of the category; the reply reaches mHandler and is handled in case 4.
		IndexModule.getInstance().getChannelCatContentList(getActivity(), mHandler, channelCode, "", mCurPageIndex,mCat_Id);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); 
		// Registered on the activity for connectivity changes and unregistered in onDestroy.
		getActivity().registerReceiver(mReceiver, mFilter);
		return view;
	}

	/**
	 * Works out the total page count from the item count at ten items per page, stores it with
	 * setPaination, then builds the first page through constructPage.
	 */
	private void setupViews(final View root, LayoutInflater inflater, ChannelCatListResult contentList) {
		LogUtil.logD("martin","CatFragment setupViews");
		if (mReflectedBmp != null) {
			mReflectedBmp.recycle();
			mReflectedBmp = null;
		}
		int totalPageCount = 1;
		// Default used when the result or its data is null, giving one page.
		int totalCounts = 10;
		if ((contentList != null) && (contentList.getData() != null)) {
			totalCounts = contentList.getData().getCounts();
		}
		// For the "sports" channel one extra item is counted before rounding, e.g. 30 items become
		// 31 and so four pages instead of three.
		if (channelCode.equals("sports")) {// 特招处理
			totalCounts=totalCounts+1;
		}
		// Rounds up to whole pages: 25 items give 25/10 + 1 = 3 pages, 30 items give exactly 3.
		if ((totalCounts % 10) == 0) {
			totalPageCount = totalCounts / 10;
		} else {
			totalPageCount = (totalCounts / 10) + 1;
		}
		setPaination(mCurPageIndex, totalPageCount);
		if (contentList != null) {
			constructPage(mItemContainer, inflater, contentList.getData(), totalPageCount);
		} else {
			constructPage(mItemContainer, inflater, null, totalPageCount);
		}
	}
	
	/**
	 * Handles the reply for page 2 when the first page needed more than one: appends page 2 to
	 * listViews and only now creates and sets the adapter over both pages, since constructPage
	 * held it back. The indicator is drawn at index 0, because initListViews receives pager 1.
	 */
	public void setupViewsTwo(ChannelCatListResult catListResult){
		initListViews(catListResult.getData(), 1);
		adapter = new CatViewAdapter(listViews);
		cat_ViewPager.setAdapter(adapter);
	}
	
	/**
	 * Appends one more page to the existing adapter and notifies it; the adapter must already
	 * exist, i.e. setupViewsTwo or the single-page branch of constructPage ran first. With pager 3
	 * the indicator is drawn at index 1.
	 */
	public void setupViewsSub(ChannelCatListResult catListResult, int pager){
		initListViews(catListResult.getData(), pager-1);
		adapter.setListViews(listViews);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Redraws the page indicator; negative values fall back to 1.
	 */
	public void drawPageIndicators(LinearLayout container, int curPageIndex, int totalPageCount) {
		LogUtil.logD("martin","CatFragment drawPageIndicators");

		// The container is cleared first so repeated calls do not stack indicator dots;
		// onPageSelected passes a 0-based page index here.
		container.removeAllViews();
		ImageUtil.DrawPageIndicator(container, (curPageIndex < 0) ? 1 : curPageIndex, (totalPageCount < 0) ? 1
				: totalPageCount, mSelectedColor, mRegularColor);
	}

	/**
	 * Builds the first page into a fresh page list, and does nothing when either the data or its
	 * item list is null, leaving the pager empty.
	 */
	private void constructPage(ViewGroup root, LayoutInflater infalter, ChannelCatListData contentList, int pageCount) {
		LogUtil.logD("martin", "CatFragment pageCount=" + String.valueOf(pageCount));
		if (contentList != null) {
			list = contentList.getList();
		}
		if (contentList != null && list != null) {
			// The pager is looked up again from the passed root, which is mItemContainer here, and
			// gets the paging listener.
			cat_ViewPager = (ViewPager) root.findViewById(R.id.cat_pager);
			cat_ViewPager.setOnPageChangeListener(pageChangeListener);
			// Keeps two pages on each side of the current one alive, so built pages are not
			// recreated while scrolling nearby.
			cat_ViewPager.setOffscreenPageLimit(2);
			listViews = new ArrayList<View>();
			// Reset with the fresh list so the listener can request page 3 and later pages again
			// for this category.
			mRequestedPager = 0;
			initListViews(contentList, 1);
			if (pageCount > 1) {
				// the adapter is created once the second page has arrived
				IndexModule.getInstance().getChannelCatContentList(getActivity(), mHandler, channelCode, "", 2, mCat_Id);
			} else {
				// With a single page the adapter is created at once, since no page 2 reply will
				// arrive to create it.
				adapter = new CatViewAdapter(listViews);
				cat_ViewPager.setAdapter(adapter);
			}
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
//pager 的切换监听实现
		@Override
		public void onPageSelected(int arg0) {
			// Lazily loads further pages: when the selected page is the last one the adapter
			// holds, more pages exist, and its successor was not already requested, it asks for
			// page arg0+2 (1-based). Example with two pages loaded out of four: selecting index 1
			// requests page 3 and stores 3 in mRequestedPager, so selecting index 1 again sends no
			// second request.
			mCurPager = arg0;
			if(arg0==cat_ViewPager.getAdapter().getCount()-1&&arg0<mTotalPageCount-1&&arg0+2!=mRequestedPager){
				mRequestedPager = arg0+2;
				if(mLoadingView!=null){//loading滚轮开始转
					mLoadingView.setVisibility(View.VISIBLE);
				}
				IndexModule.getInstance().getChannelCatContentList(getActivity(), mHandler, channelCode, "", arg0+2,mCat_Id);
			}
			// Redraws the indicator at the newly selected 0-based index.
			drawPageIndicators(mPaginationContainer, arg0, mTotalPageCount);
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageScrollStateChanged(int arg0) {


		}
	};
	private int count = 1;
	
	
	/**
	 * 0-based index of the page last selected in the pager.
	 */
	private int mCurPager = 0;
	/**
	 * 1-based number of the last page requested by the listener, used to suppress duplicate
	 * requests; constructPage resets it to 0.
	 */
	private int mRequestedPager = 0;
	
	private boolean hasFouces = false;
	
	/**
	 * Builds one page of up to ten slots and appends it to listViews. constructPage starts a fresh
	 * list for each first page, and this method only adds to it, so every call adds a page. The
	 * page indicator is drawn at 0-based index pager-1.
	 */
	private void initListViews(ChannelCatListData list, int pager) {
		// Drawn before the page is built; the indicator uses mTotalPageCount as stored by
		// setupViews.
		drawPageIndicators(mPaginationContainer, pager-1, mTotalPageCount);
		if (listViews == null)
			listViews = new ArrayList<View>();
		// Outer container of the page, added to listViews straight away; every page root gets the
		// same id 10001.
		roott = new RelativeLayout(getActivity());
		LayoutParams lp_1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		roott.setLayoutParams(lp_1);
		roott.setClickable(true);
		roott.setId(10001);
		listViews.add(roott);

		// Inner grid container, centered horizontally and pushed down 17.5% of the screen height,
		// e.g. 189 px on a 1080-pixel-high screen.
		root = new RelativeLayout(getActivity());
		
		LayoutParams lp_1t = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp_1t.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		lp_1t.topMargin = (int) (mApp.getScreenHeight() * 0.175);
		root.setLayoutParams(lp_1t);
		roott.addView(root, lp_1t);
		//item_1 
				RelativeLayout item_1 = new RelativeLayout(getActivity());
				// All ten slot holders are created and added on every page, even when fewer items
				// exist, so the grid keeps its shape; their add order, 1 to 10, fixes child index
				// n as slot n+1, which the click loop relies on.
				RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(
								mwidth,mheight);
				item_1.setId(ITEM_1_ID);
				item_1.setClickable(true);

				root.addView(item_1, params_1);

				//item_2
				RelativeLayout item_2 = new RelativeLayout(getActivity());

				RelativeLayout.LayoutParams params_2 = new RelativeLayout.LayoutParams(
							mwidth,mheight);

				item_2.setId(ITEM_2_ID);

				item_2.setClickable(true);
				// Slots 2 to 5 each sit to the right of the previous one, marginLeft apart,
				// forming the top row.
				params_2.addRule(RelativeLayout.RIGHT_OF, item_1.getId());
				params_2.leftMargin = marginLeft;
				root.addView(item_2, params_2);

				//item_3
				RelativeLayout item_3 = new RelativeLayout(getActivity());

				RelativeLayout.LayoutParams params_3 = new RelativeLayout.LayoutParams(
								mwidth,mheight);

				item_3.setId(ITEM_3_ID);

				item_3.setClickable(true);
				params_3.addRule(RelativeLayout.RIGHT_OF, item_2.getId());

				params_3.leftMargin = marginLeft;
				root.addView(item_3, params_3);

				//item_4
				RelativeLayout item_4 = new RelativeLayout(getActivity());

				RelativeLayout.LayoutParams params_4 = new RelativeLayout.LayoutParams(
								mwidth,mheight);

				item_4.setId(ITEM_4_ID);
				item_4.setClickable(true);
			
				params_4.addRule(RelativeLayout.RIGHT_OF, item_3.getId());
				params_4.leftMargin = marginLeft;
				root.addView(item_4, params_4);

				//item_5
				RelativeLayout item_5 = new RelativeLayout(getActivity());

				RelativeLayout.LayoutParams params_5 = new RelativeLayout.LayoutParams(
								mwidth,mheight);

				item_5.setId(ITEM_5_ID);
				item_5.setClickable(true);

				
				params_5.addRule(RelativeLayout.RIGHT_OF, item_4.getId());
				params_5.leftMargin = marginLeft;
				root.addView(item_5, params_5);
				

				//item_6
				RelativeLayout item_6 = new RelativeLayout(getActivity());
				RelativeLayout.LayoutParams params_6 = new RelativeLayout.LayoutParams(
								mwidth,mheight);

				item_6.setId(ITEM_6_ID);
				item_6.setClickable(true);
				
				// Slot 6 starts the second row under slot 1, topMargin below it and with no left
				// margin so it lines up with the first column.
				params_6.addRule(RelativeLayout.BELOW, item_1.getId());
				params_6.topMargin = topMargin;
				root.addView(item_6, params_6);
				
				//item_7
				RelativeLayout item_7 = new RelativeLayout(getActivity());
				RelativeLayout.LayoutParams params_7 = new RelativeLayout.LayoutParams(
								mwidth,mheight);

				item_7.setId(ITEM_7_ID);
				item_7.setClickable(true);
				params_7.addRule(RelativeLayout.RIGHT_OF, item_6.getId());
				// Each of slots 7 to 10 is placed right of its row neighbour and below the slot
				// above it, keeping the two rows in columns.
				params_7.addRule(RelativeLayout.BELOW, item_2.getId());
				params_7.topMargin = topMargin;
				params_7.leftMargin = marginLeft;
				root.addView(item_7, params_7);

				//item_8
				RelativeLayout item_8 = new RelativeLayout(getActivity());
				RelativeLayout.LayoutParams params_8 = new RelativeLayout.LayoutParams(
									mwidth,mheight);

				item_8.setId(ITEM_8_ID);
				item_8.setClickable(true);
				params_8.addRule(RelativeLayout.RIGHT_OF, item_7.getId());
				params_8.addRule(RelativeLayout.BELOW, item_3.getId());
				params_8.topMargin = topMargin;
				params_8.leftMargin = marginLeft;
				root.addView(item_8, params_8);

				//item_9
				RelativeLayout item_9 = new RelativeLayout(getActivity());
				RelativeLayout.LayoutParams params_9 = new RelativeLayout.LayoutParams(
											mwidth,mheight);

				item_9.setId(ITEM_9_ID);
				item_9.setClickable(true);
			
				params_9.addRule(RelativeLayout.RIGHT_OF, item_8.getId());
				params_9.addRule(RelativeLayout.BELOW, item_4.getId());
				params_9.topMargin = topMargin;
				params_9.leftMargin = marginLeft;
				root.addView(item_9, params_9);

				//item_10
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
			
		// Each nested level fills slot k only when the item count j is at least k (j > k-1); with
		// j = 7 slots 1 to 7 get content and 8 to 10 stay empty holders, and items beyond the
		// tenth are not shown.
		int i =0;
		// Uses the page data passed in; constructPage checks the first page's list for null, while
		// setupViewsTwo and setupViewsSub pass their data through without a check.
		int j = list.getList().size();
			i += 1; //  1
		LayoutParams lp_1_iv,lp_1_btn;
		if(j > i-1){
			
			//图标
			ImageView item_1_iv = new ImageView(getActivity());
			// The poster is iv_width x iv_height, centered horizontally and margin_top below the
			// slot's top, and FIT_XY stretches the image to that box over the voditem_bg
			// background.
			lp_1_iv = new LayoutParams(
					iv_width,iv_height);
			lp_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp_1_iv.topMargin = margin_top;
			item_1_iv.setScaleType(ScaleType.FIT_XY);
			item_1.addView(item_1_iv,lp_1_iv);
			item_1_iv.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.voditem_bg));
			mImageLoader.DisplayImage(
					list.getList().get(0).getContentImg(),
					item_1_iv, tempWidth,tempHeigth);
			
			//播放热区
			View item_1_v = new View(getActivity());
			LayoutParams lp_1_v = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			// Full-size focusable hot zone over the slot: its selector background shows focus, its
			// tag holds the item, and id 1001 is both what the click loop finds for t = 0 and one
			// of the ids isTopItemFocused checks.
			item_1_v.setId(CATITEM_1_ID);
			item_1_v.setTag(list.getList().get(0));
			item_1_v.setFocusable(true);
			item_1_v.setClickable(true);
			item_1_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
			item_1.addView(item_1_v,lp_1_v);
			//影片名
			final TextView item_1_title = new TextView(getActivity());
			// The title spans the slot width at the bottom; a single-line marquee with repeat
			// limit -1 scrolls without end, but only while the TextView is selected.
			LayoutParams lp_1_tle = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			lp_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

			lp_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			item_1_title.setText(list.getList().get(0).getContentTitle());
			lp_1_tle.bottomMargin = title_bottomr;
			lp_1_tle.leftMargin = title_leftr;
			lp_1_tle.rightMargin = title_leftr;
			item_1_title.setGravity(Gravity.CENTER);    
			item_1_title.setEllipsize(TruncateAt.MARQUEE);
			item_1_title.setSingleLine(true);
			item_1_title.setFocusable(true);
			item_1_title.setFocusableInTouchMode(true);
			item_1_title.setMarqueeRepeatLimit(-1);
			item_1_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
			item_1_title.setTextColor(getResources().getColor(R.color.text_black));
			item_1.addView(item_1_title,lp_1_tle);

			//集数
			TextView item_1_btn = new TextView(getActivity());
			// The episode badge is pinned bottom-right, margin_bottom above the bottom and
			// margin_right from the right edge; its text is the "total" string, the episode count,
			// then the vod_jishu string.
			lp_1_btn = new LayoutParams(jishu_width,jishu_height);
			lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp_1_btn.bottomMargin = margin_bottom;
			lp_1_btn.rightMargin = margin_right;
			item_1_btn.setGravity(Gravity.CENTER);
			item_1_btn.setBackgroundResource(R.drawable.btn_fouces2);
			item_1_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(0).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
			item_1_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
			item_1_btn.setTextColor(getResources().getColor(R.color.nav_regular));
			item_1.addView(item_1_btn,lp_1_btn);
			// Focus on the hot zone toggles the title's selected state, which starts and stops its
			// marquee.
			item_1_v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
				public void onFocusChange(View view,boolean fouch){
					if(fouch){
						item_1_title.setSelected(true);

					}else{
						item_1_title.setSelected(false);

					}

				}
			});
			i++;  // 2
			// Slot 2, built only when at least two items exist, in the same way as slot 1 with
			// item index 1.
			if(j>i-1){

				ImageView item_2_iv = new ImageView(getActivity());
				lp_1_iv =  new LayoutParams(	iv_width,iv_height);	
			
				lp_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp_1_iv.topMargin = margin_top;
				item_2_iv.setScaleType(ScaleType.FIT_XY);
				item_2.addView(item_2_iv,lp_1_iv);
				item_2_iv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.voditem_bg));
				mImageLoader.DisplayImage(
						list.getList().get(1).getContentImg(),
						item_2_iv,tempWidth, tempHeigth);
				//播放热区
				View item_2_v = new View(getActivity());
				LayoutParams lp_2_v = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			
				// Id 1002 is found by the click loop for t = 1 and counts as a top-row id in
				// isTopItemFocused.
				item_2_v.setId(CATITEM_2_ID);
				item_2_v.setTag(list.getList().get(1));
				item_2_v.setFocusable(true);
				item_2_v.setClickable(true);
				item_2_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
				item_2.addView(item_2_v,lp_2_v);
				final TextView item_2_title = new TextView(getActivity());
				lp_1_tle = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				lp_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
				lp_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				item_2_title.setText(list.getList().get(1).getContentTitle());
				lp_1_tle.bottomMargin = title_bottomr;
				lp_1_tle.leftMargin = title_leftr;
				lp_1_tle.rightMargin = title_leftr;
				item_2_title.setGravity(Gravity.CENTER);    
				item_2_title.setEllipsize(TruncateAt.MARQUEE);
				item_2_title.setSingleLine(true);
				item_2_title.setMarqueeRepeatLimit(-1);	
				item_2_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
				item_2_title.setTextColor(getResources().getColor(R.color.text_black));
				item_2.addView(item_2_title,lp_1_tle);

				//集数
				TextView item_2_btn = new TextView(getActivity());
			
				lp_1_btn = new LayoutParams(jishu_width,jishu_height);
				lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp_1_btn.bottomMargin = margin_bottom;
				lp_1_btn.rightMargin = margin_right;
				item_2_btn.setGravity(Gravity.CENTER);
				item_2_btn.setBackgroundResource(R.drawable.btn_fouces2);
				item_2_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(1).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
				item_2_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
				item_2_btn.setTextColor(getResources().getColor(R.color.nav_regular));
				item_2.addView(item_2_btn,lp_1_btn);
				item_2_v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
					public void onFocusChange(View view,boolean fouch){
						if(fouch){
							item_2_title.setSelected(true);						

						}else{
							item_2_title.setSelected(false);

						}

					}
				});
				i++; // 3
				// Slot 3, built only for three or more items, from item index 2.
				if(j>i-1){

					ImageView item_3_iv = new ImageView(getActivity());
					lp_1_iv = new LayoutParams(	iv_width,iv_height);					
					lp_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp_1_iv.topMargin = margin_top;
					item_3_iv.setScaleType(ScaleType.FIT_XY);
					item_3.addView(item_3_iv,lp_1_iv);
					item_3_iv.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.voditem_bg));
					mImageLoader.DisplayImage(
							list.getList().get(2).getContentImg(),
							item_3_iv,tempWidth, tempHeigth);
					//播放热区
					View item_3_v = new View(getActivity());
					LayoutParams lp_3_v = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				
					item_3_v.setId(CATITEM_3_ID);
					item_3_v.setTag(list.getList().get(2));
					item_3_v.setFocusable(true);
					item_3_v.setClickable(true);
				
					item_3_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
					item_3.addView(item_3_v,lp_3_v);
					final TextView item_3_title = new TextView(getActivity());
					lp_1_tle = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					lp_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
					lp_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					item_3_title.setText(list.getList().get(2).getContentTitle());
					item_3_title.setEllipsize(TruncateAt.MARQUEE);
					item_3_title.setSingleLine(true);
					item_3_title.setMarqueeRepeatLimit(-1);
					lp_1_tle.bottomMargin = title_bottomr;
					lp_1_tle.leftMargin = title_leftr;
					lp_1_tle.rightMargin = title_leftr;
					item_3_title.setGravity(Gravity.CENTER);    
					item_3_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
					item_3_title.setTextColor(getResources().getColor(R.color.text_black));
					item_3.addView(item_3_title,lp_1_tle);

					//集数
					TextView item_3_btn = new TextView(getActivity());
					lp_1_btn = new LayoutParams(	jishu_width,jishu_height);
				
					lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp_1_btn.bottomMargin = margin_bottom;
					lp_1_btn.rightMargin = margin_right;
					item_3_btn.setGravity(Gravity.CENTER);
					item_3_btn.setBackgroundResource(R.drawable.btn_fouces2);
					item_3_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(2).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
					item_3_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
					item_3_btn.setTextColor(getResources().getColor(R.color.nav_regular));
					item_3.addView(item_3_btn,lp_1_btn);
					item_3_v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
						public void onFocusChange(View view,boolean fouch){
							if(fouch){
								item_3_title.setSelected(true);			

							}else{
								item_3_title.setSelected(false);
							
							}

						}
					});
					i++; // 4
					// Slot 4, built only for four or more items, from item index 3.
					if(j>i-1){

						ImageView item_4_iv = new ImageView(getActivity());
						lp_1_iv = new LayoutParams(
								iv_width,iv_height);
						lp_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
						lp_1_iv.topMargin = margin_top;
						item_4_iv.setScaleType(ScaleType.FIT_XY);
						item_4_iv.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.voditem_bg));
						item_4.addView(item_4_iv,lp_1_iv);
						mImageLoader.DisplayImage(
								list.getList().get(3).getContentImg(),
								item_4_iv, tempWidth,tempHeigth);
						//播放热区
						View item_4_v = new View(getActivity());
						LayoutParams lp_4_v = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
					
						item_4_v.setId(CATITEM_4_ID);
						item_4_v.setTag(list.getList().get(3));
						item_4_v.setFocusable(true);
						item_4_v.setClickable(true);
						item_4_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
						item_4.addView(item_4_v,lp_4_v);
						final TextView item_4_title = new TextView(getActivity());
						lp_1_tle = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
						lp_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
						lp_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						item_4_title.setText(list.getList().get(3).getContentTitle());
						lp_1_tle.bottomMargin = title_bottomr;
						lp_1_tle.leftMargin = title_leftr;
						lp_1_tle.rightMargin = title_leftr;
						item_4_title.setGravity(Gravity.CENTER);    
						item_4_title.setEllipsize(TruncateAt.MARQUEE);
						item_4_title.setSingleLine(true);
						item_4_title.setMarqueeRepeatLimit(-1);
						item_4_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
						item_4_title.setTextColor(getResources().getColor(R.color.text_black));
						item_4.addView(item_4_title,lp_1_tle);

						//集数
						TextView item_4_btn = new TextView(getActivity());
						lp_1_btn = new LayoutParams(	jishu_width,jishu_height);
						
						lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp_1_btn.bottomMargin = margin_bottom;
						lp_1_btn.rightMargin = margin_right;
						item_4_btn.setGravity(Gravity.CENTER);
						item_4_btn.setBackgroundResource(R.drawable.btn_fouces2);
						item_4_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(3).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
						item_4_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
						item_4_btn.setTextColor(getResources().getColor(R.color.nav_regular));
						item_4.addView(item_4_btn,lp_1_btn);
						item_4_v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
							public void onFocusChange(View view,boolean fouch){
								if(fouch){
									item_4_title.setSelected(true);			

								}else{
									item_4_title.setSelected(false);
								
								}

							}
						});
						i++ ; // 5
						// Slot 5, the last of the top row, built only for five or more items from
						// item index 4.
						if(j>i-1){

							ImageView item_5_iv = new ImageView(getActivity());
							lp_1_iv = new LayoutParams(
									iv_width,iv_height);
							lp_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
							lp_1_iv.topMargin = margin_top;
							item_5_iv.setScaleType(ScaleType.FIT_XY);
							item_5_iv.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.voditem_bg));
							item_5.addView(item_5_iv,lp_1_iv);
							mImageLoader.DisplayImage(
									list.getList().get(4).getContentImg(),
									item_5_iv, tempWidth,tempHeigth);
							//播放热区
							View item_5_v = new View(getActivity());
							LayoutParams lp_5_v = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
							item_5_v.setId(CATITEM_5_ID);
							item_5_v.setTag(list.getList().get(4));
							item_5_v.setFocusable(true);
							item_5_v.setClickable(true);
							item_5_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
							item_5.addView(item_5_v,lp_5_v);
							final TextView item_5_title = new TextView(getActivity());
							lp_1_tle = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
							lp_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
							lp_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							item_5_title.setText(list.getList().get(4).getContentTitle());
							lp_1_tle.bottomMargin = title_bottomr;
							lp_1_tle.leftMargin = title_leftr;
							lp_1_tle.rightMargin = title_leftr;
							item_5_title.setGravity(Gravity.CENTER);    
							item_5_title.setEllipsize(TruncateAt.MARQUEE);
							item_5_title.setSingleLine(true);
							item_5_title.setMarqueeRepeatLimit(-1);
							item_5_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
							item_5_title.setTextColor(getResources().getColor(R.color.text_black));
							item_5.addView(item_5_title,lp_1_tle);

							//集数
							TextView item_5_btn = new TextView(getActivity());
							lp_1_btn = new LayoutParams(	jishu_width,jishu_height);

							lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							item_5_btn.setGravity(Gravity.CENTER);
							lp_1_btn.bottomMargin = margin_bottom;
							lp_1_btn.rightMargin = margin_right;
							item_5_btn.setBackgroundResource(R.drawable.btn_fouces2);
							item_5_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(4).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
							item_5_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
							item_5_btn.setTextColor(getResources().getColor(R.color.nav_regular));
							item_5.addView(item_5_btn,lp_1_btn);
							item_5_v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
								public void onFocusChange(View view,boolean fouch){
									if(fouch){
										item_5_title.setSelected(true);			

									}else{
										item_5_title.setSelected(false);
									
									}

								}
							});
							i++; // 6
							// Slot 6, first of the bottom row, built only for six or more items
							// from item index 5.
							if(j>i-1){

								ImageView item_6_iv = new ImageView(getActivity());
								lp_1_iv = new LayoutParams(
										iv_width,iv_height);
							
								lp_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
								lp_1_iv.topMargin = margin_top;
								item_6_iv.setScaleType(ScaleType.FIT_XY);
								item_6.addView(item_6_iv,lp_1_iv);
								item_6_iv.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.voditem_bg));

								mImageLoader.DisplayImage(
										list.getList().get(5).getContentImg(),
										item_6_iv, tempWidth,tempHeigth);
								//播放热区
								View item_6_v = new View(getActivity());
								LayoutParams lp_6_v = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
								// 1006 continues the t+1001 numbering used by the click loop;
								// bottom-row ids are not among those isTopItemFocused checks, so
								// DPAD_UP from them is not redirected by onKeyDown.
								item_6_v.setId(1006);
								item_6_v.setTag(list.getList().get(5));
								item_6_v.setFocusable(true);
								item_6_v.setClickable(true);
								item_6_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
								item_6.addView(item_6_v,lp_6_v);
								final TextView item_6_title = new TextView(getActivity());
								lp_1_tle = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
								lp_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
								lp_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								item_6_title.setText(list.getList().get(5).getContentTitle());
								lp_1_tle.bottomMargin = title_bottomr;
								lp_1_tle.leftMargin = title_leftr;
								lp_1_tle.rightMargin = title_leftr;
								item_6_title.setGravity(Gravity.CENTER);    
								item_6_title.setEllipsize(TruncateAt.MARQUEE);
								item_6_title.setSingleLine(true);
								item_6_title.setMarqueeRepeatLimit(-1);
								item_6_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
								item_6_title.setTextColor(getResources().getColor(R.color.text_black));
								item_6.addView(item_6_title,lp_1_tle);

								//集数
								TextView item_6_btn = new TextView(getActivity());
								lp_1_btn = new LayoutParams(	jishu_width,jishu_height);
							
								lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								item_6_btn.setGravity(Gravity.CENTER);
								lp_1_btn.bottomMargin = margin_bottom;
								lp_1_btn.rightMargin = margin_right;
								item_6_btn.setBackgroundResource(R.drawable.btn_fouces2);
								item_6_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(5).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
								item_6_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
								item_6_btn.setTextColor(getResources().getColor(R.color.nav_regular));
								item_6.addView(item_6_btn,lp_1_btn);
								item_6_v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
									public void onFocusChange(View view,boolean fouch){
										if(fouch){
											item_6_title.setSelected(true);			

										}else{
											item_6_title.setSelected(false);
										
										}

									}
								});
								i++; // 7
								// Slot 7, built only for seven or more items from item index 6.
								if(j>i-1){

									ImageView item_7_iv = new ImageView(getActivity());
									lp_1_iv = new LayoutParams(
											iv_width,iv_height);
							
									lp_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
									lp_1_iv.topMargin = margin_top;
									item_7_iv.setScaleType(ScaleType.FIT_XY);
									item_7.addView(item_7_iv,lp_1_iv);
									item_7_iv.setBackgroundDrawable(getResources().getDrawable(
											R.drawable.voditem_bg));
									mImageLoader.DisplayImage(
											list.getList().get(6).getContentImg(),
											item_7_iv, tempWidth,tempHeigth);
									//播放热区
									View item_7_v = new View(getActivity());
									LayoutParams lp_7_v = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
							
									item_7_v.setId(1007);
									item_7_v.setTag(list.getList().get(6));
									item_7_v.setFocusable(true);
									item_7_v.setClickable(true);
									item_7_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
									item_7.addView(item_7_v,lp_7_v);
									final TextView item_7_title = new TextView(getActivity());
									lp_1_tle = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
									lp_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
									lp_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
									item_7_title.setText(list.getList().get(6).getContentTitle());
									lp_1_tle.bottomMargin = title_bottomr;
									lp_1_tle.leftMargin = title_leftr;
									lp_1_tle.rightMargin = title_leftr;
									item_7_title.setGravity(Gravity.CENTER);    
									item_7_title.setEllipsize(TruncateAt.MARQUEE);
									item_7_title.setSingleLine(true);
									item_7_title.setMarqueeRepeatLimit(-1);
									item_7_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
									item_7_title.setTextColor(getResources().getColor(R.color.text_black));
									item_7.addView(item_7_title,lp_1_tle);

									//集数
									TextView item_7_btn = new TextView(getActivity());
									lp_1_btn = new LayoutParams(	jishu_width,jishu_height);
								
									lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
									lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
									item_7_btn.setGravity(Gravity.CENTER);
									lp_1_btn.bottomMargin = margin_bottom;
									lp_1_btn.rightMargin = margin_right;
									item_7_btn.setBackgroundResource(R.drawable.btn_fouces2);
									item_7_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(6).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
									item_7_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
									item_7_btn.setTextColor(getResources().getColor(R.color.nav_regular));
									item_7.addView(item_7_btn,lp_1_btn);
									item_7_v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
										public void onFocusChange(View view,boolean fouch){
											if(fouch){
												item_7_title.setSelected(true);			

											}else{
												item_7_title.setSelected(false);
											
											}

										}
									});
									i++; // 8
									// Slot 8, built only for eight or more items from item index
									// 7.
									if(j>i-1){

										ImageView item_8_iv = new ImageView(getActivity());
										lp_1_iv = new LayoutParams(
												iv_width,iv_height);
										lp_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
										lp_1_iv.topMargin = margin_top;
										item_8_iv.setScaleType(ScaleType.FIT_XY);
										item_8.addView(item_8_iv,lp_1_iv);
										item_8_iv.setBackgroundDrawable(getResources().getDrawable(
												R.drawable.voditem_bg));
										mImageLoader.DisplayImage(
												list.getList().get(7).getContentImg(),
												item_8_iv, tempWidth,tempHeigth);
										//播放热区
										View item_8_v = new View(getActivity());
										LayoutParams lp_8_v = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
								
										item_8_v.setId(1008);
										item_8_v.setTag(list.getList().get(7));
										item_8_v.setFocusable(true);
										item_8_v.setClickable(true);
										item_8_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
										item_8.addView(item_8_v,lp_8_v);
										final TextView item_8_title = new TextView(getActivity());
										lp_1_tle = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
										lp_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
										lp_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
										item_8_title.setText(list.getList().get(7).getContentTitle());
										lp_1_tle.bottomMargin = title_bottomr;
										lp_1_tle.leftMargin = title_leftr;
										lp_1_tle.rightMargin = title_leftr;
										item_8_title.setGravity(Gravity.CENTER);    
										item_8_title.setEllipsize(TruncateAt.MARQUEE);
										item_8_title.setSingleLine(true);
										item_8_title.setMarqueeRepeatLimit(-1);
										item_8_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
										item_8_title.setTextColor(getResources().getColor(R.color.text_black));
										item_8.addView(item_8_title,lp_1_tle);

										//集数
										TextView item_8_btn = new TextView(getActivity());
										lp_1_btn = new LayoutParams(	jishu_width,jishu_height);
									
										lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
										lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
										item_8_btn.setGravity(Gravity.CENTER);
										lp_1_btn.bottomMargin = margin_bottom;
										lp_1_btn.rightMargin = margin_right;
										item_8_btn.setBackgroundResource(R.drawable.btn_fouces2);
										item_8_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(7).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
										item_8_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
										item_8_btn.setTextColor(getResources().getColor(R.color.nav_regular));
										item_8.addView(item_8_btn,lp_1_btn);
										item_8_v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
											public void onFocusChange(View view,boolean fouch){
												if(fouch){
													item_8_title.setSelected(true);			

												}else{
													item_8_title.setSelected(false);
												
												}

											}
										});
										i++; //9
										// Slot 9, built only for nine or more items from item
										// index 8.
										if(j>i-1){

											ImageView item_9_iv = new ImageView(getActivity());
											lp_1_iv = new LayoutParams(
													iv_width,iv_height);
											lp_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
											lp_1_iv.topMargin = margin_top;
											item_9_iv.setScaleType(ScaleType.FIT_XY);
											item_9_iv.setBackgroundDrawable(getResources().getDrawable(
													R.drawable.voditem_bg));
											item_9.addView(item_9_iv,lp_1_iv);
											mImageLoader.DisplayImage(
													list.getList().get(8).getContentImg(),
													item_9_iv, tempWidth,tempHeigth);
											//播放热区
											View item_9_v = new View(getActivity());
											LayoutParams lp_9_v = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
									
											item_9_v.setId(1009);
											item_9_v.setTag(list.getList().get(8));
											item_9_v.setFocusable(true);
											item_9_v.setClickable(true);
											item_9_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
											item_9.addView(item_9_v,lp_9_v);
											final TextView item_9_title = new TextView(getActivity());
											lp_1_tle = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
											lp_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
											lp_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
											item_9_title.setText(list.getList().get(8).getContentTitle());
											lp_1_tle.bottomMargin = title_bottomr;
											lp_1_tle.leftMargin = title_leftr;
											lp_1_tle.rightMargin = title_leftr;
											item_9_title.setGravity(Gravity.CENTER);    
											item_9_title.setEllipsize(TruncateAt.MARQUEE);
											item_9_title.setSingleLine(true);
											item_9_title.setMarqueeRepeatLimit(-1);
											item_9_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
											item_9_title.setTextColor(getResources().getColor(R.color.text_black));
											item_9.addView(item_9_title,lp_1_tle);

											//集数
											TextView item_9_btn = new TextView(getActivity());
											lp_1_btn = new LayoutParams(	jishu_width,jishu_height);
									
											lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
											lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
											item_9_btn.setGravity(Gravity.CENTER);
											lp_1_btn.bottomMargin = margin_bottom;
											lp_1_btn.rightMargin = margin_right;
											item_9_btn.setBackgroundResource(R.drawable.btn_fouces2);
											item_9_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(8).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
											item_9_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
											item_9_btn.setTextColor(getResources().getColor(R.color.nav_regular));
											item_9.addView(item_9_btn,lp_1_btn);
											item_9_v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
												public void onFocusChange(View view,boolean fouch){
													if(fouch){
														item_9_title.setSelected(true);			

													}else{
														item_9_title.setSelected(false);
													
													}

												}
											});
											i++; // 10
											// Slot 10, built only when the page has ten or more
											// items, from item index 9.
											if(j>i-1){

												ImageView item_10_iv = new ImageView(getActivity());
												lp_1_iv = new LayoutParams(
														iv_width,iv_height);
												lp_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
												lp_1_iv.topMargin = margin_top;
												item_10_iv.setScaleType(ScaleType.FIT_XY);
												item_10_iv.setBackgroundDrawable(getResources().getDrawable(
														R.drawable.voditem_bg));
												item_10.addView(item_10_iv,lp_1_iv);
												mImageLoader.DisplayImage(
														list.getList().get(9).getContentImg(),
														item_10_iv, tempWidth,tempHeigth);
												//播放热区
												View item_10_v = new View(getActivity());
												LayoutParams lp_10_v = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
									
												item_10_v.setId(1010);
												item_10_v.setTag(list.getList().get(9));
												item_10_v.setFocusable(true);
												item_10_v.setClickable(true);
												item_10_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
												item_10.addView(item_10_v,lp_10_v);
												final TextView item_10_title = new TextView(getActivity());
												lp_1_tle = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
												lp_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
												lp_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
												item_10_title.setText(list.getList().get(9).getContentTitle());
												lp_1_tle.bottomMargin = title_bottomr;
												lp_1_tle.leftMargin = title_leftr;
												lp_1_tle.rightMargin = title_leftr;
												item_10_title.setGravity(Gravity.CENTER);    
												item_10_title.setEllipsize(TruncateAt.MARQUEE);
												item_10_title.setSingleLine(true);
												item_10_title.setMarqueeRepeatLimit(-1);
												item_10_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
												item_10_title.setTextColor(getResources().getColor(R.color.text_black));
												item_10.addView(item_10_title,lp_1_tle);

												//集数
												TextView item_10_btn = new TextView(getActivity());
												lp_1_btn = new LayoutParams(	jishu_width,jishu_height);
											
												lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
												lp_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
												item_10_btn.setGravity(Gravity.CENTER);
												lp_1_btn.bottomMargin = margin_bottom;
												lp_1_btn.rightMargin = margin_right;
												item_10_btn.setBackgroundResource(R.drawable.btn_fouces2);
												item_10_btn.setText(getResources().getString(R.string.total)+String.valueOf(list.getList().get(9).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
												item_10_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
												item_10_btn.setTextColor(getResources().getColor(R.color.nav_regular));
												item_10.addView(item_10_btn,lp_1_btn);
												item_10_v.setOnFocusChangeListener(new View.OnFocusChangeListener(){
													public void onFocusChange(View view,boolean fouch){
														if(fouch){
															item_10_title.setSelected(true);			

														}else{
															item_10_title.setSelected(false);
														
														}

													}
												});
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	
		// Since Android 8.0 a clickable view is focusable by default: the page root and the slot
		// holders stay clickable but not focusable, so the focus goes to the slots' hot zones.
		roott.setFocusable(false);
		// Clears focusability on all ten holders, including the empty ones, so focus can only land
		// on the hot zones.
		for (int n = 0; n < root.getChildCount(); n++) {
			root.getChildAt(n).setFocusable(false);
		}
		// Attaches a click listener to each filled slot: child t of the grid is slot t+1, and its
		// hot zone carries id t+1001, e.g. t = 6 reaches item_7 and id 1007.
		for(int t=0;t<list.getList().size();t++) {
			final int tempNum = t;
			LogUtil.logD("martin", "root.getChildCount()=" +
					String.valueOf(list.getList().size()));
			View	child = root.getChildAt(t).findViewById(t+1001);
			child.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LogUtil.logD("martin", "onClick");
					// 防止快速点击
					if (UserModule.isFastDoubleClick()) {
						return;
					}
					if (NetworkUtil.isOnline(getActivity()) == true) {
						// Re-reads the item from this page's data at click time and checks the
						// index against its current size.
						if ((list != null) && (tempNum < list.getList().size())) {
							int IsEpisode = list.getList().get(tempNum).getIsEpisode();
							String ContentType = list.getList().get(tempNum).getContentType();
							String ContentGuid = list.getList().get(tempNum).getContentGuid();
							String ContentTitle = list.getList().get(tempNum).getContentTitle();
							int episodeCount = list.getList().get(tempNum).getEpisodeCount();
							String langs = list.getList().get(tempNum).getLangs();
							// IsEpisode 0 shows the spinner and plays directly: "live" content
							// first asks ContentModule for the live EPG, anything else goes
							// straight to PlayerModule; other IsEpisode values do nothing.
							switch (IsEpisode) {
							case 0:
								mLoadingView.setVisibility(View.VISIBLE);
								if (ContentType.equals("live")) {
									ContentModule.getInstance().LiveEPG(getActivity(), mHandler, ContentGuid,
											ContentTitle);
								} else {
									// Non-live single content plays by guid and title; this call
									// passes true where the handler's case 70 passes false.
									PlayerModule.getInstance().VideoPlay(getActivity(), mHandler, 0, null, null,
											ContentGuid, null, ContentTitle, true, null);
								}
								break;
							case 1:
								// series: hand the item to the application handler to open its detail page
								if(NetworkUtil.isOnline(getActivity())==true)
								{  
									// Message 786 carries the whole ChannelCatContent to the
									// application's handler; with no application reference nothing
									// is sent.
									if (mApp != null) {
										Message m_vod = new Message();        
										m_vod.what = 786;        
										m_vod.obj  = list.getList().get(tempNum);        
										mApp.getHandler().sendMessage(m_vod);
									}
								}else
								{
									// Offline path of the series branch: the spinner is hidden and
									// the network toast shown.
									if (mLoadingView != null) {
										mLoadingView.setVisibility(View.GONE);
									}
									ToastUtils.showNetConnectToast(getActivity(), false, false);
								}
								break;
							}
						}
					} else {
						// Shown when the device is offline at click time; no request is sent.
						ToastUtils.showNetConnectToast(getActivity(), false, false);
					}
				}
			});
			
		}
	}

	/**
	 * Hides the spinner, then opens the shared DetailViews for a catalog item with its guid,
	 * episode count and languages, replying through this fragment's handler.
	 */
	public void showDetailView(Context tex, ChannelCatContent mCatContent, Dialog mDialog) {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}

		DetailViews detailView = DetailViews.getInstance();
		detailView.showDetailView(tex, mHandler, mCatContent.getContentGuid(),
				mCatContent.getEpisodeCount(), mCatContent.getLangs(), false, mDialog);

	}
	/**
	 * Same as showDetailView but for a featured item from the index page.
	 */
	public void showHomeDetailView(Context ctx, FeaturedContentListContent2 item, Dialog mDialog) {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}

		DetailViews detailView = DetailViews.getInstance();
		detailView.showDetailView(ctx, mHandler, item.getContentGuid(),
				item.getEpisodeCount(), item.getLangs(), false, mDialog);

	}


	/**
	 * For a pushed item only the guid is known, so a fixed episode count of 10000 and language
	 * "zh-cn" are passed.
	 */
	public void showDetailViewPush(Context tex, String contentGuid, Dialog mDialog) {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}

		DetailViews detailView = DetailViews.getInstance();
		detailView.showDetailView(tex, mHandler, contentGuid,
				10000, "zh-cn", false, mDialog);

	}
	/**
	 * Opens details from saved playback data, using the last played language and no dialog.
	 */
	public void showDetailView(Context tex,PlayData mPlayData) {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}

		DetailViews detailView = DetailViews.getInstance();
		detailView.showDetailView(tex, mHandler, mPlayData.getContentGuid(),
				mPlayData.getEpisodeCount(),
				mPlayData.getLatestPlayLang(), false, null);

	}
	/**
	 * Builds the icon address by appending the guid and ".png" to a fixed prefix.
	 */
	private String getLiveChannelIconURL(String contentGuid) {
		return "http://static.example/images/szimg/" + contentGuid + ".png";
	}

	/**
	 * Handles D-pad keys only while mItemContainer holds focus: UP on a top-row hot zone moves
	 * focus to the view the caller passes and returns true; LEFT and RIGHT run the edge checks
	 * only when no page is loading. Otherwise the return value is true while a page loads, or for
	 * MENU on the "children" channel, and false in every other case so the caller handles the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, View focusedView) {
		boolean isConsumed = true;
		if (mItemContainer != null && mItemContainer.hasFocus()) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

				if (isTopItemFocused()) {
					// 请求父view的焦点
					focusedView.requestFocus();
					return isConsumed;
				}
			} else if (!mIsLoadingPage && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				isLeftEdgeItemFocused();
			} else if (!mIsLoadingPage && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				isRightEdgeItemFocused();
			}
		}
		// consumed while a page is loading, or for the menu key on the children channel
		if (mIsLoadingPage || (channelCode.equals("children") && (keyCode == KeyEvent.KEYCODE_MENU))) {
			isConsumed = true;
		} else {
			isConsumed = false;
		}

		return isConsumed;
	}

	private boolean isTopItemFocused() {
		// Looks up the focused view in the whole window and compares its id with the five top-row
		// hot zone ids 1001 to 1005.
		View rootview = getActivity().getWindow().getDecorView();
		int focusedViewId = rootview.findFocus().getId();
		LogUtil.logD("martin", "jiaodian isTopItemFocused=" +
				focusedViewId);
		return (focusedViewId == CATITEM_1_ID || focusedViewId == CATITEM_2_ID ||
				focusedViewId == CATITEM_3_ID ||focusedViewId == CATITEM_4_ID ||
				focusedViewId == CATITEM_5_ID);
	}

	private boolean isBottomItemFocused() {
		// Example: with four children childCount is 3, so the last accepted id is 103, alongside
		// 101, 103, 105 and 107.
		int childCount = mItemContainer.getChildCount() - 1;

		int focusedViewId = mItemContainer.getFocusedChild().getId();

		return (focusedViewId == ITEM_1_ID || focusedViewId == ITEM_3_ID || focusedViewId == ITEM_5_ID
				|| focusedViewId == ITEM_7_ID || focusedViewId == ITEM_ID_BASE + childCount);
	}

	private boolean isLeftEdgeItemFocused() {
		// Logs the focused child ids of both the container and the pager, then reports whether the
		// container's focused child is slot holder 101 or 102.
		int focusedViewId = mItemContainer.getFocusedChild().getId();
		int focusedViewId2  = cat_ViewPager.getFocusedChild().getId();
		int childCount =  cat_ViewPager.getChildCount();
		LogUtil.logD("martin","jiaodian isLeftEdgeItemFocused="+focusedViewId+"focusedViewId2="+focusedViewId2+"childCount="+childCount);

		return (focusedViewId == ITEM_1_ID ||focusedViewId == ITEM_2_ID);
	}

	private boolean isRightEdgeItemFocused() {
		int focusedViewId = mItemContainer.getFocusedChild().getId();	
		int childCount = mItemContainer.getChildCount();
		LogUtil.logD("martin","jiaodian isRightItemFocused focusedViewId = "+focusedViewId+"mItemContainer.getChildCount="+mItemContainer.getChildCount());
		// True when the container has one or two children, or when the focused child id is one of
		// the last two; with ten children that means 110 or 109.
		return (childCount==1 ||childCount==2||focusedViewId == ITEM_ID_BASE + childCount 

				||focusedViewId == ITEM_ID_BASE + childCount-1);
	}
	/**
	 * Only records both values; callers redraw the indicator themselves.
	 */
	private void setPaination(int curIndex, int totalPageCount) {
		mCurPageIndex = curIndex;
		mTotalPageCount = totalPageCount;
	}

	private void moveToNextPage() {
		if (NetworkUtil.isOnline(getActivity()) == true) {
			mIsLoadingPage = true;
			// Wraps around: from the last page, e.g. 3 of 3, the index becomes 4, which exceeds
			// the total, so page 1 is requested.
			mCurPageIndex++;
			if (mCurPageIndex > mTotalPageCount) {
				mCurPageIndex = 1;
			}
			// Spinner and loading flag stay on until handler case 4 handles the reply.
			mLoadingView.setVisibility(View.VISIBLE);
			IndexModule.getInstance().getChannelCatContentList(getActivity(), mHandler, channelCode, "", mCurPageIndex,mCat_Id);
			
			// The container slides out with the shared animation and is emptied when it ends, so
			// the old page is removed only after the animation finishes.
			mItemContainer.startAnimation(AnimationHelper.mOutRightToLeft);
			mItemContainer.getAnimation().setAnimationListener(new AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					mItemContainer.removeAllViews();
				}
			});
		}else
		{
			ToastUtils.showNetConnectToast(getActivity(), false, false);
		}
	}

	private void moveToPreviousPage() {
		if (NetworkUtil.isOnline(getActivity()) == true) {
		mIsLoadingPage = true;
		// Wraps backwards: from page 1 the index becomes 0 and is set to the last page.
		mCurPageIndex--;
		if (mCurPageIndex <= 0) {
			mCurPageIndex = mTotalPageCount;
		}
		mLoadingView.setVisibility(View.VISIBLE);
		IndexModule.getInstance().getChannelCatContentList(getActivity(), mHandler, channelCode, "", mCurPageIndex,mCat_Id);

		mItemContainer.startAnimation(AnimationHelper.mOutLeftToRight);
		mItemContainer.getAnimation().setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				mItemContainer.removeAllViews();
			}
		});
	}else
	{
		ToastUtils.showNetConnectToast(getActivity(), false, false);
	}
}

//设置目录id
	public void jumpToPage(String cat_id){
		// Switches to another category id and requests its first page; the reply goes through case
		// 4 and setupViews, which rebuilds the page list. Handler case 301 calls this with the
		// current id to reload.
		LogUtil.logD("martin", "CatFragment jumpToPage cat_id="+cat_id);
		mCat_Id = cat_id;
		mCurPageIndex = 1;
		IndexModule.getInstance().getChannelCatContentList(getActivity(), mHandler, channelCode, "", mCurPageIndex,mCat_Id);
	}
	/**
	 * Watches connectivity while this app's task is in front: losing the network shows the toast
	 * and clears isNetworkOn, and the first broadcast with a usable network after that sends
	 * message 301 once to reload the category.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	  {
	      @Override
	      public void onReceive(Context context, Intent intent)
	      {
	          if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && !isApplicationBroughtToBackground(getActivity()))
	          {

	              ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	              NetworkInfo info = connectivityManager.getActiveNetworkInfo();
	              if (info != null && info.isAvailable())
	              {
	                  // Only a change from offline to online triggers the reload, so repeated
	                  // "connected" broadcasts do not send further 301 messages.
	                  if (isNetworkOn == false)
	                  {
	                      isNetworkOn = true;
	                      // reload the category content through the handler once the network is back
	                	  LogUtil.logD("martin", "CatFragment jumpToPage onReceive"); 
	                	  mHandler.sendEmptyMessage(301);
	                  }
	              } else
	              {
	                  ToastUtils.showNetConnectToast(getActivity(), false, false);
	                  isNetworkOn = false;
	              }
	          }
	      }
	  };
	
	/**
	 * Static handler holding the fragment through a WeakReference, so queued or delayed messages
	 * such as the 10-second retry do not keep the fragment alive; messages arriving after it has
	 * been collected are dropped.
	 */
	private static class AvoidLeakHandler extends Handler {
        private final WeakReference<CatFragment> mFragment;
        private Context mContext = null;
        public AvoidLeakHandler(Context context, CatFragment fragment) {
                mFragment = new WeakReference<CatFragment>(fragment);
                this.mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
                CatFragment fragment = mFragment.get();
                if(fragment != null){
                    switch (msg.what) {

                        // category list loaded
                        case 32:
                            if (msg.obj != null) {
                            	ChannelCategoryListResult list = (ChannelCategoryListResult) msg.obj;
                    			// Keeps the received category list and inserts a synthetic "all"
                    			// entry at index 0, changing the list held by the result.
                    			if (list != null && list.getData() != null && list.getData().getList() != null) {
                    				fragment.mCategoryList = list.getData().getList();
                    				ChannelCategoryItem allCat = new ChannelCategoryItem();
                    				allCat.setCategoryName(fragment.getResources().getString(R.string.all));
                    				fragment.mCategoryList.add(0, allCat);
                    			} else {
                    				if (mContext != null) {
                    					ToastUtils.showToast(mContext,
                    							mContext.getResources().getString(R.string.request_failure), false, false);
                    				}
                    			}
                    		} else {
                    			if (mContext != null) {
                    				ToastUtils.showToast(mContext,
                    						mContext.getResources().getString(R.string.request_failure), false, false);
                    			}
                    		}
                            break;

                    // live EPG loaded, start playback
                    case 70:
                            // Plays live content using the EPG result in msg.obj and the guid and
                            // title from the message bundle; any of these may be null when absent.
                            LiveEpgListResult liveEpgListResult = null;
                            String contentGuid = null;
                            String ContentTitle = null;
                            if (msg.obj != null) {
                                liveEpgListResult = (LiveEpgListResult) msg.obj;
                            }
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                            contentGuid = bundle.getString("contentGuid");
                            ContentTitle = bundle.getString("ContentTitle");
                            	}
                            PlayerModule.getInstance().VideoPlay(fragment.getActivity(), this, 0,
                            		null, null, contentGuid, liveEpgListResult, ContentTitle, false, null);
                            break;

                    // category content loaded
                    case 4:
                            LogUtil.logD("martin", "CatFragment MSG_WHAT_CAT_REFRESH");
                            // Loading state is cleared before the isAdded check, so key handling
                            // and the spinner recover even when the fragment is no longer
                            // attached.
                            fragment.mIsLoadingPage = false;
                    		if (fragment.mLoadingView != null) {
                    			fragment.mLoadingView.setVisibility(View.GONE);
                    		}

                            if (fragment.isAdded()) {
                                if (msg.obj != null) {
                                	// arg1 selects the step: 1 builds the first page, 2 creates
                                	// the adapter with page 2, and any other value is taken as a
                                	// later page number to append.
                                	if(msg.arg1 == 1){
	                                    fragment.setupViews(fragment.mRootView, fragment.mInflater, (ChannelCatListResult)msg.obj);
                                    }else if(msg.arg1 == 2){
                                    	fragment.setupViewsTwo((ChannelCatListResult)msg.obj);
                                    }else{
                                    	fragment.setupViewsSub((ChannelCatListResult)msg.obj, msg.arg1);
                                    }
                                } else {
                                		// A null result while the network is on retries after 10
                                		// seconds via message 301; while offline, the receiver's
                                		// reconnect path sends 301 instead.
                                		if (fragment.isNetworkOn) {
                                			// retry the load after 10 seconds
                                			LogUtil.logD("martin", "CatFragment jumpToPage fragment.isNetworkOn");
                                				sendEmptyMessageDelayed(301,10000);
                                		}
                                }
                            }
                            
                            break;

                        // Hides both loading views; the null checks make each hide a no-op when
                        // that view is absent.
                        case 10:
                        	if (fragment.mLoadingView != null) {
                                fragment.mLoadingView.setVisibility(View.GONE);
                            }

                            if (fragment.MatchloadView != null) {
                                fragment.MatchloadView.setVisibility(View.GONE);
                            }
                            fragment.isAdded();
                            break;

                    case 111:
                    	if (fragment.mLoadingView != null) {
                            fragment.mLoadingView.setVisibility(View.GONE);
                        }
                        if (fragment.MatchloadView != null) {
                            fragment.MatchloadView.setVisibility(View.GONE);
                        }
                        break;
                    case 5:
                    		UserFragment uf = UserFragment.getInstance();
							uf.isAdded();
                            break;
				// Cases 41, 42, 44, 61 and 100 all do the same thing: hide both loading views.
				case 41:
					if (fragment.MatchloadView != null) {
						fragment.MatchloadView.setVisibility(View.GONE);
					}
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.GONE);
					}
					break;
				case 42:
					if (fragment.MatchloadView != null) {
						fragment.MatchloadView.setVisibility(View.GONE);
					}
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.GONE);
					}
					break;
				case 44:
					if (fragment.MatchloadView != null) {
						fragment.MatchloadView.setVisibility(View.GONE);
					}
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.GONE);
					}
					break;
				case 61:
					if (fragment.MatchloadView != null) {
						fragment.MatchloadView.setVisibility(View.GONE);
					}
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.GONE);
					}
					break;

				case 100:
					if (fragment.MatchloadView != null) {
						fragment.MatchloadView.setVisibility(View.GONE);
					}
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.GONE);
					}
					break;

				// reload the category content
				case 301:
					// Reload: marks loading and shows the spinner, then calls jumpToPage with the
					// current category; case 4 clears both when the reply arrives.
					fragment.mIsLoadingPage = true;
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.VISIBLE);
					}
					LogUtil.logD("martin", "CatFragment MSG_WHAT_CAT_REFRESH_DATA mCat_Id=" + fragment.mCat_Id);
					fragment.jumpToPage(fragment.mCat_Id);
					break;
				}
			}
		}

	}
  
    /**
     * Returns true when the top task's activity belongs to another package.
     * @param context
     * @return
     */
    public boolean isApplicationBroughtToBackground(final Context context) 
    { 
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
        // Asks for just the top running task and compares its package with this context's package;
        // an empty task list gives false.
        List<RunningTaskInfo> tasks = am.getRunningTasks(1); 
	    if (!tasks.isEmpty()) 
		{ 
			ComponentName topActivity = tasks.get(0).topActivity; 
			if (!topActivity.getPackageName().equals(context.getPackageName()))
			{	
				return true; 
			} 
		} 
        return false; 
    }

	@Override
    public void onDestroy() {
        // Pairs with the receiver registration in onCreateView.
        getActivity().unregisterReceiver(mReceiver); 
        super.onDestroy();
    }
}
