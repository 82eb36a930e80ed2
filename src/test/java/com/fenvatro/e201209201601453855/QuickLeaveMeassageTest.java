/*
 * Checks the quick-message form reached from the login screen. open() clicks a button on Login and
 * builds the form from the intent that nextStarted() returns. submit() fills all four fields and
 * presses submit, and textSp() reads the name field's text size in sp. One test posts a message
 * and expects it at the top of the message list, another expects a toast for each blank required
 * field, and the third expects a smaller text size on a low-density screen.
 */
package com.fenvatro.e201209201601453855;

import static com.fenvatro.e201209201601453855.RegistrationTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickLeaveMeassageTest extends AppTestSupport {
	/** Opens the form from Login's quick-message button. */
	private static Activity open() throws Exception {
		LoginTest.open().findViewById(R.id.dicrtmessage_button).performClick();
		return Robolectric.buildActivity(QuickLeaveMeassage.class, nextStarted()).setup().get();
	}

	private static void submit(Activity form, String name, String qq, String title) {
		((EditText) form.findViewById(R.id.Quick_message_name)).setText(name);
		((EditText) form.findViewById(R.id.Quick_message_QQ)).setText(qq);
		((EditText) form.findViewById(R.id.Quick_message_title)).setText(title);
		((EditText) form.findViewById(R.id.Quick_message_content)).setText("请问 C++ 版本何时上线？");
		form.findViewById(R.id.login_submit).performClick();
	}

	private static float textSp(Activity form) {
		EditText name = (EditText) form.findViewById(R.id.Quick_message_name);
		// Dividing the pixel size by scaledDensity turns it back into sp, so the expected 16 or 12
		// does not depend on the screen's density.
		return name.getTextSize() / form.getResources().getDisplayMetrics().scaledDensity;
	}

	@Test
	public void postsWithoutLogonAndShowsInTheList() throws Exception {
		Activity form = open();
		assertEquals(16f, textSp(form), 0.01f);
		// The name is padded with spaces and the title holds an ampersand, so the list checks
		// below cover trimming of the name and an ampersand in the title.
		submit(form, " 王五 ", "10001", "问答&售后");
		// later() idles the main looper between checks, so the form can finish through work the
		// app posted to run later.
		later(form::isFinishing);
		assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
		Messages messages = MessagesTest.open().get();
		ListView list = MessagesTest.rows(messages, 11);
		assertEquals("问答&售后", MessagesTest.text(list.getChildAt(0), R.id.title));
		assertEquals("王五", MessagesTest.text(list.getChildAt(0), R.id.usrname));
		assertEquals("请问 C++ 版本何时上线？", MessagesTest.text(list.getChildAt(0), R.id.content));
	}

	@Test
	public void mistakesGiveToasts() throws Exception {
		Activity form = open();
		submit(form, " ", "10001", "标题");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		submit(form, "王五", "", "标题");
		assertEquals("QQ不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	/** A 240x320 ldpi phone: the display reads "240*320" (w240dp-h320dp-ldpi would read 180*240). */
	@Test
	@Config(qualifiers = "w320dp-h427dp-ldpi")
	public void smallScreenGetsSmallLayout() throws Exception {
		assertEquals(12f, textSp(open()), 0.01f);
	}
}
