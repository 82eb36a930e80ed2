/*
 * Tests the feedback list screen, reached through the More menu's second entry, and offers open,
 * rows and text to the leave-message and login tests. Pages hold 10 entries plus a footer button:
 * entries 12 down to 3 fill page one (11 rows), and page two adds entries 2 and 1 for 13 rows. The
 * reply line shows only for entries that have one, even on a recycled row. Resuming reloads from
 * page one; a failed load shows a dialog unless the screen has already finished, and leaving a
 * message asks for logon only when Public holds no user.
 */
package com.fenvatro.e201209201601453855;

import static com.fenvatro.e201209201601453855.ListTitleTest.loaderEnds;
import static com.fenvatro.e201209201601453855.RegistrationTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.function.Public;

import backend.AppBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestSupport {
	/**
	 * Returns the controller so callers can pause and resume the screen.
	 */
	static ActivityController<Messages> open() throws Exception {
		return Robolectric.buildActivity(Messages.class, MoreTest.openEntry(1)).setup();
	}

	/** Waits for the list to hold count rows (footer included) and lays them out. */
	static ListView rows(Messages messages, int count) throws Exception {
		ListView list = (ListView) messages.findViewById(R.id._list_1);
		// The count includes the footer, so 11 means the first page arrived.
		later(() -> list.getAdapter() != null && list.getCount() == count);
		shadowOf(list).populateItems();
		return list;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsFirstPageAndPagesOnToTheLast() throws Exception {
		Messages messages = open().get();
		assertEquals("留言反馈", ((TextView) messages.findViewById(R.id.ll_top_view)).getText().toString());
		ListView list = rows(messages, 11);
		View first = list.getChildAt(0);
		assertEquals("留言标题12", text(first, R.id.title));
		assertEquals("张三", text(first, R.id.usrname));
		// The time shows only the date.
		assertEquals("2012-10-30", text(first, R.id.time));
		assertEquals("第12条留言内容。", text(first, R.id.content));
		// The reply text begins with a newline.
		assertEquals("\n感谢您的留言，我们会尽快处理。", text(first, R.id.recontent));
		assertEquals(View.VISIBLE, first.findViewById(R.id.recontent).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.recontent).getVisibility());
		// A row that showed a reply, recycled for feedback without one.
		View recycled = list.getAdapter().getView(1, first, list);
		assertEquals(View.GONE, recycled.findViewById(R.id.recontent).getVisibility());

		// a page that fails to load is asked for again on the next tap
		View more = list.getChildAt(10).findViewById(R.id.down_textView1);
		// The next tap's page request fails while the backend is down.
		AppBackend.stop();
		more.performClick();
		assertEquals("内容加载失败", shadowOf(later(ShadowAlertDialog::getLatestAlertDialog)).getMessage().toString());
		AppBackend.start();
		// The same footer then asks again for page two.
		more.performClick();
		// 12 entries plus the footer make 13.
		rows(messages, 13);
		assertEquals("留言标题1", text(list.getChildAt(11), R.id.title));
		// Page two is the last, so the footer hides.
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void reloadsOnResume() throws Exception {
		ActivityController<Messages> controller = open();
		ListView list = rows(controller.get(), 11);
		list.getChildAt(10).findViewById(R.id.down_textView1).performClick();
		rows(controller.get(), 13);
		// Pause then resume reloads from page one, back to 11 rows.
		controller.pause().resume();
		list = rows(controller.get(), 11);
		list.getChildAt(10).findViewById(R.id.down_textView1).performClick();
		list = rows(controller.get(), 13);
		// The footer pages on from page one again, ending with the same last entry.
		assertEquals("留言标题1", text(list.getChildAt(11), R.id.title));
	}

	@Test
	public void loadFailureIsShown() throws Exception {
		AppBackend.stop();
		open();
		AlertDialog failed = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("内容加载失败", shadowOf(failed).getMessage().toString());
		// none when the user has left the screen before the load fails
		try (ServerSocket silent = new ServerSocket(AppBackend.PORT)) {
			open().get().finish();
		}
		// Waits for the loader to fail and end, then runs what it posted to the main looper.
		loaderEnds(Messages.class);
		shadowOf(Looper.getMainLooper()).idle();
		// The same dialog as before means the finished screen showed none.
		assertSame(failed, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void leaveMessageAsksForLogonOnlyWhenNeeded() throws Exception {
		Messages messages = open().get();
		messages.findViewById(R.id.messagebutton).performClick();
		// With no user, the button opens Login.
		assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
		Public.username_ = "demo";
		Public.password_ = "123456";
		messages.findViewById(R.id.messagebutton).performClick();
		// Once a user is set, the same button opens the form directly and toasts.
		assertEquals(LeavaMeassage.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("你已登陆,直接进入留言界面", ShadowToast.getTextOfLatestToast());
	}
}
