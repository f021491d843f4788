/*
 * All state is static and process-wide. SelneRiaPlayer.init fills the DRM fields and startPlay the
 * play fields, and the player screens read them back, so the last writer wins and nothing is
 * synchronized. The time helpers convert between seconds and colon-separated text, as used for the
 * start position handed to the player screen.
 */
package com.vellatro.android.selneria.videoplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vellatro.android.selneria.stb.utils.NetworkUtil;

/**
 * The player's shared state (the DRM server and type, the device's DRM id, what is being played and
 * what comes next) and its time and network helpers.
 */
public class Utils {

	/** Told when the remote screen stops the renderer (0) or leaves it playing (1). */
	public interface PlayerDongleIsPlayingListener {
		void callback(int state);
	}

	private static int sDrmType;
	private static String sDrmUrl;
	private static String sDrmId;
	private static String sPlayActionType;
	private static String sVideoPlayUrl;
	private static String sVideoPlayTitle;
	private static String sCurPlayUrl;
	private static PlayerDongleIsPlayingListener sPlayerDongleIsPlayingListener;

	public static int getDrmType() {
		return sDrmType;
	}

	public static void setDrmType(int drmType) {
		sDrmType = drmType;
	}

	public static String getDrmUrl() {
		return sDrmUrl;
	}

	public static void setDrmUrl(String drmUrl) {
		sDrmUrl = drmUrl;
	}

	public static String getDrmId() {
		return sDrmId;
	}

	public static void setDrmId(String drmId) {
		sDrmId = drmId;
	}

	/** Two digits: the first 1 when a previous episode exists, the second 1 when a next one does. */
	public static String getPlayActionType() {
		return sPlayActionType;
	}

	public static void setPlayActionType(String playActionType) {
		sPlayActionType = playActionType;
	}

	public static String getVideoPlayUrl() {
		return sVideoPlayUrl;
	}

	public static void setVideoPlayUrl(String url) {
		sVideoPlayUrl = url;
	}

	public static String getVideoPlayTitle() {
		return sVideoPlayTitle;
	}

	public static void setVideoPlayTitle(String title) {
		sVideoPlayTitle = title;
	}

	public static String getCurPlayUrl() {
		return sCurPlayUrl;
	}

	public static void setCurPlayUrl(String url) {
		sCurPlayUrl = url;
	}

	// The renderer's name and title and the byte counts the player screens hand in: nothing reads them.
	public static void setDongleDeviceName(String name) {
	}

	public static void setDonglePlayTitle(String title) {
	}

	public static void setBytesTotalInit(long bytes) {
	}

	public static void setBytesTotal(long bytes) {
	}

	public static PlayerDongleIsPlayingListener getPlayerDongleIsPlayingListener() {
		return sPlayerDongleIsPlayingListener;
	}

	/** "HH:MM:SS" to seconds; 0 when it can't be read. */
	public static long timeStringToSeconds(String time) {
		long seconds = 0;
		try {
			for (String part : time.split(":")) {
				// Each part multiplies the running total by 60 before adding. So "01:02:05" gives
				// (1 * 60 + 2) * 60 + 5 = 3725, and a shorter "02:05" gives 125.
				seconds = seconds * 60 + Long.parseLong(part.trim());
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return seconds;
	}

	/** Seconds as "HH:MM:SS". */
	public static String secondsToTimer(long seconds) {
		return secondsToTimer(seconds, true);
	}

	/** Seconds as "HH:MM:SS", or as "MM:SS" without the hours. */
	public static String secondsToTimer(long seconds, boolean withHours) {
		if (withHours) {
			// Hours are not capped at 24, so 90000 seconds gives "25:00:00"; minutes and seconds
			// wrap at 60.
			return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		// Without hours, the minutes keep counting past 59: 3725 seconds gives "62:05".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public static boolean isOnline(Context context) {
		return NetworkUtil.isOnline(context);
	}

	/** True when the active network is mobile data. */
	public static boolean isMobile(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Needs a connected active network. A network that is only connecting, no active network,
		// or a missing ConnectivityManager gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
