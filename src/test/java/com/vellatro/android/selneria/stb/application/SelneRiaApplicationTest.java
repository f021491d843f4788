package com.vellatro.android.selneria.stb.application;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellatro.android.selneria.stb.utils.Ft_CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelneRiaApplicationTest {

	@Test
	public void startsWithImageLoaderInstanceAndCrashHandler() {
		SelneRiaApplication app = (SelneRiaApplication) RuntimeEnvironment.getApplication();
		assertSame(app, SelneRiaApplication.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		assertSame(ImageLoader.getInstance(), app.getImageLoader());
		assertSame(Ft_CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}
}
