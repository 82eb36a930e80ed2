/*
 * Drives the leave-message form the way a logged-on user reaches it from the feedback list, using
 * Robolectric. The helper open sets a user in the shared Public fields, taps the list's button,
 * builds the form from the Intent that tap started, and pauses the list. A valid submission
 * finishes the form with a success toast, and resuming the paused list reloads it with the new
 * entry on top. Each invalid field gives its own toast and keeps the form open.
 */
package com.fenvatro.e201209201601453855;

import static com.fenvatro.e201209201601453855.RegistrationTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.function.Public;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeavaMeassageTest extends AppTestSupport {
	/**
	 * Fills both fields and taps submit, so each call replaces whatever an earlier call typed.
	 */
	private static void submit(Activity form, String title, String content) {
		((EditText) form.findViewById(R.id.leave_message_title)).setText(title);
		((EditText) form.findViewById(R.id.leave_message_content)).setText(content);
		form.findViewById(R.id.login_submit).performClick();
	}

	/** Opens the form from the feedback list as demo, who is logged on. */
	private static Activity open(ActivityController<Messages> messages) throws Exception {
		// Waits for the first page before tapping: 10 feedback rows plus the footer make 11.
		MessagesTest.rows(messages.get(), 11);
		// With a user set, the button goes straight to the form instead of Login, as MessagesTest
		// shows.
		Public.username_ = "demo";
		Public.password_ = "123456";
		messages.get().findViewById(R.id.messagebutton).performClick();
		// Building the form from the started Intent gives it the same extras the real tap passes.
		Activity form = Robolectric.buildActivity(LeavaMeassage.class, nextStarted()).setup().get();
		// Pausing here lets the caller resume later, which makes Messages reload from page one.
		messages.pause();
		return form;
	}

	@Test
	public void postsAsTheMemberAndShowsInTheList() throws Exception {
		ActivityController<Messages> messages = MessagesTest.open();
		Activity form = open(messages);
		assertEquals("留言", ((TextView) form.findViewById(R.id.ll_top_view)).getText().toString());
		submit(form, "退换货问题 A&B", "收到的货有破损，100%要换。");
		// The post runs off the main thread, so this polls until the form has finished.
		later(form::isFinishing);
		assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
		messages.resume();
		// Still 11 rows after the reload, because the first page holds 10 entries however many
		// exist.
		ListView list = MessagesTest.rows(messages.get(), 11);
		assertEquals("退换货问题 A&B", MessagesTest.text(list.getChildAt(0), R.id.title));
		assertEquals("demo", MessagesTest.text(list.getChildAt(0), R.id.usrname));
		assertEquals("收到的货有破损，100%要换。", MessagesTest.text(list.getChildAt(0), R.id.content));
	}

	@Test
	public void mistakesGiveToasts() throws Exception {
		Activity form = open(MessagesTest.open());
		submit(form, "", "内容");
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		// Four characters are one short of the five-character minimum; the five-character title
		// below passes on to the content check.
		submit(form, "四个字符", "内容");
		assertEquals("请在标题中输入至少5个以上字符", ShadowToast.getTextOfLatestToast());
		submit(form, "五个字的题", "");
		assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
		// None of the three rejected submissions may close the form.
		assertFalse(form.isFinishing());
	}
}
