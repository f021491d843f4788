/*
 * Wraps an AndroidMediaPlayerHlsProxy behind a MediaPlayer-like API, driven in the usual order:
 * set display and data source, call prepareAsync, then start once the prepared callback fires.
 * Almost every call passes straight through. Only the prepared and error listeners are wrapped, so
 * each outcome goes to PlayerUtils.reportStatus (0 on prepared, 1 on error) before the caller's
 * listener runs. The constructor also stores the application context in Utils, where getResolution
 * reads it.
 */
package middleware.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The player the player screen uses. It plays through the HLS proxy player and tells the
 * reports server whether playing at the device's chosen level worked (PlayerUtils.reportStatus).
 */
public class YunPlayer {

	static {
		// Loads the native library when the class is first initialised, before any instance
		// exists; if the library is missing, class loading fails here rather than at a later call.
		System.loadLibrary("yunplayer");
	}

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnDownLoadInfoListener {
		void OnDownLoadInfo(int buffer, int speed);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(int percent);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(int width, int height);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	/**
	 * The only backing player; because it is final, every call on this wrapper reaches the same
	 * instance.
	 */
	private final SimpleYunPlayer mPlayer;

	public YunPlayer(Context context, int drmType, String drmUrl) {
		// Stores the application context rather than the one passed in, so the static Utils field
		// doesn't hold an activity; it replaces any context an earlier player set.
		Utils.setContext(context.getApplicationContext());
		// Always uses the HLS protocol; drmType and drmUrl go to the proxy player unchanged.
		mPlayer = new AndroidMediaPlayerHlsProxy(context, drmType, drmUrl,
				AndroidMediaPlayerHlsProxy.PLAYER_PROTOCOL_IS_HLS);
	}

	public void setDisplay(SurfaceHolder sh) {
		mPlayer.setDisplay(sh);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		mPlayer.setScreenOnWhilePlaying(screenOn);
	}

	public void setDataSource(Context context, Uri uri)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		// Only the URI's string form reaches the backing player.
		mPlayer.setDataSource(uri.toString());
	}

	public void prepareAsync() throws IllegalStateException {
		mPlayer.prepareAsync();
	}

	public void start() throws IllegalStateException {
		mPlayer.start();
	}

	public void pause() throws IllegalStateException {
		mPlayer.pause();
	}

	public void stop() throws IllegalStateException {
		mPlayer.stop();
	}

	public void release() {
		mPlayer.release();
	}

	public void seekTo(int msec) throws IllegalStateException {
		mPlayer.seekTo(msec);
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	public int getDuration() {
		return mPlayer.getDuration();
	}

	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	public List<VideoQuality> getVideoQuality() {
		return mPlayer.getVideoQuality();
	}

	/** -1 while the level is unknown. */
	public int getCurVideoQualityLevel() {
		return mPlayer.getCurVideoQualityLevel();
	}

	public void setVideoQuality(int videoQuality)
			throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		mPlayer.setVideoQuality(videoQuality);
	}

	/** The URL signed for the device, for a renderer to play; null when DRM can't sign it. */
	public String LocoDRMGetAuthUrl(String url) {
		return PlayerUtils.LocoDRMGetAuthUrl(url);
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		// A null listener clears the backing player's listener with no wrapper, so nothing is
		// reported then; otherwise the wrapper reports first and then delegates.
		mPlayer.setOnPreparedListener(listener == null ? null : new OnPreparedListener() {
			@Override
			public void onPrepared() {
				// Status 0 is sent before the caller's listener runs, so it goes out even if that
				// listener throws.
				PlayerUtils.reportStatus(0);
				listener.onPrepared();
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		mPlayer.setOnErrorListener(listener == null ? null : new OnErrorListener() {
			@Override
			public boolean onError(int what, int extra) {
				// Status 1 goes out for every error, including the ones remapped below to
				// 101/1012.
				PlayerUtils.reportStatus(1);
				// The platform's engine reports its own codes; the screen reads its failure as a
				// stream it can't play (101/1012, which counts before the stream is prepared).
				if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
					return listener.onError(101, 1012);
				}
				// Any other code reaches the caller unchanged; for example, what 200 with extra
				// -1004 arrives as (200, -1004).
				return listener.onError(what, extra);
			}
		});
	}

	/**
	 * The remaining listeners pass through unwrapped, so they trigger no status report.
	 */
	public void setOnInfoListener(OnInfoListener listener) {
		mPlayer.setOnInfoListener(listener);
	}

	public void setOnDownLoadInfoListener(OnDownLoadInfoListener listener) {
		mPlayer.setOnDownLoadInfoListener(listener);
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mPlayer.setOnBufferingUpdateListener(listener);
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mPlayer.setOnVideoSizeChangedListener(listener);
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mPlayer.setOnSeekCompleteListener(listener);
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mPlayer.setOnCompletionListener(listener);
	}
}
