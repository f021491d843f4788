/*
 * Polls a condition while running the main looper, advancing its clock 50 ms per round, and sleeps
 * 50 ms of real time between rounds so threads outside the looper keep pace.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets background work (AsyncTasks on real threads, the stand-in server) and the main looper run. */
public final class Looping {

	private Looping() {
	}

	/** Runs the main looper, advancing its clock in step with real time, until the condition holds or the time is up. */
	public static boolean until(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			// The deadline is checked only after the condition, so a condition that turns true on
			// the last round still wins; a constant false makes the call a timed wait that returns
			// false.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and reports failure.
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}
}
