/*
 * Starts PushService directly and follows what it launches: a Push_Dialog Intent carrying the
 * pushed text and the new-task flag, or nothing and a self-stop when the app id differs. The
 * dialog test runs Welcome once first so that reopening from the dialog can be compared with a
 * first start. The view button restarts Welcome with clear-top and finishes the dialog, and that
 * restart leads to the tab screen with four titled tabs and one bitmap per banner; the close
 * button only finishes the dialog.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.LBS.PushService;
import com.fenvatro.function.Public;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/** PushService fetches the app's push message and Push_Dialog shows it. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest extends AppTestSupport {
	/**
	 * The push text the test backend returns for this app.
	 */
	private static final String PUSH = "新品上市，欢迎选购！";

	private Intent push() throws Exception {
		// Flags 0 and start id 1, as the system would pass on a first start.
		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		Intent dialog = nextStarted();
		assertEquals(Push_Dialog.class.getName(), dialog.getComponent().getClassName());
		return dialog;
	}

	@Test
	public void pushedMessageOpensDialog() throws Exception {
		Intent dialog = push();
		assertEquals(PUSH, dialog.getStringExtra("content"));
		// A service has no activity task, so Android needs the new-task flag to start an activity
		// from it.
		assertTrue((dialog.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void noMessageForAnotherApp() throws Exception {
		// An app id the backend has no message for.
		Public.appId = "e000000000000000000";
		PushService service = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
		// Waits until the service stops itself, so the check below isn't made before it finishes.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void dialogShowsTextAndItsButtons() throws Exception {
		Robolectric.buildActivity(Welcome.class).setup();
		// Takes Welcome's started Intent off the queue so that push reads the dialog's Intent
		// next.
		nextStarted();
		Intent intent = push();
		// The dialog is built from the Intent the service launched, so it gets the same extras.
		Push_Dialog open = Robolectric.buildActivity(Push_Dialog.class, intent).setup().get();
		assertEquals(PUSH, ((TextView) open.findViewById(R.id.text123)).getText().toString());
		// The view button restarts Welcome.
		open.findViewById(R.id.btp1).performClick();
		Intent welcome = nextStarted();
		assertEquals(Welcome.class.getName(), welcome.getComponent().getClassName());
		assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(open.isFinishing());

		// 查看 opens the app again with the same tabs and banners as at the first start.
		Robolectric.buildActivity(Welcome.class, welcome).setup();
		// The tab screen is built from what the restarted Welcome starts.
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class, nextStarted()).setup().get();
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		String[] titles = { "首页", "资讯", "产品", "更多" };
		for (int i = 0; i < titles.length; i++) {
			// Tabs are tagged main0_tab to main3_tab in display order.
			View button = shadowOf(host.getSpecByTag("main" + i + "_tab")).getIndicatorAsView();
			assertEquals(titles[i], ((TextView) button.findViewById(R.id.btn_text)).getText().toString());
		}
		assertEquals(Public.adbanners_list.size(), Public.bitmap_list.size());
		// One bitmap per banner, three in all.
		assertEquals(3, Public.bitmap_list.size());

		Push_Dialog close = Robolectric.buildActivity(Push_Dialog.class, intent).setup().get();
		// The close button finishes without starting anything.
		close.findViewById(R.id.btp2).performClick();
		assertTrue(close.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
