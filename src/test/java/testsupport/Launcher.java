/*
 * Drives the home shell. start builds MainActivity against freshly reset routes and waits for its
 * splash to go. pager, tabs, press and show then reach into its views. login signs the catalogue's
 * user in through UserModule, using the same password digest the login pages send. Each action
 * ends with a timed looper run, so its effects land before the caller checks.
 */
package testsupport;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.activities.MainActivity;
import com.vellatro.android.selneria.stb.logic.UserModule;
import com.vellatro.android.selneria.stb.utils.MD5;

import org.robolectric.Robolectric;

import standin.StandInServer;
import standin.StbRoutes;

/** Starts the home shell as the launcher does and waits until its pages are built. */
public final class Launcher {

	private Launcher() {
	}

	public static MainActivity start() {
		StandInServer.start();
		StbRoutes.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Ready means the loading splash is GONE, and this must happen within 20 s.
		assertTrue("home shell not ready", Looping.until(() -> activity.findViewById(R.id.loading_splash).getVisibility() == View.GONE, 20000));
		return activity;
	}

	public static ViewPager pager(MainActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	/** The tab strip: the home tab, then one tab per category. */
	public static LinearLayout tabs(MainActivity activity) {
		ViewGroup main = (ViewGroup) activity.findViewById(R.id.activity_main);
		// The first HorizontalScrollView directly under activity_main holds the strip; the method
		// returns null if there is none.
		for (int i = 0; i < main.getChildCount(); i++) {
			if (main.getChildAt(i) instanceof HorizontalScrollView) {
				return (LinearLayout) ((HorizontalScrollView) main.getChildAt(i)).getChildAt(0);
			}
		}
		return null;
	}

	/** The catalogue's user. */
	public static final String PHONE = "13800000001";

	/** The digest the login pages send for a password. */
	public static String password(String phone, String pwd) {
		// The digest is the MD5 of the password's MD5 joined with a fixed text and the phone
		// number.
		return MD5.getMd5(MD5.getMd5(pwd) + "PASSWORD_SALT_PLACEHOLDER" + phone);
	}

	/** Logs the catalogue's user in as the login pages do; the user info arrives on the handler as 7. */
	public static void login(Context context, StbSession.Inbox inbox) {
		UserModule.getInstance().login(context, PHONE, password(PHONE, "123456"), inbox, false, null, 1);
		inbox.await(7);
	}

	/** A remote's key, through the window as it arrives: the focused view first, then focus search. */
	public static void press(MainActivity activity, int key) {
		// The window is marked focused first, so the down and up events pass through the view root
		// to the focused view as a real key would.
		activity.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
		activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		// Gives focus moves and clicks 300 ms to settle.
		Looping.until(() -> false, 300);
	}

	/** Shows a page of the home shell and lets it load. */
	public static void show(MainActivity activity, int page) {
		// Passing false jumps straight to the page with no scroll animation.
		pager(activity).setCurrentItem(page, false);
		Looping.until(() -> false, 500);
	}
}
