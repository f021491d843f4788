/*
 * Subclasses implement the abstract playback calls and report events only through the protected
 * final notify methods, which drop an event whose listener is null. Each event has a single
 * listener slot: each setter replaces the previous listener, and resetListeners clears all eight
 * at once. notifyOnError and notifyOnInfo return false when no listener is set, the same as a
 * listener that did not handle the event. The setters are final, so subclasses cannot intercept
 * registration.
 */
package middleware.media;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The player implementations' common base: it holds the listeners that YunPlayer hands in and
 * gives the implementations the notifyOn* calls that reach them.
 */
public abstract class SimpleYunPlayer {
	private YunPlayer.OnPreparedListener mOnPreparedListener;
	private YunPlayer.OnCompletionListener mOnCompletionListener;
	private YunPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private YunPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	private YunPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private YunPlayer.OnErrorListener mOnErrorListener;
	private YunPlayer.OnInfoListener mOnInfoListener;
	private YunPlayer.OnDownLoadInfoListener mOnDownLoadInfoListener;

	public abstract void setDisplay(SurfaceHolder sh);

	public abstract void setDataSource(String path)
			throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

	public abstract String getDataSource();

	public abstract void prepare() throws IOException, IllegalStateException;

	public abstract void prepareAsync() throws IllegalStateException;

	public abstract void start() throws IllegalStateException;

	public abstract void stop() throws IllegalStateException;

	public abstract void pause() throws IllegalStateException;

	public abstract void setScreenOnWhilePlaying(boolean screenOn);

	public abstract int getVideoWidth();

	public abstract int getVideoHeight();

	public abstract int getVideoSarNum();

	public abstract int getVideoSarDen();

	public abstract boolean isPlaying();

	public abstract void seekTo(int msec) throws IllegalStateException;

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract void release();

	public abstract void reset();

	public abstract void setVolume(float leftVolume, float rightVolume);

	public abstract YunMediaInfo getMediaInfo();

	public abstract void setWakeMode(Context context, int mode);

	public abstract void setAudioStreamType(int streamtype);

	public abstract List<VideoQuality> getVideoQuality();

	public abstract int getCurVideoQualityLevel();

	public abstract void setVideoQuality(int videoQuality)
			throws IllegalArgumentException, SecurityException, IllegalStateException, IOException;

	public abstract void setInitResolution(int initVideoQuality);

	public abstract PlayStatusInfo getPlayStatusInfo();

	public abstract String getPlaySource();

	public abstract void setKeepInBackground(boolean keepInBackground);

	/**
	 * Replaces the one listener for this event. Passing null unregisters it.
	 */
	public final void setOnPreparedListener(YunPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public final void setOnCompletionListener(YunPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public final void setOnBufferingUpdateListener(YunPlayer.OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public final void setOnSeekCompleteListener(YunPlayer.OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public final void setOnVideoSizeChangedListener(YunPlayer.OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public final void setOnErrorListener(YunPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public final void setOnInfoListener(YunPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public final void setOnDownLoadInfoListener(YunPlayer.OnDownLoadInfoListener listener) {
		mOnDownLoadInfoListener = listener;
	}

	/**
	 * Clears every slot, so events the player sends afterwards go nowhere until listeners are set
	 * again.
	 */
	public void resetListeners() {
		mOnPreparedListener = null;
		mOnBufferingUpdateListener = null;
		mOnCompletionListener = null;
		mOnSeekCompleteListener = null;
		mOnVideoSizeChangedListener = null;
		mOnErrorListener = null;
		mOnInfoListener = null;
		mOnDownLoadInfoListener = null;
	}

	/**
	 * The listener runs on whatever thread the implementation calls from; nothing here switches to
	 * the main thread.
	 */
	protected final void notifyOnPrepared() {
		if (mOnPreparedListener != null)
			mOnPreparedListener.onPrepared();
	}

	protected final void notifyOnCompletion() {
		if (mOnCompletionListener != null)
			mOnCompletionListener.onCompletion();
	}

	protected final void notifyOnBufferingUpdate(int percent) {
		if (mOnBufferingUpdateListener != null)
			mOnBufferingUpdateListener.onBufferingUpdate(percent);
	}

	protected final void notifyOnSeekComplete() {
		if (mOnSeekCompleteListener != null)
			mOnSeekCompleteListener.onSeekComplete();
	}

	/** The pixel aspect (sarNum:sarDen) stays with the implementation; listeners get the size. */
	protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
		// sarNum and sarDen are dropped. For example, a 720 x 576 frame with 16:15 pixels reaches
		// listeners as just 720, 576.
		if (mOnVideoSizeChangedListener != null)
			mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
	}

	protected final boolean notifyOnError(int what, int extra) {
		// False both when no listener is set and when it declines, so the implementation sees an
		// unhandled error the same way in either case.
		return mOnErrorListener != null && mOnErrorListener.onError(what, extra);
	}

	protected final boolean notifyOnInfo(int what, int extra) {
		// Same rule as notifyOnError: no listener counts as not handled.
		return mOnInfoListener != null && mOnInfoListener.onInfo(what, extra);
	}

	/** Listeners take (buffer percentage, rate). */
	protected final void notifyDownLoadInfo(int rate, int percentage) {
		// The order flips here: notifyDownLoadInfo(500, 40) reaches the listener as
		// OnDownLoadInfo(40, 500).
		if (mOnDownLoadInfoListener != null)
			mOnDownLoadInfoListener.OnDownLoadInfo(percentage, rate);
	}
}
