/*
 * Keeps one process-wide instance plus static references to the player activity and its
 * next-episode hook, which the player screen registers through setMainActivity and
 * setPlayNextVideoInterface. init stores the DRM id, type and server in both
 * middleware.media.Utils and the player's Utils. startPlay writes the title and URLs into Utils,
 * where the player screen reads them. It then either signals the waiting screen or launches
 * MainActivity. The completion listener is held for getCompletionListener.
 */
package com.vellatro.android.selneria.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.vellatro.android.selneria.jni.SmitDLNAUtils;
import com.vellatro.android.selneria.videoplayer.activities.MainActivity;
import com.vellatro.android.selneria.videoplayer.beans.DeviceInfo;
import com.vellatro.android.selneria.videoplayer.utils.Constants;
import com.vellatro.android.selneria.videoplayer.utils.Utils;

import middleware.media.PlayerUtils;

/**
 * The player's facade: sets up DRM and the device's identity, opens the player screen on a video
 * and hands the next episode to a player that waits at the end of one.
 */
public class SelneRiaPlayer {

	static {
		// Loaded when the class is first initialized, so it is in place before init or
		// getDeviceInfo runs.
		System.loadLibrary("yunplayer");
	}

	/** The DRM system the streams use (Constants.DRM_TYPE), as the native library numbers it. */
	private static final int DRM_TYPE_LOCO = 1;

	/** Told once init is done: errorCode 0 when DRM is ready. */
	public interface PlayerInitCompletionListener {
		void callback(int actionType, int errorCode);
	}

	/** Told when the player ends: actionType 0 completed, 1 left by the user at endTimeSecond. */
	public interface PlayerCompletionListener {
		void callback(int actionType, int endTimeSecond);
	}

	/** The player screen that waits, at the end of a video, for the next one. */
	public interface PlayNextVideoInterface {
		void startPlayNextVideo();
	}

	private static SelneRiaPlayer sInstance;
	private static Activity sMainActivity;
	private static PlayNextVideoInterface sPlayNextVideoInterface;
	private PlayerCompletionListener mCompletionListener;

	/**
	 * Synchronized so that concurrent first calls still share one instance.
	 */
	public static synchronized SelneRiaPlayer getInstance() {
		if (sInstance == null) {
			sInstance = new SelneRiaPlayer();
		}
		return sInstance;
	}

	/**
	 * Opens the DRM session with the DRM server, reads the device's identity and starts the DLNA
	 * stack; the report of the device's playback level goes to the reports server meanwhile.
	 */
	public void init(Context context, String drmServerHost, PlayerInitCompletionListener listener) {
		Context app = context.getApplicationContext();
		try {
			// A missing package only loses the version string, and init carries on.
			middleware.media.Utils.setAppVersion(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String drmId = PlayerUtils.getDeviceInfo(DRM_TYPE_LOCO, app).mDrmId;
		middleware.media.Utils.setDrmId(drmId);
		Utils.setDrmId(drmId);
		middleware.media.Utils.setDrmType(DRM_TYPE_LOCO);
		middleware.media.Utils.setDrmUrl(drmServerHost);
		// Its result goes unchanged to the listener as errorCode, and nothing here retries on
		// failure.
		int errorCode = PlayerUtils.LocoDRMInit(drmServerHost, DRM_TYPE_LOCO);
		PlayerUtils.reportCpuInfo();
		// the DLNA stack that pushes videos to renderers; its set-up blocks for a second
		new Thread(new Runnable() {
			@Override
			public void run() {
				SmitDLNAUtils.getInstance().init();
			}
		}, "dlna-init").start();
		if (listener != null) {
			// Called on the caller's thread, with actionType 0.
			listener.callback(0, errorCode);
		}
	}

	public static DeviceInfo getDeviceInfo() {
		// Built fresh on every call and passes no Context to the native query, unlike init, which
		// passes the application context.
		return new DeviceInfo(PlayerUtils.getDeviceInfo(DRM_TYPE_LOCO, null), Constants.DRM_TYPE,
				middleware.media.Utils.getAppVersion());
	}

	/**
	 * Plays a video from startTimeSeconds. A player waiting at the end of the previous episode
	 * takes it over; else the player screen opens. A null url ends a waiting player.
	 */
	public void startPlay(Context context, String title, String url, int startTimeSeconds, String playActionType,
			PlayerCompletionListener listener) {
		// Replaced on every call, so only the latest caller's listener is kept.
		mCompletionListener = listener;
		Utils.setPlayActionType(playActionType);
		Utils.setVideoPlayUrl(url);
		Utils.setVideoPlayTitle(title);
		Utils.setCurPlayUrl(url);
		// The screen counts as waiting only while it is registered and its activity is neither
		// finishing nor destroyed. It takes the new URL and title from Utils, which is why they
		// are written first. A null url still reaches it.
		if (sMainActivity != null && !sMainActivity.isFinishing() && !sMainActivity.isDestroyed()
				&& sPlayNextVideoInterface != null) {
			sPlayNextVideoInterface.startPlayNextVideo();
			return;
		}
		// With no waiting screen, a null url does nothing.
		if (url == null) {
			return;
		}
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("video_url", url);
		intent.putExtra("video_title", title);
		// Sent as text, for example 3725 seconds becomes 01:02:05.
		intent.putExtra("time_to_start_to_play", Utils.secondsToTimer(startTimeSeconds));
		intent.putExtra("ivmp_video_juji", true);
		intent.putExtra("single_play", true);
		if (!(context instanceof Activity)) {
			// Needed when starting an activity from a non-activity context such as the
			// application.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public PlayerCompletionListener getCompletionListener() {
		return mCompletionListener;
	}

	public static void setMainActivity(Activity activity) {
		sMainActivity = activity;
	}

	public static void setPlayNextVideoInterface(PlayNextVideoInterface playNextVideoInterface) {
		sPlayNextVideoInterface = playNextVideoInterface;
	}
}
