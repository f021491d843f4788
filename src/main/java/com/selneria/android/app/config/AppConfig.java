/*
 * A test switch and request URLs built by appending paths to two host strings. All of them are
 * compile-time constants, so their values are inlined into the classes that use them, and a change
 * needs those classes recompiled.
 */
package com.selneria.android.app.config;

/**
 * 服务器地址与开关
 */
public class AppConfig {

	/** 测试服务器: failures are shown to the tester */
	public static final boolean TEST_HOST = false;

	/**
	 * The three user-list URLs use KIDS_HOST; only the play report uses VIDEO_HOST.
	 */
	private static final String KIDS_HOST = "https://api.kids.example";
	private static final String VIDEO_HOST = "https://api.video-service.example";

	/** 播放记录 */
	public static final String WATCH_HISTORY_NEW = KIDS_HOST + "/user/record/v2/list.do";
	/** 收藏列表 */
	public static final String FAVORITE_LIST_NEW = KIDS_HOST + "/user/favorite/v2/list.do";
	/** 购买过的剧集 */
	public static final String BUY_SERIES_LIST = KIDS_HOST + "/user/buySeries/list.do";
	/** 上传视频播放上报 */
	public static final String VIDEO_UPLOAD_PLAY_REPORT = VIDEO_HOST + "/user/uploadVideo/playReport.do";
}
