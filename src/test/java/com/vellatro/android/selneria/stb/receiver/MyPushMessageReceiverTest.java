/*
 * Drives the push receiver with messages delivered through PushManager.send and checks what each
 * kind of message leads to. At start the box registers with the push server, and a phone push logs
 * the box in. Episode, trial, subscribe and promotion pushes post handler messages with their
 * payloads, and any other text opens the full-screen message display. Most tests build an
 * StbSession and read what its inbox receives; the last shows that nothing happens while another
 * app's task is on top.
 */
package com.vellatro.android.selneria.stb.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.activities.MainActivity;
import com.vellatro.android.selneria.stb.activities.ShowPushMsgActivity;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.stb.fragment.CatFragment;
import com.vellatro.android.selneria.videoplayer.SelneRiaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import standin.PushRoutes;
import testsupport.Launcher;
import testsupport.Looping;
import testsupport.StbSession;

/** Push messages as the push service delivers them to the running app. */
@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

	/**
	 * Idling the main looper after sending makes the receiver's main-thread work finish before the
	 * caller asserts.
	 */
	private static void push(Context context, String message) {
		PushManager.send(context, message, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a JSON object with a fixed title and one extra key, so json("SELNERIA_PUSH",
	 * "Ender_Subscribe:vip") yields the title field plus SELNERIA_PUSH set to that value.
	 */
	private static String json(String key, String value) {
		return new JSONObject().fluentPut("title", "SelneRia").fluentPut(key, value).toJSONString();
	}

	/** The app handler's state once the home shell is up, with the handler recording what it gets. */
	private static StbSession session() {
		StbSession s = new StbSession();
		// The returned instance is discarded; only the call's side effects matter here.
		CatFragment.newInstance("children", "1");
		return s;
	}

	@Test
	public void startRegistersTheBoxWithThePushServer() {
		PushRoutes.reset();
		MainActivity activity = Launcher.start();
		String drm = SelneRiaPlayer.getDeviceInfo().getDeviceDRMId();
		// Registration completes asynchronously, so the test waits up to 15 s for the push server
		// to record a user under this box's DRM id.
		assertTrue(Looping.until(() -> PushRoutes.pushUser(drm) != null, 15000));
		Intent bind = null;
		for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
			// Keeps the last broadcast whose method extra is method_bind.
			bind = "method_bind".equals(sent.getStringExtra("method")) ? sent : bind;
		}
		JSONObject user = PushRoutes.pushUser(drm);
		// The user id carried by the bind request must be the one the server stored.
		assertEquals(bind.getStringExtra("user_id"), user.getString("userid"));
		assertEquals("3", user.getString("deviceType"));
		assertEquals("selneria", user.getString("userOrigin"));
	}

	@Test
	public void phoneLogsTheBoxIn() {
		MainActivity activity = Launcher.start();
		SelneRiaApplication app = (SelneRiaApplication) activity.getApplication();
		SharedPreferences prefs = app.getSharedPreferences("selneria", Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("isLogin", false));
		String pwd = Launcher.password(Launcher.PHONE, "123456");
		// The description is a colon-separated list: the marker, then phone, pwd and appVersion,
		// each followed by its value.
		push(app, json("description", "Ender_Push_Msg:phone:" + Launcher.PHONE + ":pwd:" + pwd + ":appVersion:1.0"));
		// user_2 becomes non-null once the login reply is handled, and only after that are the
		// stored login flag, password and token checked.
		assertTrue(Looping.until(() -> app.getUser_2() != null, 15000));
		assertTrue(prefs.getBoolean("isLogin", false));
		assertEquals(pwd, prefs.getString("password", null));
		assertNotNull(app.getUserToken());
	}

	@Test
	public void phoneLoginWithAWrongPasswordKeepsTheBoxLoggedOut() {
		StbSession s = session();
		StbSession.Inbox watch = new StbSession.Inbox();
		// Both are set before the push so the login outcome has somewhere to go; the test then
		// waits for message 128 on watch before it reads the login flag.
		s.app.setMainActivity(s.activity);
		s.app.setWatchHandler(watch);
		push(s.app, json("description", "Ender_Push_Msg:phone:" + Launcher.PHONE + ":pwd:wrong:appVersion:1.0"));
		watch.await(128);
		assertFalse(s.app.getSharedPreferences("selneria", Context.MODE_PRIVATE).getBoolean("isLogin", false));
	}

	@Test
	public void episodeOpensTheContentDetail() {
		StbSession s = session();
		// The third colon field of the SELNERIA_PUSH value, c101, arrives as contentGuid in the
		// data of message 808.
		push(s.app, json("SELNERIA_PUSH", "Ender_Episode:x:c101"));
		assertEquals("c101", s.appInbox.await(808).getData().getString("contentGuid"));
	}

	@Test
	public void trialOpensRegistration() {
		StbSession s = session();
		// A trial push only has to produce message 891; its payload is not checked.
		push(s.app, json("SELNERIA_PUSH", "Ender_Trial:7"));
		s.appInbox.await(891);
	}

	@Test
	public void subscribeOpensTheVipList() {
		StbSession s = session();
		push(s.app, json("SELNERIA_PUSH", "Ender_Subscribe:vip"));
		s.appInbox.await(883);
	}

	@Test
	public void promotionOpensRegistrationWithTheCoupon() {
		StbSession s = session();
		// As with episodes, the third field is carried over, here as couponCode in message 892.
		push(s.app, json("SELNERIA_PUSH", "Ender_Promotion:x:CP2024"));
		assertEquals("CP2024", s.appInbox.await(892).getData().getString("couponCode"));
	}

	@Test
	public void plainMessageIsShownForFiveSeconds() {
		StbSession s = session();
		// A description without a recognised marker starts ShowPushMsgActivity instead of posting
		// a handler message.
		push(s.app, json("description", "今晚八点新片上线"));
		Intent show = shadowOf(s.app).getNextStartedActivity();
		assertEquals(ShowPushMsgActivity.class.getName(), show.getComponent().getClassName());
		// Display time is measured from here. The looper is advanced to 4.9 s after this point,
		// where the activity must still be open, and then to 5.7 s, by which it must be finishing,
		// so the close falls between the two.
		long shown = SystemClock.uptimeMillis();
		ShowPushMsgActivity activity = Robolectric.buildActivity(ShowPushMsgActivity.class, show).setup().get();
		assertEquals("今晚八点新片上线", ((TextView) activity.findViewById(R.id.message)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 4900 - SystemClock.uptimeMillis()));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 5700 - SystemClock.uptimeMillis()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void plainTextIsShownAsItCame() {
		StbSession s = session();
		// A message that is not JSON at all reaches the display activity unchanged, in its msg
		// extra.
		push(s.app, "系统维护通知");
		assertEquals("系统维护通知", shadowOf(s.app).getNextStartedActivity().getStringExtra("msg"));
	}

	@Test
	public void pushesAreIgnoredWhileAnotherAppIsInFront() {
		StbSession s = session();
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		// The only running task now has another package's activity on top, so neither the command
		// push nor the plain push may produce a handler message or a started activity.
		shadowOf((ActivityManager) s.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
		push(s.app, json("SELNERIA_PUSH", "Ender_Subscribe:vip"));
		push(s.app, "系统维护通知");
		assertTrue(s.appInbox.got.isEmpty());
		assertNull(shadowOf(s.app).getNextStartedActivity());
	}
}
