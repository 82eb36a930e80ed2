/*
 * Tests the login screen, reached from the feedback list's leave-message button while no user is
 * set. A valid logon toasts, stores the name in Public, opens the leave-message form with both
 * credentials as extras and finishes. Blank fields give toasts; rejected credentials give a
 * login-failed dialog that leaves the screen open. The next opening keeps the last name typed and
 * fills the password and checkbox only when remember was ticked.
 */
package com.fenvatro.e201209201601453855;

import static com.fenvatro.e201209201601453855.RegistrationTest.later;
import static com.fenvatro.e201209201601453855.RegistrationTest.startedLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvatro.function.Public;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {
	/** Opens Login as the feedback list's leave-a-message button does when nobody is logged on. */
	static Activity open() throws Exception {
		// No user is set yet, so this tap starts Login.
		Activity messages = MessagesTest.open().get();
		messages.findViewById(R.id.messagebutton).performClick();
		return Robolectric.buildActivity(Login.class, nextStarted()).setup().get();
	}

	/**
	 * Sets both fields and the remember box, then taps logon, so each call overrides the last.
	 */
	private static void logon(Activity login, String name, String password, boolean remember) {
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		((CheckBox) login.findViewById(R.id.checkbox_rememberme)).setChecked(remember);
		login.findViewById(R.id.login_button).performClick();
	}

	private static String text(Activity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	@Test
	public void logonOpensLeaveMessageAndIsRemembered() throws Exception {
		// Logs on with remember ticked.
		Activity login = open();
		logon(login, "demo", "123456", true);
		// The logon runs in the background, so this waits for the next started activity.
		Intent next = startedLater();
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LeavaMeassage.class.getName(), next.getComponent().getClassName());
		assertEquals("demo", next.getStringExtra("userNameString"));
		assertEquals("123456", next.getStringExtra("passWordString"));
		assertEquals("demo", Public.username_);
		// A successful logon finishes the login screen.
		assertTrue(login.isFinishing());

		// A fresh login screen, to show what was remembered.
		Activity again = open();
		assertEquals("demo", text(again, R.id.et_username));
		assertEquals("123456", text(again, R.id.et_password));
		assertTrue(((CheckBox) again.findViewById(R.id.checkbox_rememberme)).isChecked());
	}

	@Test
	public void mistakesAndFailuresAreShown() throws Exception {
		Activity login = open();
		// A name of only a space counts as empty.
		logon(login, " ", "123456", false);
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
		logon(login, "demo", "", false);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		for (String[] bad : new String[][] { { "demo", "654321", "密码不正确" }, { "nobody", "123456", "用户名不存在" } }) {
			// Keeps the last dialog so the wait below can tell a new one from it.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			logon(login, bad[0], bad[1], false);
			// Waits until a dialog other than before appears.
			AlertDialog failed = later(() -> ShadowAlertDialog.getLatestAlertDialog() != before
					? ShadowAlertDialog.getLatestAlertDialog() : null);
			assertEquals(bad[2], shadowOf(failed).getMessage().toString());
			assertEquals("登录失败", shadowOf(failed).getTitle().toString());
			failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Dismissing the failure keeps login open for another try.
			assertFalse(login.isFinishing());
		}
		// After the failed tries with remember off, the last name stays but the password is empty.
		Activity again = open();
		assertEquals("nobody", text(again, R.id.et_username));
		assertEquals("", text(again, R.id.et_password));
	}

	@Test
	public void memberRegisteredWithSymbolsInPasswordLogsOn() throws Exception {
		// Registers a member whose password holds &, = and +, characters that carry meaning in a
		// URL query.
		RegistrationTest.submit(RegistrationTest.open(), "wang", "p&w=1+", "p&w=1+");
		// Waits for registration to finish before logging on.
		startedLater();
		logon(open(), "wang", "p&w=1+", false);
		// The logon must reach the form, so the password arrives at the backend intact.
		assertEquals(LeavaMeassage.class.getName(), startedLater().getComponent().getClassName());
	}

	@Test
	public void otherButtonsOpenQuickMessageAndRegistration() throws Exception {
		Activity login = open();
		// The quick-message button opens QuickLeaveMeassage without a logon.
		login.findViewById(R.id.dicrtmessage_button).performClick();
		assertEquals(QuickLeaveMeassage.class.getName(), nextStarted().getComponent().getClassName());
		// A fresh screen, since the first tap started another activity.
		login = open();
		login.findViewById(R.id.regisbutton).performClick();
		assertEquals(Registration.class.getName(), nextStarted().getComponent().getClassName());
	}
}
