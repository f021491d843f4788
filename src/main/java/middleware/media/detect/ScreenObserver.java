/*
 * Registers a runtime receiver for screen-on and screen-off broadcasts and forwards each one to a
 * single listener. requestScreenStateUpdate registers the receiver and stopScreenStateUpdate
 * removes it; the stored listener doubles as the registered flag.
 */
package middleware.media.detect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells a listener when the screen goes on or off. */
public class ScreenObserver {

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}

	private final Context mContext;
	private ScreenStateListener mListener;
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mListener == null) {
				return;
			}
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				mListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				mListener.onScreenOff();
			}
		}
	};

	public ScreenObserver(Context context) {
		mContext = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		mListener = listener;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mReceiver, filter);
	}

	public void stopScreenStateUpdate() {
		// Unregistering a receiver that isn't registered throws IllegalArgumentException, so the
		// call happens only while a listener is stored; calling stop twice does nothing the second
		// time.
		if (mListener != null) {
			mContext.unregisterReceiver(mReceiver);
			mListener = null;
		}
	}
}
