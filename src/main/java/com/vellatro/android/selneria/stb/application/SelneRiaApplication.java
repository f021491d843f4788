/*
 * Process-wide Application that, on start, registers itself as the static instance, reads the
 * promoter, configures the shared ImageLoader and installs the crash handler. After that it acts
 * as a shared holder that screens fill and read through getter/setter pairs. Apart from promoter
 * and the image loader, nothing here loads the fields. Every other field keeps its default (null,
 * 0, false, or true for getLifeSize and isTopAdapter) until some caller sets it. loadImage and
 * reqUserInfo rely on state set earlier: the image loader comes from onCreate, and the handler and
 * token come from setHandler and setUserToken.
 */
package com.vellatro.android.selneria.stb.application;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.entity.EventMatch;
import com.vellatro.android.selneria.stb.entity.PlayDataList;
import com.vellatro.android.selneria.stb.entity.Tips;
import com.vellatro.android.selneria.stb.entity.User;
import com.vellatro.android.selneria.stb.entity.channel.ChannelCatContent;
import com.vellatro.android.selneria.stb.entity.index.FeaturedContentListContent2;
import com.vellatro.android.selneria.stb.entity.index.IndexResult;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.ImageUtil;
import com.vellatro.android.selneria.stb.utils.PromoterTool;
import com.vellatro.android.selneria.stb.utils.Ft_CrashHandler;
import com.vellatro.android.selneria.stb.view.CircularImage;

import org.json.JSONObject;

/**
 * @ClassName: SelneRiaApplication
 * @Description: Application入口类
 *
 */
public class SelneRiaApplication extends FrontiaApplication {

	/**
	 * 保存节目数据时保存实例结构
	 */
	private JSONObject childRespData; 
	/**
	 * Same role as childRespData for other sections. Each is null until its setter runs, and the
	 * getter returns the very object the setter stored.
	 */
	private JSONObject sportRespData; 
	private JSONObject fashionRespData; 
	private JSONObject cityRespData; 
	
	/**
	 * 用户Token 登录|注册
	 */
	private String UserToken; 
	
	/**
	 * 记录登录状态
	 */
	private Boolean IsLogin = false; 
	
	/**
	 * 节目播放列表
	 */
	private PlayDataList playDataList; 
	
	/**
	 * 赛事直播列表
	 */
	private EventMatch eventMatch; 
	
	/**
	 * Stored by setUser and read back by getUser_2, whose name does not match the setter's. Null
	 * until setUser is called.
	 */
	private User mUser;
	/**
	 * Filled in onCreate with the ImageLoader singleton once it has been initialised. loadImage
	 * dereferences it, so loadImage depends on onCreate having run.
	 */
	private ImageLoader mImageLoader; 

	/**
	 * Set at the start of onCreate, so getInstance returns null only before the Application has
	 * been created.
	 */
	private static SelneRiaApplication instance;
	private String UserPhone;
	private String UserPwd;
	private String promoter;
	private String client;
	private Handler handler;
	private Handler userHandler;
	private Activity mainActivity;
	/**
	 * Starts true and changes only through setGetLifeSize.
	 */
	private boolean getLifeSize = true;
	private boolean isWatchPage = false;//是否是单身页
	private Dialog indialog;
	/**
	 * Both dimensions stay 0 until setScreenWidth and setScreenHeight are called, because nothing
	 * here measures the display.
	 */
	private int screenWidth;
	private int screenHeight;
	private double cz_point;
	private String qrcodeImgURL;
	private FeaturedContentListContent2 homeVodItem;
	private Handler watchHandler;
	private String deviceType;
	
	public Tips getTips() {
		return tips;
	}
	public void setTips(Tips tips) {
		this.tips = tips;
	}

	private String contentGuid;//合作伙伴 节目id
	private String contentTitle;//合作伙伴 节目名称
	private ChannelCatContent mCatContent;//热门推荐内容
	private Tips tips;//推荐内容提示

