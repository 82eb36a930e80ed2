/*
 * Runs Welcome after AppBackend.stop() so that its load fails, then checks the dialog it shows:
 * the warning text, a window on the main looper, a hidden progress view and no activity started.
 * networkDialog() does this setup for both tests and stores the activity in welcome. The negative
 * button must restart Welcome with CLEAR_TOP, which reaches the tabs once the backend is up again.
 * The positive button must finish Welcome without starting anything.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.AppBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Welcome with the backend down: the network dialog and its two buttons. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeNetworkTest extends AppTestSupport {
	private Welcome welcome;

	private AlertDialog networkDialog() throws Exception {
		AppBackend.stop();
		welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals(welcome.getString(R.string.fenvatro_net_warn), shadowOf(dialog).getMessage().toString());
		// Shown from the main thread: the worker thread may not touch the screen.
		assertSame(Looper.getMainLooper(), dialog.getWindow().getDecorView().getHandler().getLooper());
		assertEquals(View.GONE, welcome.findViewById(R.id.welcome_progress).getVisibility());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return dialog;
	}

	@Test
	public void tryAgainRerunsTheLoad() throws Exception {
		AlertDialog dialog = networkDialog();
		// The backend is started again before the click, so the Welcome built from the retry
		// intent can load and start TabHostActivity.
		AppBackend.start();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent again = nextStarted();
		assertEquals(Welcome.class.getName(), again.getComponent().getClassName());
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Robolectric.buildActivity(Welcome.class, again).setup();
		assertEquals(TabHostActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void otherButtonCloses() throws Exception {
		networkDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing may happen after the click returns, so it is awaited rather than asserted at
		// once.
		waitFor(() -> welcome.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
