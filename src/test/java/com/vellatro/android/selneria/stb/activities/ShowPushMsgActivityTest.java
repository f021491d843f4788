package com.vellatro.android.selneria.stb.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShowPushMsgActivityTest {

	@Test
	public void showsTheMessageForFiveSecondsThenFinishes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPushMsgActivity.class).putExtra("msg", "今晚八点新片上线");
		long shown = SystemClock.uptimeMillis();
		ShowPushMsgActivity activity = Robolectric.buildActivity(ShowPushMsgActivity.class, intent).setup().get();
		assertEquals("今晚八点新片上线", ((TextView) activity.findViewById(R.id.message)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 4900 - SystemClock.uptimeMillis()));
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.footer).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 5700 - SystemClock.uptimeMillis()));
		assertTrue(activity.isFinishing());
		assertEquals(View.GONE, activity.findViewById(R.id.footer).getVisibility());
	}
}