	/**
	 * Configures the image loader with memory and disc caching and a 200 ms fade-in applied only
	 * to images loaded from the network. It uses a single loading thread and a weak-reference
	 * memory cache, and keeps one decoded size per image URI in memory.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned right after super.onCreate, so later code in this method and every caller
		// afterwards can reach the Application through getInstance.
		instance=this;
		// The screens from the other version read the promoter whenever they open; MainActivity sets
		// the same value again from its stored copy.
		promoter = PromoterTool.getPromoter(this);
		
		// 配置DisplayImageOptions
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(200, true, false, false))
				.build();
		
		// 配置ImageLoaderConfiguration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultDisplayImageOptions)
				.threadPoolSize(1)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory().build();
				
		// 初始化ImageLoader
		ImageLoader.getInstance().init(config);
		// Stored only after init, because the singleton has to be initialised before it can load
		// anything.
		setImageLoader(ImageLoader.getInstance());
		
		// Installed last, with the application context, after the image loader is configured.
		Ft_CrashHandler crashHandler = Ft_CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
	}

	/**
	 * Loads uImg asynchronously through the shared loader without binding it to a view, and sets
	 * the bitmap on userImg only when loading completes. On failure or cancellation nothing is
	 * changed, so userImg keeps whatever it showed before.
	 */
	public void loadImage(String uImg, final CircularImage userImg){
		mImageLoader.loadImage(uImg, new ImageLoadingListener(){
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				userImg.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
		});
		
	}
	
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	
	public void setImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}
	
	public static SelneRiaApplication getInstance() {
		return instance;
	}

	public User getUser_2() {
		return mUser;
	}

	public void setUser(User mUser) {
		this.mUser = mUser;
	}
	
	public JSONObject getChildRespData() {
		return childRespData;
	}
	
	public void setChildRespData(JSONObject childRespData) {
		this.childRespData = childRespData;
	}
	public JSONObject getSportRespData() {
		return sportRespData;
	}
	public void setSportRespData(JSONObject sportRespData) {
		this.sportRespData = sportRespData;
	}
	public JSONObject getFashionRespData() {
		return fashionRespData;
	}
	public void setFashionRespData(JSONObject fashionRespData) {
		this.fashionRespData = fashionRespData;
	}
	public JSONObject getCityRespData() {
		return cityRespData;
	}
	public void setCityRespData(JSONObject cityRespData) {
		this.cityRespData = cityRespData;
	}
	
	public String getUserToken() {
		return UserToken;
	}
	
	/**
	 * reqUserInfo reads this field directly, so the value set here is the token sent with the
	 * user-info request.
	 */
	public void setUserToken(String userToken) {
		this.UserToken = userToken;
	}

	/**
	 * The token under the name the screens from the other version use.
	 */
	public String getToken() {
		return getUserToken();
	}

	/**
	 * The profile the screens from the other version scope a user's records to. The stb app has one
	 * profile per account, the account's own: 0.
	 */
	public int getProfileId() {
		return 0;
	}

	/**
	 * After a finished payment: fetches the user's info again, so the VIP state shows, and tells
	 * the user which VIP was bought.
	 */
	public void reqUserInfo(Activity act, String vipName) {
		// The reply goes to the Handler last stored by setHandler. The request is started before
		// the toast, and the toast does not wait for it.
		UserModule.getInstance().GetUserInfo(act, UserToken, handler, false, false, 2);
		// The toast text is the vip_bought string resource formatted with vipName.
		ImageUtil.showToast(act, act.getString(R.string.vip_bought, vipName), false, false);
	}
	
	public Boolean getIsLogin() {
		return IsLogin;
	}

	/**
	 * Takes a boxed Boolean, so null can be stored, and getIsLogin would then return null rather
	 * than false.
	 */
	public void setIsLogin(Boolean isLogin) {
		this.IsLogin = isLogin;
	}
	
	public PlayDataList getPlayDataList() {
		return playDataList;
	}
	public void setPlayDataList(PlayDataList playDataList) {
		this.playDataList = playDataList;
	}
	
	public EventMatch getEventMatch() {
		return eventMatch;
	}
	public void setEventMatch(EventMatch eventMatch) {
		this.eventMatch = eventMatch;
	}
	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		this.UserPhone = userPhone;
	}
	public String getUserPwd() {
		return UserPwd;
	}
	public void setUserPwd(String userPwd) {
		this.UserPwd = userPwd;
	}
	
	public String getPromoter() {
		return promoter;
	}
	/**
	 * Overwrites the value that onCreate read from PromoterTool.
	 */
	public void setPromoter(String promoter) {
		this.promoter = promoter;
	}
	
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	
	public String getContentGuid() {
		return contentGuid;
	}
	public void setContentGuid(String contentGuid) {
		this.contentGuid = contentGuid;
	}
	
	public String getContentTitle() {
		return contentTitle;
	}
	
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	
	public Handler getHandler() {
		return handler;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public Handler getUserHandler() {
		return userHandler;
	}
	
	public void setUserHandler(Handler userHandler) {
		this.userHandler = userHandler;
	}
	
	public Handler getWatchHandler() {
		return watchHandler;
	}
	public void setWatchHandler(Handler watchHandler) {
		this.watchHandler = watchHandler;
	}
	
	public Activity getMainActivity() {
		return mainActivity;
	}
	public void setMainActivity(Activity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	public Dialog getIndialog() {
		return indialog;
	}
	/**
	 * Stores into indialog, which getIndialog reads back.
	 */
	public void setDialog(Dialog dialog) {
		this.indialog = dialog;
	}
	
	public boolean isGetLifeSize() {
		return getLifeSize;
	}
	
	public void setGetLifeSize(boolean getLifeSize) {
		this.getLifeSize = getLifeSize;
	}
	public boolean getIsWatchPage() {
		return isWatchPage;
	}
	public void setIsWatchPage(boolean isWatchPage) {
		this.isWatchPage = isWatchPage;
	}
	/**
	 * Starts true and changes only through setIsTopAdapter.
	 */
	private boolean isTopAdapter = true;
	public IndexResult getIndexResultTop() {
		return indexResultTop;
	}
	public void setIndexResultTop(IndexResult indexResultTop) {
		this.indexResultTop = indexResultTop;
	}

	public boolean getIsTopAdapter() {
		return isTopAdapter;
	}
	
	public void setIsTopAdapter(boolean isTopAdapter) {
		this.isTopAdapter = isTopAdapter;
	}
	/**
	 * Declared after its accessors; it stays null until setIndexResultTop is called.
	 */
	private IndexResult indexResultTop;
	private boolean isNoWatchList=false;//true：我的关注播放列表为空  false：我的关注播放列表不为空
	/**
	 * 播放页与index之间的关系  播放列表为空执行下面逻辑
	 */
	public boolean getIsNoWatchList() {
		return isNoWatchList;
	}
	public void setIsNoWatchList(boolean isNoWatchList) {
		this.isNoWatchList = isNoWatchList;
	}
	public int getScreenWidth() {
		return screenWidth;
	}
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
	public int getScreenHeight() {
		return screenHeight;
	}
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
	public double getCz_point() {
		return cz_point;
	}
	public void setCz_point(double cz_point) {
		this.cz_point = cz_point;
	}
	public ChannelCatContent getmCatContent() {
		return mCatContent;
	}
	public void setmCatContent(ChannelCatContent mCatContent) {
		this.mCatContent = mCatContent;
	}
	public String getQrcodeImgURL() {
		return qrcodeImgURL;
	}
	public void setQrcodeImgURL(String qrcodeImgURL) {
		this.qrcodeImgURL = qrcodeImgURL;
	}
	public FeaturedContentListContent2 getHomeVodItem() {
		return homeVodItem;
	}
	public void setHomeVodItem(FeaturedContentListContent2 homeVodItem) {
		this.homeVodItem = homeVodItem;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
