// The app's start (README): does the host's part and no more. It starts the stand-in server and the
// host's media part (testsupport.MediaHost), puts the box on Wi-Fi, has
// Robolectric create the application and start the manifest's launcher activity, or the activity named
// by -Dstart.activity with the extras of -Dstart.extras ("name=text,name:i=1,name:b=true,name:l=1,
// name:d=1.5"), creates its surfaces, lets the main looper and background work run until the screen is quiet,
// prints the visible texts and saves target/screen.png. -Dstart.show names a fragment or a dialog to show in that
// activity, -Dstart.args the JSON values of the dialog's parameters other than its Context.
// With -Dstart.push=<message> the push stand-in then delivers that message, and an activity the app
// starts on it is shown instead.
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.baidu.android.pushservice.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.OtherApps;
import standin.StandInServer;
import testsupport.MediaHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes drawing into a Bitmap produce real pixels for the saved screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The server, the media host and the other apps' packages are set up before any activity
		// is created.
		StandInServer.start();
		MediaHost.install();
		Application app = RuntimeEnvironment.getApplication();
		OtherApps.install(app);
		// the box is on Wi-Fi
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		System.out.println("application: " + app.getClass().getName());
		String name = System.getProperty("start.activity", "");
		Intent intent;
		// With no start.activity, the first launcher activity in the app's package is used; if
		// none is found, the empty name makes Class.forName throw.
		if (name.isEmpty()) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
			name = found.isEmpty() ? "" : found.get(0).activityInfo.name;
		} else {
			intent = new Intent();
		}
		// Fails unless the named class is an Activity.
		Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
		// Sets the component so the intent names the class being built.
		intent.setClassName(app, name);
		putExtras(intent, System.getProperty("start.extras", ""));
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Surfaces are created before the show and the quiet wait, so video screens can start
		// playing.
		MediaHost.createSurfaces(activity);
		show(activity, System.getProperty("start.show", ""), System.getProperty("start.args", "[]"));
		runUntilQuiet();
		// A push may replace the activity that is reported and saved.
		activity = push(app, activity);
		System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		// All window roots, dialogs and popups included, are printed and drawn.
		List<View> windows = windows(activity);
		System.out.println("visible texts:");
		for (View root : windows) {
			printTexts(root);
		}
		save(activity, windows, "target/screen.png");
	}

	/**
	 * Shows a fragment or a dialog by name in the activity, as the page that hosts it would: a
	 * fragment is added to the activity's content, a dialog is made with its longest constructor,
	 * given the activity for a Context and the JSON values of args for the other parameters in
	 * order, and shown.
	 */
	static void show(Activity activity, String name, String args) throws Exception {
		if (name.isEmpty()) {
			return;
		}
		Class<?> type = Class.forName(name);
		// A fragment is built with its no-argument constructor and committed at once into the
		// content view, which needs a FragmentActivity.
		if (android.support.v4.app.Fragment.class.isAssignableFrom(type)) {
			((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, (android.support.v4.app.Fragment) type.getConstructor().newInstance()).commitNow();
			return;
		}
		// Fails if there is no public constructor; among constructors of equal length, the first
		// one found is kept.
		Constructor<?> longest = type.getConstructors()[0];
		for (Constructor<?> c : type.getConstructors()) {
			longest = c.getParameterCount() > longest.getParameterCount() ? c : longest;
		}
		JsonArray values = JsonParser.parseString(args).getAsJsonArray();
		Object[] params = new Object[longest.getParameterCount()];
		// next counts JSON values apart from i, since Context parameters take none: for (Context,
		// String, int) with args ["a", 3], the parameters become the activity, "a" and 3, and too
		// few values throws.
		for (int i = 0, next = 0; i < params.length; i++) {
			Class<?> p = longest.getParameterTypes()[i];
			params[i] = Context.class.isAssignableFrom(p) ? activity : new Gson().fromJson(values.get(next++), p);
		}
		((Dialog) longest.newInstance(params)).show();
	}

	/** Delivers -Dstart.push's message as the push service would; returns the activity then on screen. */
	static Activity push(Application app, Activity shown) throws Exception {
		String message = System.getProperty("start.push", "");
		if (message.isEmpty()) {
			return shown;
		}
		PushManager.send(app, message, null);
		// three seconds for the app to act on it (the home page's carousel never lets the screen go quiet)
		for (int i = 0; i < 30; i++) {
			// Each round advances the looper 100 ms and sleeps 100 ms of real time, 3 s in all.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		Intent next = shadowOf(app).getNextStartedActivity();
		// No new activity means the message was handled on the current screen.
		if (next == null) {
			return shown;
		}
		// Built from the app's own intent, so the new activity sees the extras the app put in.
		Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// a second for it to come in: a push message stays only 5 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return started;
	}

	static void putExtras(Intent intent, String extras) {
		// Pairs are split on commas, so no value can hold a comma; a pair without '=', such as an
		// empty string, is skipped.
		for (String pair : extras.split(",")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			// The split is at the first '=', so a value may contain more; the key is trimmed and
			// the value kept as given.
			String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1);
			String kind = key.contains(":") ? key.substring(key.indexOf(':') + 1) : "";
			key = key.contains(":") ? key.substring(0, key.indexOf(':')) : key;
			// For example, "title=Hi,n:i=3" puts the String "Hi" and the int 3; an unknown or
			// absent kind gives a String, and a bad number throws.
			switch (kind) {
			case "i": intent.putExtra(key, Integer.parseInt(value)); break;
			case "l": intent.putExtra(key, Long.parseLong(value)); break;
			case "b": intent.putExtra(key, Boolean.parseBoolean(value)); break;
			case "d": intent.putExtra(key, Double.parseDouble(value)); break;
			default: intent.putExtra(key, value);
			}
		}
	}

	/** Runs the main looper in step with real time until the screen's texts stay the same for 3 s (60 s at most). */
	static void runUntilQuiet() throws InterruptedException {
		String last = null;
		// stableSince restarts at each change, and the 60 s cap ends the wait without any error.
		long stableSince = System.currentTimeMillis(), end = stableSince + 60_000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			StringBuilder now = new StringBuilder();
			// Reads the texts of every window, so a change in a dialog also counts.
			for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
				collect(root, now);
			}
			if (!now.toString().equals(last)) {
				last = now.toString();
				stableSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - stableSince > 3000) {
				return;
			}
		}
	}

	static List<View> windows(Activity activity) {
		List<View> all = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
		// With no registered window roots, the activity's decor view is used alone.
		if (all.isEmpty()) {
			all.add(activity.getWindow().getDecorView());
		}
		return all;
	}

	static void collect(View v, StringBuilder into) {
		// A hidden view is left out together with its whole subtree.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Each non-empty text ends with a newline, which printTexts splits on.
			into.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	static void printTexts(View root) {
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		// A text with its own line breaks prints as several lines, and blank lines are dropped.
		for (String line : texts.toString().split("\n")) {
			if (!line.isEmpty()) {
				System.out.println("  " + line);
			}
		}
	}

	static void save(Activity activity, List<View> windows, String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Sized to the activity's decor view and at least 1×1, so createBitmap never gets a zero
		// size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		for (View root : windows) {
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			canvas.save();
			// Each window is drawn at its own screen position on black, with later windows over
			// earlier ones.
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restore();
		}
		// FileOutputStream throws if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + file);
	}
}
