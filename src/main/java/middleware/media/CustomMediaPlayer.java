/*
 * Adds only a listener type and its setter; all playback is the platform's MediaPlayer, unchanged.
 */
package middleware.media;

import android.media.MediaPlayer;

/** The platform's MediaPlayer, which on the set-top boxes also reports its download rate. */
public class CustomMediaPlayer extends MediaPlayer {

	public interface OnDownLoadInfoListener {
		void OnDownLoadInfo(CustomMediaPlayer mp, int download_rate, int percentage);
	}

	/** Only a set-top box's own player reports its download rate: the platform's never tells the listener. */
	public void setOnDownLoadInfoListener(OnDownLoadInfoListener listener) {
	}
}
