/*
 * Drives the registration form opened from More's first entry, and holds later(), which other
 * tests import to wait while advancing the main looper's clock. A successful sign-up must show a
 * toast and start the leave-message screen with the trimmed name and the password. It must also
 * set Public.username_ and finish the form. Blank fields, mismatched passwords and a name already
 * taken must each show a toast and leave no user set.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenvatro.function.Public;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestSupport {
	static Activity open() throws Exception {
		return Robolectric.buildActivity(Registration.class, MoreTest.openEntry(0)).setup().get();
	}

	static void submit(Activity form, String name, String password, String again) {
		((EditText) form.findViewById(R.id.quick_message_user)).setText(name);
		((EditText) form.findViewById(R.id.quick_message_password1)).setText(password);
		((EditText) form.findViewById(R.id.quick_message_password2)).setText(again);
		form.findViewById(R.id.quick_submit).performClick();
	}

	/** waitFor, with the clock moving on so the app's delayed runnables run too. */
	static <T> T later(Callable<T> condition) throws Exception {
		return waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	static Intent startedLater() throws Exception {
		return later(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static String toast() throws Exception {
		return waitFor(ShadowToast::getTextOfLatestToast);
	}

	@Test
	public void registersAndOpensLeaveMessageAsTheNewMember() throws Exception {
		Activity form = open();
		((EditText) form.findViewById(R.id.quick_message_nickname)).setText("小王");
		submit(form, " wang ", "p&w=1", "p&w=1");
		assertEquals("注册成功", toast());
		Intent next = startedLater();
		assertEquals(LeavaMeassage.class.getName(), next.getComponent().getClassName());
		assertEquals("wang", next.getStringExtra("userNameString"));
		assertEquals("p&w=1", next.getStringExtra("passWordString"));
		assertEquals("wang", Public.username_);
		assertTrue(form.isFinishing());
	}

	@Test
	public void mistakesAndTakenNameGiveToasts() throws Exception {
		Activity form = open();
		submit(form, "  ", "123456", "123456");
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
		submit(form, "wang", "", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		submit(form, "wang", "123456", "123457");
		assertEquals("两次输入密码不同", ShadowToast.getTextOfLatestToast());
		// Clearing the recorded toasts means toast() cannot return the earlier mismatch toast, so
		// it waits for the answer to the next submit.
		ShadowToast.reset();
		submit(form, "demo", "123456", "123456");
		assertEquals("会员帐号已经存在请更换", toast());
		assertNull(Public.username_);
	}
}
