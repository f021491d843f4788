/*
 * Runs UpgradeBean's start-up check against the update server that StandInServer.start() serves,
 * with the offered release set through PushRoutes.setRelease. check() waits for the background
 * check to end and returns the prompt, and confirmPrompt() accepts it. The tests then watch for
 * the installer intent, a no-storage toast, or an emptied download folder. ArchiveReader is
 * installed through @Config so the downloaded archive can be parsed on the host.
 */
package com.vellatro.android.selneria.stb.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.PushRoutes;
import standin.StandInServer;
import testsupport.Looping;

/** The start-up upgrade check as MainActivity runs it, against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpgradeBeanTest.ArchiveReader.class)
public class UpgradeBeanTest {

	private Activity activity;

	@Before
	public void setUp() {
		StandInServer.start();
		PushRoutes.reset();
		// Every test starts with external storage mounted; the no-storage test overrides this
		// before it runs its check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// the next test's launcher finds no update again
		PushRoutes.reset();
	}

	@Test
	public void newerReleaseIsDownloadedAndHandedToTheInstaller() {
		// Version code 2 under this app's own package is the release that counts as newer here.
		PushRoutes.setRelease(activity.getPackageName(), 2, "1.1");
		confirmPrompt(check());
		// The download runs in the background, so the test waits up to 15 s for an activity to be
		// started.
		assertTrue(Looping.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Parsing the downloaded file shows that the installer got the archive that was served,
		// with its version code 2.
		PackageInfo apk = activity.getPackageManager().getPackageArchiveInfo(install.getData().getPath(), 0);
		assertEquals(2, apk.versionCode);
	}

	@Test
	public void noPromptWhenTheReleaseIsNotNewerOrThereIsNone() {
		check();
		// The first check runs with whatever release reset() leaves, the second with no package
		// and version 0; neither may show a dialog.
		PushRoutes.setRelease(null, 0, null);
		check();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutStorageTheDownloadStopsWithATip() {
		PushRoutes.setRelease(activity.getPackageName(), 2, "1.1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		confirmPrompt(check());
		assertTrue(Looping.until(() -> ShadowToast.getLatestToast() != null, 15000));
		assertEquals(activity.getString(R.string.smit_no_sdcard_in_downing_apk_tip), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void packageOfAnotherAppIsDeletedNotInstalled() {
		PushRoutes.setRelease("com.example.other", 2, "1.1");
		confirmPrompt(check());
		File dir = new File(Environment.getExternalStorageDirectory(), "selneria/Update");
		// The test waits for the latest dialog to stop showing, then checks that no installer was
		// started and that the Update folder holds no files.
		assertTrue(Looping.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, dir.list().length);
	}

	/** Runs the start-up check to its end and returns the dialog then showing, if any. */
	private Dialog check() {
		UpgradeBean bean = new UpgradeBean(activity);
		bean.checkUpgrade(true);
		// Waits up to 15 s for the FINISHED status, then lets another 100 ms pass so anything
		// posted after the check, such as the prompt, has been shown.
		assertTrue(Looping.until(() -> ((AsyncTask<?, ?, ?>) bean.vt).getStatus() == AsyncTask.Status.FINISHED, 15000));
		Looping.until(() -> false, 100);
		return ShadowDialog.getLatestDialog();
	}

	private void confirmPrompt(Dialog prompt) {
		assertTrue(prompt.isShowing());
		assertEquals(activity.getString(R.string.smit_update_promt),
				((TextView) prompt.findViewById(R.id.dialog_text)).getText().toString());
		// The prompt is accepted through the view with id dialog_button_cancel; the tests that
		// follow expect the download to start after this click.
		prompt.findViewById(R.id.dialog_button_cancel).performClick();
		assertFalse(prompt.isShowing());
	}

	/** The host's zip code that reads jar signatures is native: it parses the archive without them. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class ArchiveReader extends ShadowApplicationPackageManager {
		@Implementation
		protected PackageInfo getPackageArchiveInfo(String path, int flags) {
			// Only the signatures bit is cleared and every other requested flag is passed on; with
			// flags 0, as in the test, the call is unchanged.
			return super.getPackageArchiveInfo(path, flags & ~PackageManager.GET_SIGNATURES);
		}
	}
}
