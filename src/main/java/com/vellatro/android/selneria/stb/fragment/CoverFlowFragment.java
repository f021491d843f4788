/*
 * Builds one page of a banner carousel: an ad image framed and sized from the screen dimensions, a
 * focusable overlay that takes clicks, and a title. newInstance stores the caller's Handler and
 * loading view in static fields, so all pages share the ones passed most recently. It packs the ad
 * into the arguments that onCreateView reads back. A click passes a double-click guard and a
 * network check, then branches on the ad type: content ads either request login, fetch tips, or
 * play; image ads map the guid to an enum value.
 */
package com.vellatro.android.selneria.stb.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.entity.Tips;
import com.vellatro.android.selneria.stb.entity.index.AdContentItem;
import com.vellatro.android.selneria.stb.logic.PlayerModule;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.LogUtil;
import com.vellatro.android.selneria.stb.utils.NetworkUtil;
import com.vellatro.android.selneria.stb.utils.ToastUtils;
import com.vellatro.android.selneria.stb.view.MyImageLoader;

public class CoverFlowFragment extends Fragment {
	
	private MyImageLoader mImageLoader;
	private TextView title;
	private RelativeLayout cover_flow_rl;
	private SelneRiaApplication mApp;
	private ImageView pic;
	/**
	 * Static, so each newInstance call replaces it for every existing page; it is the callback
	 * handed to playback and login.
	 */
	private static Handler mHandler;
	private static View mLoadingView;
	/**
	 * Target size handed to the image loader together with tempHeigth.
	 */
	private static final int tempWidth = 600;
	private static final int tempHeigth = 176;
	
	
	/**
	 * The ad travels in the arguments Bundle under "content", so it must be Serializable; the
	 * handler and view go into the static fields instead.
	 */
	public static CoverFlowFragment newInstance(AdContentItem ad, Handler handler, View loadingView){
		mHandler = handler;
		mLoadingView= loadingView;
		CoverFlowFragment newFragment = new CoverFlowFragment();
		Bundle args = new Bundle();
		args.putSerializable("content", ad);
		newFragment.setArguments(args);		
		return newFragment;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// A null ad leaves only the framed background; no image load, overlay, title or click
		// handling is set up.
		final AdContentItem ad = (AdContentItem) getArguments().getSerializable("content");		
		View view = inflater.inflate(R.layout.cover_flow, null);
		mApp = (SelneRiaApplication)getActivity().getApplicationContext();
		
		// This local, like pic below, shadows the field of the same name; the code below uses the
		// locals.
		RelativeLayout cover_flow_rl = (RelativeLayout)view.findViewById(R.id.cover_flow_rl);
		String device_tpye = mApp.getDeviceType();
		
		ImageView pic = new ImageView(getActivity());
		
		//center pic1
		RelativeLayout.LayoutParams lp_1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp_1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp_1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// A device type containing "Mi" gets a larger top margin: at screen height 1080,
		// 1080*0.028 truncates to 30 px, against 17 px from 1080*0.0163.
		if(device_tpye.contains("Mi")){
			
			lp_1.topMargin = (int) (mApp.getScreenHeight()*0.028);
			
			
		}else{
			lp_1.topMargin = (int) (mApp.getScreenHeight()*0.0163);
			
			
		}
		// Each margin is a screen fraction truncated by the int cast; for example, width 1920
		// times 0.009 gives 17 px on each side.
		lp_1.bottomMargin = (int) (mApp.getScreenHeight()*0.035);
		lp_1.leftMargin = (int) (mApp.getScreenWidth()*0.009);
		lp_1.rightMargin = (int) (mApp.getScreenWidth()*0.009);
		
		pic.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_image_bg1));
		pic.setScaleType(ImageView.ScaleType.FIT_XY);
		
		cover_flow_rl.addView(pic, lp_1);
		
		if(ad!=null){
			mImageLoader = new MyImageLoader(getActivity());
			mImageLoader.DisplayImage(ad.getAdImg(), pic, tempWidth, tempHeigth);
			
			// The full-size overlay is added after the image, so it sits on top and receives focus
			// and clicks; its selector background draws the focus state.
			View item_1_v = new View(getActivity());
			RelativeLayout.LayoutParams params_1_v = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// Every page gives its overlay the same fixed id.
			item_1_v.setId(80);
			item_1_v.setFocusable(true);
			item_1_v.setClickable(true);
			item_1_v.setBackgroundResource(R.drawable.home_topitem_bg_selector);
			cover_flow_rl.addView(item_1_v, params_1_v);
			
			//set title
			title = new TextView(getActivity());
			RelativeLayout.LayoutParams lp_2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp_2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp_2.bottomMargin = (int) (mApp.getScreenHeight()*0.018);
			lp_2.leftMargin = (int) (mApp.getScreenWidth()*0.030);
			title.setText(ad.getAdTitle());
			// getDimension already returns pixels, and that truncated value is then applied as sp,
			// so it is scaled a second time.
			float textSize = (int) getActivity().getResources().getDimension(R.dimen.home_top_title_size);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			title.setTextColor(getResources().getColor(R.color.text_black));
			cover_flow_rl.addView(title, lp_2);

			item_1_v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtil.logD("holt", "Cover onClick");
					
					// Taps that come too quickly after the last one are dropped. The "product" and
					// "flash" branches below do nothing.
					if (!UserModule.isFastDoubleClick()) {
						if (!NetworkUtil.isOnline(getActivity())) {
							ToastUtils.showNetConnectToast(getActivity(),
									false, false);
						} else {
							if (ad.getAdType().equals("product")) {
							} else if (ad.getAdType().equals("content")){
								
								// Mode 0 is MODE_PRIVATE.
								SharedPreferences preferences = mApp.getSharedPreferences("selneria", 0);
								String isToken = preferences.getString("token", null);
								boolean isLogin = preferences.getBoolean("isLogin", false);
								LogUtil.logD("holt", "isToken==" + isToken);
								
								// When the user is neither logged in nor holds a token, the
								// loading view is hidden and message 806 is sent to the
								// application handler.
								if(!isLogin && isToken == null){
									if(mLoadingView != null){
										mLoadingView.setVisibility(View.GONE);
									}
									if (mApp != null) {
										mApp.getHandler().sendEmptyMessage(806);
									}
								}else {
							
									// The login flag wins; the token path runs only when the user
									// is not logged in.
									if (isLogin) {
										//登录后内容播放
										play(ad);
										LogUtil.logI("vane","vane not show dialog2!");
										
									} else if (isToken!=null) {
										LogUtil.logI("vane","vane show dialog2!");
										getTips(isToken);
									}
								}
							} else if (ad.getAdType().equals("image")) {// 连接地址为图片
								// This local shadows the field. isLogin is a Boolean that is
								// unboxed at the check below.
								SelneRiaApplication mApp = SelneRiaApplication.getInstance();
								Boolean isLogin = mApp.getIsLogin();
								// The ad guid must match one of the adType_Image constant names
								// exactly, case included; any other guid makes the tap do
								// nothing.
								adType_Image ati;
								try {
									ati = adType_Image.valueOf(ad.getAdGuid());
								} catch (IllegalArgumentException e) {
									return;
								}
								switch(ati){
								// Only LOGIN acts, and only when logged out: UserFragment starts
								// login with the shared handler, or an error toast shows if no
								// instance exists.
								case LOGIN:
									if(!isLogin){
										UserFragment uf = UserFragment.getInstance();
										if(uf!=null){
											uf.isLogin(getActivity(), mHandler, null);
										}else{
											ImageUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.selneria_error), false, false);
										}
									}
									break;
									
								case REGISTER:
									if(ad.getAdAnchor().equals("")){
										
									}else{
										
									}
									break;
									
								case INVITATION:
									
									break;
									
								case POSTER:
									if(ad.getAdAnchor().equals("")){
										
									}else{
										
									}
									break;
									
								case DOWNLOAD:
									if(ad.getAdAnchor().equals("")){
										
									}else{
										
									}
									break;
									
								case RESERVED:
									
									break;
								}
								
							} else if (ad.getAdType().equals("flash")) {// 连接地址为一个swf文件
	
							}
						}
					}
				}
				// Playback starts only when a loading view exists and is not yet visible, which
				// keeps repeated triggers from starting it twice. The view is shown and raised
				// first; then VideoPlay receives the main activity, the shared handler, the ad
				// guid and the title.
				private void play(AdContentItem ad) {
						if (mLoadingView != null && mLoadingView.getVisibility() != View.VISIBLE) {
							mLoadingView.setVisibility(View.VISIBLE);
							mLoadingView.bringToFront();
							PlayerModule.getInstance().VideoPlay(
									SelneRiaApplication.getInstance()
											.getMainActivity(), mHandler, 0,
									null, null, ad.getAdGuid(), null, ad
											.getAdTitle(), true, null);
						}
				};
				
				// The result arrives asynchronously on a Handler created on the thread that
				// handled the click.
				private void getTips(String token) {
					UserModule um = UserModule.getInstance();
					um.getTips(getActivity(), token, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							// Message 29 carrying Tips opens the register dialog, passing this
							// handler along; with no object, the ad plays directly.
							case 29:
								if(msg.obj!=null){
									LogUtil.logD("holt", "vane tips msg.obj != null");
									String tips = ((Tips) msg.obj).getData().getTheKeyOfTips();
									ImageUtil.showToRegistDialog(getActivity(),
											tips, this, 1);
								}else{
									LogUtil.logD("holt", "vane tips msg.obj == null");
									play(ad);
								}
								break;

							default:
								break;
							}
						}
					});
				};
			});
		}
		return view;
	}
	
	/**
	 * startActivity throws ActivityNotFoundException if nothing handles ACTION_VIEW for the parsed
	 * Uri.
	 */
	public void showWebView(String url){
		Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);  
        startActivity(intent);
	}
	
	/**
	 * valueOf matches these constant names against the ad guid, so renaming a constant changes
	 * which ads respond.
	 */
	public enum adType_Image{
		LOGIN,REGISTER,INVITATION,POSTER,DOWNLOAD,RESERVED
	}
}
