package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.fenvatro.bean.Adbanners;
import com.fenvatro.bean.Menus;
import com.fenvatro.bean.Navigation;
import com.fenvatro.function.Public;

import backend.AppBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Shared by the screen tests: the backend stand-in runs for each test class, the app's global
 * state is reset before each test, and waitFor lets the app's worker threads finish.
 */
public abstract class AppTestSupport {
	@BeforeClass
	public static void startBackend() {
		AppBackend.start();
	}

	@AfterClass
	public static void stopBackend() {
		AppBackend.stop();
	}

	@Before
	public void resetApp() {
		AppBackend.start();
		// New lists, not cleared ones: a home screen of an earlier test keeps its autoscroll timer
		// and its gallery keeps showing the banners it was given.
		Public.adbanners_list = new ArrayList<Adbanners>();
		Public.listnavigation = new ArrayList<Navigation>();
		Public.bitmap_list = new ArrayList<Bitmap>();
		Public.menus = new ArrayList<Menus>();
		Public.appId = "e201209201601453855";
		Public.username_ = null;
		Public.password_ = null;
		Public.Lbs_swich = 1;
		Public.display = true;
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(20);
		}
		fail("timed out");
		return null;
	}

	/** The Intent opens screen with the given url and title extras. */
	public static void assertOpens(Intent intent, Class<?> screen, String url, String title) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("url"));
		assertEquals(title, intent.getStringExtra("title"));
	}

	/** Waits for the next activity the app starts. */
	public static Intent nextStarted() throws Exception {
		return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
