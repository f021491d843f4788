/*
 * Builds, in order, what the stb modules expect from the home shell: the server with reset routes,
 * the player's DRM setup, the promoter and client on the application, an Inbox installed as the
 * app handler, and a bare FragmentActivity to call the modules with. Inbox records every message
 * on the main looper, so tests can wait for a reply code and read the reply afterwards.
 */
package testsupport;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.utils.ClientTool;
import com.vellatro.android.selneria.stb.utils.PromoterTool;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.StbRoutes;

/**
 * The state the home shell sets up before it calls the stb modules: the stand-in server with the
 * catalogue's data, the player's DRM, the promoter and client, an activity, and the app handler.
 */
public final class StbSession {

	public final SelneRiaApplication app;
	public final FragmentActivity activity;
	/** Messages sent to the app handler (the one MainActivity installs). */
	public final Inbox appInbox = new Inbox();

	public StbSession() {
		StandInServer.start();
		StbRoutes.reset();
		app = (SelneRiaApplication) RuntimeEnvironment.getApplication();
		SelneRiaPlayer.getInstance().init(app, "drm-server.streamhost.example", null);
		app.setPromoter(PromoterTool.getPromoter(app));
		app.setClient(ClientTool.getClient(app));
		// Installed before the activity is built, so everything sent to the app handler from then
		// on is recorded.
		app.setHandler(appInbox);
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	/** A handler that keeps a copy of every message it gets. */
	public static final class Inbox extends Handler {
		public final List<Message> got = new ArrayList<Message>();

		public Inbox() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Keeps a copy, since the looper recycles the original once handleMessage returns.
			got.add(Message.obtain(msg));
		}

		/** Waits for the first message with this code. */
		public Message await(int what) {
			// Waits up to 15 s, and on failure lists every code received so far.
			assertTrue("no message " + what + ", got " + codes(), Looping.until(() -> find(what) != null, 15000));
			return find(what);
		}

		public Message find(int what) {
			// Messages are never removed, so this returns the earliest match, even one that
			// arrived before the call.
			for (Message m : got) {
				if (m.what == what) {
					return m;
				}
			}
			return null;
		}

		public List<Integer> codes() {
			List<Integer> codes = new ArrayList<Integer>();
			for (Message m : got) {
				codes.add(m.what);
			}
			return codes;
		}
	}
}
