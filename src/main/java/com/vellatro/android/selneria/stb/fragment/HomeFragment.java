/*
 * Builds a home screen in code: an auto-advancing ad pager with a row of page dots in its corner,
 * and under it five poster tiles taken from the "children" channel of the IndexResult passed in
 * through the fragment arguments. onCreateView sizes each widget as a fraction of the screen size
 * held by the application object, then wires the pager, the dots and the tiles. A single
 * AvoidLeakHandler carries the auto-scroll timer (message 1, queued again every 3000 ms by
 * startScrollGallery). It also receives the messages of the adapter and the player and content
 * calls that mHandler is handed to: these hide the loading spinner or start live playback. The
 * host must forward D-pad keys to onKeyDown so focus can move between the pager, the tiles and a
 * view outside this fragment.
 */
package com.vellatro.android.selneria.stb.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.adapters.CoverFlowAdapter;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.index.ChannelItem;
import com.vellatro.android.selneria.stb.entity.index.FeaturedContentListContent2;
import com.vellatro.android.selneria.stb.entity.index.IndexResult;
import com.vellatro.android.selneria.stb.logic.ContentModule;
import com.vellatro.android.selneria.stb.logic.PlayerModule;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.stb.view.DetailViews;
import com.vellatro.android.selneria.stb.view.FixedSpeedScroller;
import com.vellatro.android.selneria.stb.view.MyImageLoader;
import com.vellatro.android.selneria.videoplayer.LiveEpgListResult;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class HomeFragment extends Fragment {
	private RelativeLayout home_rl;
	private ViewPager mCoverFlow;
	private RelativeLayout mItem_container;
	private LinearLayout mPagination_container;
	private SelneRiaApplication mApp;
	private MyImageLoader mImageLoader;
	/**
	 * Target width and height passed to each MyImageLoader.DisplayImage call for the tile posters;
	 * the poster views themselves are sized by iv_width and iv_height.
	 */
	private static final int tempWidth = 135;
	private static final int tempHeigth = 180;
	private Bitmap twoQRCodeBitmap;
	/**
	 * Static, so one flag is shared by all HomeFragment instances; message 1 only advances the
	 * pager while it is false, and both startScrollGallery and stopScrllGallery overwrite it with
	 * their argument.
	 */
	private static boolean isStop = false;
	private Dialog user_dialog_two;
	/**
	 * Created together with this fragment; it holds the fragment only weakly, and the same handler
	 * is given to the adapter, to the player and content calls and to DetailViews.
	 */
	private AvoidLeakHandler mHandler = new AvoidLeakHandler(this);
	private CoverFlowAdapter adapter = null;
	/**
	 * Dot colours for the selected page and the others, read in onCreateView before the first
	 * drawPageIndicators call, which needs them.
	 */
	private int mSelectedColor;
	private int mRegularColor;
	/**
	 * Looked up only when content is present; a tile click shows it and treats a visible spinner
	 * as a request still running, and the handler or showHomeDetailView hides it again.
	 */
	private View mLoadingView;
	/**
	 * Last fragment created by newInstance, returned by getInstance; each newInstance call
	 * replaces it.
	 */
	private static HomeFragment instance = null;
	/**
	 * Tile, poster, label, margin and dialog sizes in pixels, each a fraction of the screen size
	 * set in onCreateView: on a 1920 by 1080 screen rl_width is (int)(1920 * 0.133) = 255 and
	 * rl_heigth is (int)(1080 * 0.335) = 361.
	 */
	private int rl_width, rl_heigth;
	private int iv_width, iv_height;
	private int jishu_width, jishu_height;
	private int margin_top, margin_left, margin_right, margin_bottom;
	private int title_leftr, title_bottomr;
	private int dialog_width, dialog_height, dialog_topMargin;
	private int data_size;

	/**
	 * Stores homeContent under "content" only when it is non-null, so onCreateView then finds no
	 * content and builds just the empty pager and dot row. The arguments bundle is set either way,
	 * which onCreateView relies on when it calls getArguments().
	 */
	public static HomeFragment newInstance(IndexResult homeContent) {
		HomeFragment newFragment = new HomeFragment();
		Bundle args = new Bundle();
		if (homeContent != null) {
			args.putSerializable("content", homeContent);
		}
		newFragment.setArguments(args);
		instance = newFragment;
		return newFragment;
	}

	/**
	 * Returns the fragment from the latest newInstance call, or null if none has been made yet.
	 */
	public static HomeFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root takes no layout params from container; all
		// later widgets are added to home_rl in code.
		View view = inflater.inflate(R.layout.home, null);
		home_rl = (RelativeLayout) view.findViewById(R.id.home_rl);
		// The screen width, height and device type come from the application object; each size
		// below is a fraction of that width or height.
		mApp = (SelneRiaApplication) getActivity().getApplicationContext();
		String device_tpye = mApp.getDeviceType();
		// Device types whose string contains "Mi" get smaller posters, larger margins and wider
		// episode labels: on a 1920 by 1080 screen jishu_width is (int)(1920 * 0.126 * 0.5) = 120
		// here against 96 in the other branch, and iv_height is (int)(1080 * 0.228) = 246 against
		// 285.
		if (device_tpye.contains("Mi")) {
			LogUtil.logD("robin", "initDeviceType device type ==mi ");
			rl_width = (int) (mApp.getScreenWidth() * 0.133);
			rl_heigth = (int) (mApp.getScreenHeight() * 0.335);
			iv_width = (int) (mApp.getScreenWidth() * 0.1);
			iv_height = (int) (mApp.getScreenHeight() * 0.228);
			margin_top = (int) (mApp.getScreenHeight() * 0.0315);
			margin_left = (int) (mApp.getScreenWidth() * 0.13);
			margin_right = (int) (mApp.getScreenWidth() * 0.0177);
			margin_bottom = (int) (mApp.getScreenHeight() * 0.082);
			title_leftr = (int) (mApp.getScreenWidth() * 0.022);
			title_bottomr = (int) (mApp.getScreenHeight() * 0.027);
			dialog_height = (int) (mApp.getScreenHeight() * 0.88);
			dialog_width = (int) (mApp.getScreenWidth() * 0.65);
			dialog_topMargin = (int) (mApp.getScreenHeight() * 0.02);
			jishu_width = (int) (mApp.getScreenWidth() * 0.126 * 0.5);
			jishu_height = (int) (mApp.getScreenHeight() * 0.324 * 0.15);
		} else {
			rl_width = (int) (mApp.getScreenWidth() * 0.133);
			rl_heigth = (int) (mApp.getScreenHeight() * 0.335);
			iv_width = (int) (mApp.getScreenWidth() * 0.111);
			iv_height = (int) (mApp.getScreenHeight() * 0.264);
			margin_top = (int) (mApp.getScreenHeight() * 0.0177);
			margin_left = (int) (mApp.getScreenWidth() * 0.13);
			margin_right = (int) (mApp.getScreenWidth() * 0.009);
			margin_bottom = (int) (mApp.getScreenHeight() * 0.06);
			title_leftr = (int) (mApp.getScreenWidth() * 0.015);
			title_bottomr = (int) (mApp.getScreenHeight() * 0.014);
			dialog_height = (int) (mApp.getScreenHeight() * 0.88);
			dialog_width = (int) (mApp.getScreenWidth() * 0.65);
			dialog_topMargin = (int) (mApp.getScreenHeight() * 0.02);
			jishu_width = (int) (mApp.getScreenWidth() * 0.126 * 0.4);
			jishu_height = (int) (mApp.getScreenHeight() * 0.324 * 0.15);
			LogUtil.logD("robin", "dp rl_width==" + rl_width + "rl_heigth=="+ rl_heigth + "iv_width==" + iv_width + "iv_height"+ iv_height);
		}
		// The argument is absent when newInstance got null; homeContent then stays null and the
		// pager gets no adapter.
		IndexResult homeContent = null;
		if (getArguments().getSerializable("content") != null) {
			homeContent = (IndexResult) getArguments().getSerializable("content");
		}

		mSelectedColor = getResources().getColor(R.color.home_top_focused);
		mRegularColor = getResources().getColor(R.color.page_indicator_regulart);
		mImageLoader = new MyImageLoader(getActivity());

		// Top coverflow
		mCoverFlow = new ViewPager(getActivity());
		// A fixed id lets the dot row and the tile container place themselves against the pager
		// through ALIGN_BOTTOM, ALIGN_RIGHT and BELOW rules.
		mCoverFlow.setId(100);
		// The pager takes 64.4% of the screen width and 38.9% of its height, centred and 18% down
		// from the top: 1236 by 420 pixels with a 194 pixel top margin on a 1920 by 1080 screen.
		RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams((int) (mApp.getScreenWidth() * 0.644),
						(int) (mApp.getScreenHeight() * 0.389));
		lp_1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp_1.topMargin = (int) (mApp.getScreenHeight() * 0.18);
		home_rl.addView(mCoverFlow, lp_1);

		// Page indicator
		mPagination_container = new LinearLayout(getActivity());
		RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The dots sit inside the pager's bottom-right corner, inset by 2.3% of the screen height
		// from the bottom and 2% of its width from the right.
		lp_2.addRule(RelativeLayout.ALIGN_BOTTOM, mCoverFlow.getId());
		lp_2.addRule(RelativeLayout.ALIGN_RIGHT, mCoverFlow.getId());
		lp_2.bottomMargin = (int) (mApp.getScreenHeight() * 0.023);
		lp_2.rightMargin = (int) (mApp.getScreenWidth() * 0.02);
		mPagination_container.setOrientation(LinearLayout.HORIZONTAL);
		home_rl.addView(mPagination_container, lp_2);

		// Everything below needs content; without it only the empty pager and dot row are shown
		// and no auto-scroll is started here.
		if (homeContent != null) {
			mLoadingView = view.findViewById(R.id.loading_spinner);
			adapter = new CoverFlowAdapter(getFragmentManager());
			// The adapter gets the same handler and spinner that the tile clicks use.
			adapter.setHanlder(mHandler);
			adapter.setLoadingView(mLoadingView);
			// This local count draws the first dot row and is captured by the page listener below.
			// With no ads the adapter receives no ad list and the dots are drawn for a count of
			// zero.
			int data_size = homeContent.getData().getAds().size();
			if (data_size > 0) {
				adapter.setAds(homeContent.getData().getAds());
			}
			drawPageIndicators(mPagination_container, 0, data_size);
			mCoverFlow.setAdapter(adapter);
			// The pager opens on position 300 rather than 0; the first dot row was drawn with
			// index 0 and the listener is attached after this call, so the dots follow the
			// position only from the first page change.
			mCoverFlow.setCurrentItem(300);
			// Swaps ViewPager's private mScroller field for a FixedSpeedScroller by reflection, so
			// page changes, the timed ones included, run through that scroller. If the field
			// cannot be found or set, the exception is swallowed and the pager keeps its own
			// scroller.
			try {
				Field mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				FixedSpeedScroller scroller = new FixedSpeedScroller(mCoverFlow.getContext());
				mScroller.set(mCoverFlow, scroller);
			} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
			}
			mCoverFlow.setOnPageChangeListener(new OnPageChangeListener() {
				// Positions at or past the ad count are reduced by the remainder: with 4 ads,
				// position 301 gives dot 1 and 304 gives dot 0. With no ads the position passes
				// through unchanged and the dots are drawn for zero pages.
				public void onPageSelected(int pos) {
					int i = pos;
					if (pos >= data_size && data_size > 0) {
						i = pos % data_size;
					}
					drawPageIndicators(mPagination_container, i, data_size);
				}

				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				public void onPageScrollStateChanged(int state) {
				}
			});

			// Holds the tiles in one row, 3% of the screen height below the pager; onKeyDown
			// checks its focus to tell whether the user is in the tile row.
			mItem_container = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams lp_3 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp_3.addRule(RelativeLayout.BELOW, mCoverFlow.getId());
			lp_3.topMargin = (int) (mApp.getScreenHeight() * 0.03);
			mItem_container.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			home_rl.addView(mItem_container, lp_3);
			ChannelItem children_channel = null;
			for (int i = 0; i < homeContent.getData().getChannels().size(); i++) {
				// Takes the first channel whose code is "children". The five tiles below read
				// items 0 to 4 of that channel; without it, or with fewer than five items, the
				// page shows the ads alone.
				if (homeContent.getData().getChannels().get(i).getChannelCode().equals("children")) {
					children_channel = homeContent.getData().getChannels().get(i);
					break;
				}
			}
			// The early return still starts the auto-scroll, so the ads keep cycling above an
			// empty tile row.
			if (children_channel == null || children_channel.getItems().size() < 5) {
				startScrollGallery(false);
				return view;
			}

			// item 1
			final RelativeLayout item_1 = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams params_1 = new RelativeLayout.LayoutParams(rl_width, rl_heigth);
			// Ids 101 to 105 chain the tiles through RIGHT_OF rules, and onKeyDown compares the
			// focused tile with 101 to know it is the leftmost one.
			item_1.setId(101);
			// The tile itself is not focusable, so D-pad focus lands on the overlay inside it,
			// whose selector background then draws the highlight.
			item_1.setFocusable(false);
			item_1.setClickable(true);
			mItem_container.addView(item_1, params_1);

			ImageView item_1_iv = new ImageView(getActivity());
			RelativeLayout.LayoutParams params_1_iv = new RelativeLayout.LayoutParams(iv_width, iv_height);
			params_1_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params_1_iv.topMargin = margin_top;
			item_1_iv.setScaleType(ScaleType.FIT_XY);
			item_1.addView(item_1_iv, params_1_iv);
			item_1_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.voditem_bg));
			// Loads item 0's image into the poster with the 135 by 180 target size.
			mImageLoader.DisplayImage(children_channel.getItems().get(0).getContentImg(), item_1_iv, tempWidth,tempHeigth);

			View item_1_v = new View(getActivity());
			// -1 is MATCH_PARENT, so the overlay covers the whole tile.
			android.widget.RelativeLayout.LayoutParams params_1_v = new RelativeLayout.LayoutParams(-1, -1);
			// Overlay ids 1001 to 1005 are found again by the click loop after the fifth tile; the
			// tag carries the item that the click handler reads back as
			// FeaturedContentListContent2.
			item_1_v.setId(1001);
			item_1_v.setTag(children_channel.getItems().get(0));
			item_1_v.setFocusable(true);
			item_1_v.setClickable(true);
			item_1_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
			item_1.addView(item_1_v, params_1_v);

			final TextView item_1_title = new TextView(getActivity());
			RelativeLayout.LayoutParams params_1_tle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params_1_tle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params_1_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			item_1_title.setText(children_channel.getItems().get(0).getContentTitle());
			// A single-line marquee title scrolls only while the view is selected, which the focus
			// listener below switches on and off; a repeat limit of -1 makes it scroll without
			// end.
			item_1_title.setEllipsize(TruncateAt.MARQUEE);
			item_1_title.setSingleLine(true);
			item_1_title.setMarqueeRepeatLimit(-1);
			params_1_tle.bottomMargin = title_bottomr;
			params_1_tle.leftMargin = title_leftr;
			params_1_tle.rightMargin = title_leftr;
			item_1_title.setGravity(Gravity.CENTER);
			// Title and label sizes come from dimension resources, cast to int and then applied in
			// sp units.
			item_1_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
			item_1_title.setTextColor(getResources().getColor(R.color.text_black));
			item_1.addView(item_1_title, params_1_tle);
			
			// Ties the marquee to overlay focus, so the title scrolls only while this tile is
			// highlighted.
			item_1_v.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						item_1_title.setSelected(true);
					} else {
						item_1_title.setSelected(false);
					}
				}
			});
		
			final TextView item_1_btn = new TextView(getActivity());
			// The episode label sits in the tile's bottom-right corner, sized and inset by the
			// jishu and margin values of the chosen device branch.
			RelativeLayout.LayoutParams params_1_btn = new RelativeLayout.LayoutParams(jishu_width, jishu_height);
			params_1_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_1_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params_1_btn.bottomMargin = margin_bottom;
			params_1_btn.rightMargin = margin_right;
			item_1_btn.setGravity(Gravity.CENTER);
			item_1_btn.setBackgroundResource(R.drawable.btn_fouces2);
			// The label text joins R.string.total, the item's episode count and R.string.vod_jishu
			// with no separator added in code.
			item_1_btn.setText(getResources().getString(R.string.total)+ String.valueOf(children_channel.getItems().get(0).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
			item_1_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
			item_1_btn.setTextColor(getResources().getColor(R.color.nav_regular));
			item_1.addView(item_1_btn, params_1_btn);

			RelativeLayout item_2 = new RelativeLayout(getActivity());
			android.widget.RelativeLayout.LayoutParams params_2 = new RelativeLayout.LayoutParams(rl_width, rl_heigth);
			item_2.setId(102);
			item_2.setClickable(true);
			// Since Android 8.0 a clickable view is focusable by default: this tile stays clickable but
			// not focusable, so the focus goes to its overlay, as on tiles 3 to 5.
			item_2.setFocusable(false);
			// Each later tile sits right of the one before with a gap of 5.6% of the screen width;
			// on a 1920 pixel screen that is 107 pixels, so five 255 pixel tiles and four gaps
			// make a 1703 pixel row.
			params_2.addRule(RelativeLayout.RIGHT_OF, item_1.getId());
			params_2.leftMargin = (int) (mApp.getScreenWidth() * 0.056);
			mItem_container.addView(item_2, params_2);
			ImageView item_2_iv = new ImageView(getActivity());
			RelativeLayout.LayoutParams params_2_iv = new RelativeLayout.LayoutParams(iv_width, iv_height);
			params_2_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params_2_iv.topMargin = margin_top;
			item_2_iv.setScaleType(ScaleType.FIT_XY);
			item_2_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.voditem_bg));
			item_2.addView(item_2_iv, params_2_iv);
			// Tiles 2 to 5 repeat the build of tile 1 with item indexes 1 to 4; the size check
			// above makes sure those indexes exist.
			mImageLoader.DisplayImage(children_channel.getItems().get(1).getContentImg(), item_2_iv, tempWidth,tempHeigth);
			View item_2_v = new View(getActivity());
			android.widget.RelativeLayout.LayoutParams params_2_v = new RelativeLayout.LayoutParams(-1, -1);
			item_2_v.setId(1002);
			item_2_v.setTag(children_channel.getItems().get(1));
			item_2_v.setFocusable(true);
			item_2_v.setClickable(true);
			item_2_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
			item_2.addView(item_2_v, params_2_v);
			final TextView item_2_title = new TextView(getActivity());
			RelativeLayout.LayoutParams params_2_tle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params_2_tle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params_2_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			item_2_title.setText(children_channel.getItems().get(1).getContentTitle());
			params_2_tle.bottomMargin = title_bottomr;
			params_2_tle.leftMargin = title_leftr;
			params_2_tle.rightMargin = title_leftr;
			item_2_title.setEllipsize(TruncateAt.MARQUEE);
			item_2_title.setSingleLine(true);
			item_2_title.setMarqueeRepeatLimit(-1);
			item_2_title.setGravity(Gravity.CENTER);
			item_2_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
			item_2_title.setTextColor(getResources().getColor(R.color.text_black));
			item_2.addView(item_2_title, params_2_tle);
			
			item_2_v.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						item_2_title.setSelected(true);
					} else {
						item_2_title.setSelected(false);
					}
				}
			});
			
			final TextView item_2_btn = new TextView(getActivity());
			RelativeLayout.LayoutParams params_2_btn = new RelativeLayout.LayoutParams(jishu_width, jishu_height);
			params_2_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_2_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params_2_btn.bottomMargin = margin_bottom;
			params_2_btn.rightMargin = margin_right;
			item_2_title.setEllipsize(TruncateAt.MARQUEE);
			item_2_title.setSingleLine(true);
			item_2_title.setMarqueeRepeatLimit(-1);
			item_2_btn.setGravity(Gravity.CENTER);
			item_2_btn.setBackgroundResource(R.drawable.btn_fouces2);
			item_2_btn.setText(getResources().getString(R.string.total) + String.valueOf(children_channel.getItems().get(1).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
			item_2_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
			item_2_btn.setTextColor(getResources().getColor(R.color.nav_regular));
			item_2.addView(item_2_btn, params_2_btn);

			final RelativeLayout item_3 = new RelativeLayout(getActivity());
			android.widget.RelativeLayout.LayoutParams params_3 = new RelativeLayout.LayoutParams(rl_width, rl_heigth);
			item_3.setId(103);
			item_3.setClickable(true);
			item_3.setFocusable(false);
			params_3.addRule(RelativeLayout.RIGHT_OF, item_2.getId());
			params_3.leftMargin = (int) (mApp.getScreenWidth() * 0.056);
			mItem_container.addView(item_3, params_3);
			ImageView item_3_iv = new ImageView(getActivity());
			RelativeLayout.LayoutParams params_3_iv = new RelativeLayout.LayoutParams(iv_width, iv_height);
			params_3_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params_3_iv.topMargin = margin_top;
			item_3_iv.setScaleType(ScaleType.FIT_XY);
			item_3_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.voditem_bg));
			item_3.addView(item_3_iv, params_3_iv);
			mImageLoader.DisplayImage(children_channel.getItems().get(2).getContentImg(), item_3_iv, tempWidth,tempHeigth);
			View item_3_v = new View(getActivity());
			android.widget.RelativeLayout.LayoutParams params_3_v = new RelativeLayout.LayoutParams(-1, -1);
			item_3_v.setId(1003);
			item_3_v.setTag(children_channel.getItems().get(2));
			item_3_v.setFocusable(true);
			item_3_v.setClickable(true);
			item_3_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
			item_3.addView(item_3_v, params_3_v);
			final TextView item_3_title = new TextView(getActivity());
			RelativeLayout.LayoutParams params_3_tle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params_3_tle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params_3_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			item_3_title.setText(children_channel.getItems().get(2).getContentTitle());
			params_3_tle.bottomMargin = title_bottomr;
			params_3_tle.leftMargin = title_leftr;
			params_3_tle.rightMargin = title_leftr;
			item_3_title.setEllipsize(TruncateAt.MARQUEE);
			item_3_title.setSingleLine(true);
			item_3_title.setMarqueeRepeatLimit(-1);
			item_3_title.setGravity(Gravity.CENTER);
			item_3_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
			item_3_title.setTextColor(getResources().getColor(R.color.text_black));
			item_3.addView(item_3_title, params_3_tle);
			
			item_3_v.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						item_3_title.setSelected(true);
					} else {
						item_3_title.setSelected(false);
					}
				}
			});
			
			final TextView item_3_btn = new TextView(getActivity());
			RelativeLayout.LayoutParams params_3_btn = new RelativeLayout.LayoutParams(jishu_width, jishu_height);
			params_3_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_3_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params_3_btn.bottomMargin = margin_bottom;
			params_3_btn.rightMargin = margin_right;
			item_3_btn.setGravity(Gravity.CENTER);
			item_3_btn.setBackgroundResource(R.drawable.btn_fouces2);
			item_3_btn.setText(getResources().getString(R.string.total)+ String.valueOf(children_channel.getItems().get(2).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
			item_3_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
			item_3_btn.setTextColor(getResources().getColor(R.color.nav_regular));
			item_3.addView(item_3_btn, params_3_btn);

			final RelativeLayout item_4 = new RelativeLayout(getActivity());
			android.widget.RelativeLayout.LayoutParams params_4 = new RelativeLayout.LayoutParams(rl_width, rl_heigth);
			item_4.setId(104);
			item_4.setClickable(true);
			item_4.setFocusable(false);
			params_4.addRule(RelativeLayout.RIGHT_OF, item_3.getId());
			params_4.leftMargin = (int) (mApp.getScreenWidth() * 0.056);
			mItem_container.addView(item_4, params_4);
			ImageView item_4_iv = new ImageView(getActivity());
			RelativeLayout.LayoutParams params_4_iv = new RelativeLayout.LayoutParams(iv_width, iv_height);
			params_4_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params_4_iv.topMargin = margin_top;
			item_4_iv.setScaleType(ScaleType.FIT_XY);
			item_4.addView(item_4_iv, params_4_iv);
			item_4_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.voditem_bg));
			mImageLoader.DisplayImage(children_channel.getItems().get(3).getContentImg(), item_4_iv, tempWidth,tempHeigth);
			View item_4_v = new View(getActivity());
			android.widget.RelativeLayout.LayoutParams params_4_v = new RelativeLayout.LayoutParams(-1, -1);
			item_4_v.setId(1004);
			item_4_v.setTag(children_channel.getItems().get(3));
			item_4_v.setFocusable(true);
			item_4_v.setClickable(true);
			item_4_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
			item_4.addView(item_4_v, params_4_v);
			final TextView item_4_title = new TextView(getActivity());
			RelativeLayout.LayoutParams params_4_tle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params_4_tle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params_4_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			item_4_title.setText(children_channel.getItems().get(3).getContentTitle());
			params_4_tle.bottomMargin = title_bottomr;
			params_4_tle.leftMargin = title_leftr;
			params_4_tle.rightMargin = title_leftr;
			item_4_title.setEllipsize(TruncateAt.MARQUEE);
			item_4_title.setSingleLine(true);
			item_4_title.setMarqueeRepeatLimit(-1);
			item_4_title.setGravity(Gravity.CENTER);
			item_4_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
			item_4_title.setTextColor(getResources().getColor(R.color.text_black));
			item_4.addView(item_4_title, params_4_tle);
			
			item_4_v.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						item_4_title.setSelected(true);
					} else {
						item_4_title.setSelected(false);
					}
				}
			});
			
			final TextView item_4_btn = new TextView(getActivity());
			RelativeLayout.LayoutParams params_4_btn = new RelativeLayout.LayoutParams(jishu_width, jishu_height);
			params_4_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_4_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params_4_btn.bottomMargin = margin_bottom;
			params_4_btn.rightMargin = margin_right;
			item_4_btn.setGravity(Gravity.CENTER);
			item_4_btn.setBackgroundResource(R.drawable.btn_fouces2);
			item_4_btn.setText(getResources().getString(R.string.total)+ String.valueOf(children_channel.getItems().get(3).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
			item_4_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
			item_4_btn.setTextColor(getResources().getColor(R.color.nav_regular));
			item_4.addView(item_4_btn, params_4_btn);

			final RelativeLayout item_5 = new RelativeLayout(getActivity());
			android.widget.RelativeLayout.LayoutParams params_5 = new RelativeLayout.LayoutParams(rl_width, rl_heigth);
			item_5.setId(105);
			item_5.setClickable(true);
			item_5.setFocusable(false);
			params_5.addRule(RelativeLayout.RIGHT_OF, item_4.getId());
			params_5.leftMargin = (int) (mApp.getScreenWidth() * 0.056);
			mItem_container.addView(item_5, params_5);
			ImageView item_5_iv = new ImageView(getActivity());
			RelativeLayout.LayoutParams params_5_iv = new RelativeLayout.LayoutParams(iv_width, iv_height);
			params_5_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params_5_iv.topMargin = margin_top;
			item_5_iv.setScaleType(ScaleType.FIT_XY);
			item_5.addView(item_5_iv, params_5_iv);
			item_5_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.voditem_bg));
			mImageLoader.DisplayImage(children_channel.getItems().get(4).getContentImg(), item_5_iv, tempWidth,tempHeigth);
			View item_5_v = new View(getActivity());
			android.widget.RelativeLayout.LayoutParams params_5_v = new RelativeLayout.LayoutParams(-1, -1);
			item_5_v.setId(1005);
			item_5_v.setTag(children_channel.getItems().get(4));
			item_5_v.setFocusable(true);
			item_5_v.setClickable(true);
			item_5_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
			item_5.addView(item_5_v, params_5_v);
			final TextView item_5_title = new TextView(getActivity());
			RelativeLayout.LayoutParams params_5_tle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			params_5_tle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params_5_tle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			item_5_title.setText(children_channel.getItems().get(4).getContentTitle());
			item_5_title.setEllipsize(TruncateAt.MARQUEE);
			item_5_title.setSingleLine(true);
			item_5_title.setMarqueeRepeatLimit(-1);
			params_5_tle.bottomMargin = title_bottomr;
			params_5_tle.leftMargin = title_leftr;
			params_5_tle.rightMargin = title_leftr;
			item_5_title.setGravity(Gravity.CENTER);
			item_5_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int) getActivity().getResources().getDimension(R.dimen.catitem_title_size));
			item_5_title.setTextColor(getResources().getColor(R.color.text_black));
			item_5.addView(item_5_title, params_5_tle);
			
			item_5_v.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						item_5_title.setSelected(true);
					} else {
						item_5_title.setSelected(false);
					}
				}
			});
			
			final TextView item_5_btn = new TextView(getActivity());
			RelativeLayout.LayoutParams params_5_btn = new RelativeLayout.LayoutParams(jishu_width, jishu_height);
			params_5_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params_5_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			item_5_btn.setGravity(Gravity.CENTER);
			params_5_btn.bottomMargin = margin_bottom;
			params_5_btn.rightMargin = margin_right;
			item_5_btn.setBackgroundResource(R.drawable.btn_fouces2);
			item_5_btn.setText(getResources().getString(R.string.total)+ String.valueOf(children_channel.getItems().get(4).getEpisodeCount())+getResources().getString(R.string.vod_jishu));
			item_5_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,(int) getActivity().getResources().getDimension(R.dimen.catitem_jishu_size));
			item_5_btn.setTextColor(getResources().getColor(R.color.nav_regular));
			item_5.addView(item_5_btn, params_5_btn);

			LogUtil.logD("robin", "mItem_container.getChildCount=" + mItem_container.getChildCount());
			// Wires clicks once all five tiles exist: child i of the container is tile i + 1,
			// whose overlay has id i + 1001, so the loop covers 1001 to 1005 in order. Any other
			// child added to mItem_container before this loop would break that match.
			for (int i = 0; i < mItem_container.getChildCount(); i++) {
				RelativeLayout RelV = (RelativeLayout) mItem_container.getChildAt(i);
				final View child = RelV.findViewById(i + 1001);
				child.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						LogUtil.logD("robin", "mItem_container onClick child");
						// A click goes on only when UserModule reports no fast double click, the
						// device is online and the spinner is hidden; the spinner shown here then
						// blocks further launches until something hides it.
						if (!UserModule.isFastDoubleClick()) {
							if (NetworkUtil.isOnline(getActivity())) {
								if (mLoadingView.getVisibility() != View.VISIBLE) {
									// bringToFront raises the spinner above the widgets that were
									// added in code after the layout was inflated.
									mLoadingView.setVisibility(View.VISIBLE);
									mLoadingView.bringToFront();
									FeaturedContentListContent2 item = (FeaturedContentListContent2) v.getTag();
									LogUtil.logD("robin", "FeaturedContentListContent2=" + item.toString());
									// Items are routed by content type: "vod" with isEpisode 1
									// goes to the application handler as message 787 with the item
									// as obj; other "vod" items, and any type other than "vod" or
									// "live", go straight to VideoPlay; "live" first asks
									// ContentModule for the live EPG, passing this fragment's
									// handler.
									if (item.getContentType().equals("vod")) {
										if (item.getIsEpisode() == 1) {// 连续剧
											if (NetworkUtil.isOnline(getActivity())) {
												if (mApp != null) {
													Message m_vod = new Message();
													m_vod.what = 787;
													m_vod.obj = item;
													mApp.getHandler().sendMessage(m_vod);
												}
											} else {
												// When the second online check fails, the spinner
												// shown above is hidden again, so later clicks are
												// not blocked.
												if (mLoadingView != null) {
													mLoadingView.setVisibility(View.GONE);
												}
												ToastUtils.showNetConnectToast(getActivity(),
														false,false);
											}

										} else {
											// Passes the fragment handler, the item's guid and
											// title and true; the remaining arguments are 0 or
											// null.
											PlayerModule.getInstance().VideoPlay(
															getActivity(),mHandler, 0, null,null,item.getContentGuid(),
																	null,
																	item.getContentTitle(),true,null);
										}

									} else if (item.getContentType().equals("live")) {
										ContentModule.getInstance().LiveEPG(getActivity(),mHandler,item.getContentGuid(),item.getContentTitle());
									} else {

										PlayerModule.getInstance().VideoPlay(
														getActivity(),mHandler, 0, null,null,item.getContentGuid(),
																null,
																item.getContentTitle(),true,null);

									}
								}
							} else {
								ToastUtils.showNetConnectToast(getActivity(),
										false,false);
							}
						}
					}
				});
			}
			// Starts the timed page advance once the tiles are built.
			startScrollGallery(false);
		}

		return view;
	}
	  /**
	   * Hides the spinner left by a tile click, then hands the item's guid, episode count and
	   * langs to the DetailViews singleton together with this fragment's handler and the caller's
	   * dialog.
	   */
	  public void showHomeDetailView(Context ctx,FeaturedContentListContent2 item,Dialog mDialog){
			if(mLoadingView!=null){
				mLoadingView.setVisibility(View.GONE);//close loading!!
			}
			DetailViews detailView = DetailViews.getInstance();
			detailView.showDetailView(ctx, mHandler, item.getContentGuid(), item.getEpisodeCount(), item.getLangs(), false, mDialog);
	}
	/**
	 * Reuses the adapter or creates one, loads it with the ads of the application's top index
	 * result and sets it on the pager again. It needs onCreateView to have run first, because
	 * mCoverFlow is only created there; the dots are not redrawn here.
	 */
	public void getCoverFlowAdapter(Context ctx) {
		LogUtil.logD("robin", "HomeFragment getCoverFlowAdapter");
		if (adapter == null) {
			adapter = new CoverFlowAdapter(getFragmentManager());
		}
		// Reads the application from the given context rather than using the field set in
		// onCreateView.
		SelneRiaApplication mApp = (SelneRiaApplication) ctx.getApplicationContext();
		adapter.setAds(mApp.getIndexResultTop().getData().getAds());
		mCoverFlow.setAdapter(adapter);
	}

	/**
	 * Called by the host with a key and the outside view that should take focus back; returns true
	 * when the key was used here. The branches form one else-if chain, so the DOWN branch is
	 * reached only when the tile row lacks focus.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, View focusedView) {
		// UP from the pager hands focus to focusedView and restarts the auto-scroll that message 1
		// stopped while the pager had focus.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (mCoverFlow != null && mCoverFlow.hasFocus()) {
				focusedView.requestFocus();
				startScrollGallery(false);
				return true;
			}
		} else if (mItem_container != null && mItem_container.hasFocus()) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// getFocusedChild returns the tile layout, not its overlay, so the id checked is
				// the tile's 101; LEFT from the first tile leaves the row for focusedView.
				if (mItem_container.getFocusedChild().getId() == 101) {
					focusedView.requestFocus();
					return true;
				}
			}
		}else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			if (mCoverFlow != null && mCoverFlow.hasFocus() && mItem_container != null) {
				// Child 2 is the third tile, the middle of the five; as it is not focusable, the
				// request passes on to its focusable overlay.
				mItem_container.getChildAt(2).requestFocus();
				startScrollGallery(false);
				return true;
			}
		}
		return false;
	}

	/**
	 * Pauses the timer while the pager has focus and restarts it otherwise; focus in the tile row
	 * restarts it once more, which only replaces the queued message 1 with a new one.
	 */
	private void handleCoverFlowScroll() {
		if (mCoverFlow != null && mCoverFlow.hasFocus()) {
			stopScrllGallery(false);
		} else {
			startScrollGallery(false);
		}
		if (mItem_container.hasFocus()) {
			startScrollGallery(false);
		}
	}

	/**
	 * Removing any queued message 1 before posting keeps at most one tick waiting, so repeated
	 * calls reset the 3000 ms wait instead of stacking page advances. The argument becomes the
	 * shared isStop flag; with true the queued tick arrives but neither advances nor requeues.
	 */
	public void startScrollGallery(boolean isStopScrll) {
		isStop = isStopScrll;
		mHandler.removeMessages(1);
		mHandler.sendEmptyMessageDelayed(1, 3000);
	}

	/**
	 * Cancels the queued tick without posting another, so the pager stays where it is until
	 * startScrollGallery is called again.
	 */
	public void stopScrllGallery(boolean isStopScrll) {
		isStop = isStopScrll;
		mHandler.removeMessages(1);
	}

	/**
	 * Static, so it holds no implicit reference to the fragment; the WeakReference lets the
	 * fragment be collected while delayed messages are still queued, and messages arriving after
	 * that are dropped.
	 */
	private static class AvoidLeakHandler extends Handler {
		private final WeakReference<HomeFragment> mFragment;

		public AvoidLeakHandler(HomeFragment fragment) {
			mFragment = new WeakReference<HomeFragment>(fragment);
		}

		public void handleMessage(Message msg) {
			HomeFragment fragment = mFragment.get();
			if (fragment != null) {
				switch (msg.what) {
				// Codes 100, 41, 42, 44 and 61 all just hide the spinner, which lets tile clicks
				// through again.
				case 100:
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.GONE);
					}
					break;
				case 41:
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.GONE);
					}
					break;
				case 42:
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.GONE);
					}
					break;
				case 44:
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.GONE);
					}
					break;
				case 61:
					if (fragment.mLoadingView != null) {
						fragment.mLoadingView.setVisibility(View.GONE);
					}
					break;
				case 70:
					// Expects msg.obj to be a LiveEpgListResult and the data bundle to carry
					// "contentGuid" and "ContentTitle", then starts playback with them, passing
					// this handler so that further messages also come here.
					LiveEpgListResult liveEpgListResult = (LiveEpgListResult) msg.obj;

					Bundle bundle = msg.getData();
					String contentGuid = bundle.getString("contentGuid");
					String ContentTitle = bundle.getString("ContentTitle");
					PlayerModule.getInstance().VideoPlay(
									fragment.getActivity(),this, 0, null,null,contentGuid,
											liveEpgListResult,
											ContentTitle,false,null);
					break;
				// Timer tick: while the pager has focus the loop stops without requeueing;
				// otherwise, unless isStop is set, the pager moves one page on, for example from
				// 300 to 301, and the next tick is queued 3000 ms later.
				case 1:
					if (fragment.mCoverFlow.hasFocus()) {
						fragment.stopScrllGallery(false);
					} else {
						if (!isStop) {
							int nextItem = fragment.mCoverFlow.getCurrentItem() + 1;
							fragment.mCoverFlow.setCurrentItem(nextItem);
							fragment.startScrollGallery(false);
						}
					}
					break;
				
				default:
					break;
				}
			}
		}
	}

	/**
	 * Clears the container and has ImageUtil draw the dots again; a negative index or count is
	 * replaced by 1 before drawing, so a count of -1 becomes 1, while 0 is passed as it is.
	 */
	private void drawPageIndicators(LinearLayout container, int curPageIndex,
			int totalPageCount) {
		container.removeAllViews();
		ImageUtil.DrawPageIndicator(container,
				curPageIndex < 0 ? 1 : curPageIndex,
				totalPageCount < 0 ? 1 : totalPageCount, mSelectedColor,
				mRegularColor);
	}
}
