/*
 * Holds static state shared across the media middleware, set and read through plain accessors.
 * YunPlayer's constructor stores the application context here, and nothing resets it, so each
 * value lasts until the next set. getResolution is the only method with logic: it reads display
 * metrics through the stored context.
 */
package middleware.media;

import android.content.Context;

import middleware.media.pragma.Pragma;

/**
 * State the media middleware shares: the application context, the DRM server, type and device id
 * set by the player's init, the app version and the playback levels the capability report chooses.
 */
public class Utils {

	/**
	 * Null until a YunPlayer is built or setContext is called; getResolution checks for that null.
	 */
	private static Context sContext;
	private static String sDrmUrl;
	private static int sDrmType;
	private static String sDrmId;
	private static String sAppVersion;
	private static int sPlayerSelectLevel = Pragma.TV_Default_Player_Level;
	private static int sServerStreamingSelectLevel = 1;

	public static Context getContext() {
		return sContext;
	}

	public static void setContext(Context context) {
		sContext = context;
	}

	public static String getDrmUrl() {
		return sDrmUrl;
	}

	public static void setDrmUrl(String drmUrl) {
		sDrmUrl = drmUrl;
	}

	public static int getDrmType() {
		return sDrmType;
	}

	public static void setDrmType(int drmType) {
		sDrmType = drmType;
	}

	public static String getDrmId() {
		return sDrmId;
	}

	public static void setDrmId(String drmId) {
		sDrmId = drmId;
	}

	public static String getAppVersion() {
		return sAppVersion;
	}

	public static void setAppVersion(String appVersion) {
		sAppVersion = appVersion;
	}

	/** 0 mobile, 1 TV, 2 tablet, 4 MNJ. */
	public static int getDeviceGroupType() {
		return Pragma.The_Device_Group_Type;
	}

	public static int getPlayerSelectLevel() {
		return sPlayerSelectLevel;
	}

	public static void setPlayerSelectLevel(int level) {
		sPlayerSelectLevel = level;
	}

	public static int getServerStreamingSelectLevel() {
		return sServerStreamingSelectLevel;
	}

	public static void setServerStreamingSelectLevel(int level) {
		sServerStreamingSelectLevel = level;
	}

	// The variant played and the key proxy's failure are handed in; nothing reads them.
	public static void setVideoPlayUrl(String url) {
	}

	public static void setKeyError(boolean keyError) {
	}

	/** The screen's size as "widthxheight", "unknown" before a context is set. */
	public static String getResolution() {
		if (sContext == null) {
			return "unknown";
		}
		// Reports the display's pixel size as the resources give it; for example, 1920 wide and
		// 1080 high yields "1920x1080".
		android.util.DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}
}
