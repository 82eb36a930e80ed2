/*
 * Checks the article list screen against the local test backend. A category with more than one
 * page shows 12 rows and a footer button, each tap on it fetches the next page until the last one
 * hides it, and a row tap opens Content with that article's URL and title. When the first load
 * fails, the error dialog leaves a screen built by the tab bar open but finishes one opened from
 * the home menu. failedPageIsAskedAgain, also used by ListImgTest, expects the backend running and
 * starts it again before returning.
 */
package com.fenvatro.e201209201601453855;

import static com.fenvatro.e201209201601453855.ListTitleTest.loaderEnds;
import static com.fenvatro.e201209201601453855.ListTitleTest.rows;
import static com.fenvatro.e201209201601453855.ListTitleTest.tabIntent;
import static com.fenvatro.e201209201601453855.ListTitleTest.title;
import static com.fenvatro.e201209201601453855.RegistrationTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fenvatro.function.InternetURL;
import com.fenvatro.function.Public;

import backend.AppBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListContentTest extends AppTestSupport {
	/** With the backend down, a tap on more says the page failed and offers it again. */
	static void failedPageIsAskedAgain(Button more) throws Exception {
		// Stopping the backend makes only the next page request fail; the rows already shown stay.
		AppBackend.stop();
		more.performClick();
		assertEquals("内容加载失败", later(ShadowToast::getTextOfLatestToast));
		assertEquals("查看更多...", more.getText().toString());
		// The backend is restarted so the caller's next tap can succeed.
		AppBackend.start();
	}

	@Test
	public void pagesWithMoreUntilTheLastAndOpensArticle() throws Exception {
		ListView list = rows(ListContent.class, tabIntent(0, 0, 2, "公司新闻"));
		// The footer is subtracted to count only articles: one full page of size 12.
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("公司新闻第15期", title(list, 0));
		// Lets the first page's loader threads end before the backend is stopped, so only the
		// footer's request meets the outage.
		loaderEnds(ListContent.class);
		Button more = (Button) list.findViewById(R.id.down_textView1);
		failedPageIsAskedAgain(more);
		// The same button asks again for the page that failed.
		more.performClick();
		assertEquals("加载中，请稍等...", more.getText().toString());
		later(() -> more.getVisibility() == View.GONE);
		// Lays out the rows the second page appended, so getChildAt can reach position 14.
		shadowOf(list).populateItems();
		// 12 from page one plus 3 from page two make 15, and page two is the last, so the footer
		// hides.
		assertEquals(15, list.getCount() - list.getFooterViewsCount());
		assertEquals("公司新闻第1期", title(list, 14));
		assertEquals(View.GONE, more.getVisibility());

		// Position 12 is the first row of page two; rows run newest first, from issue 15 at
		// position 0 down to issue 3 here, with id 103.
		shadowOf(list).performItemClick(12);
		Intent article = nextStarted();
		assertEquals(Content.class.getName(), article.getComponent().getClassName());
		assertTrue(article.getStringExtra("url").endsWith("/appdata/Article_GetModel?id=103"));
		assertEquals("公司新闻第3期", article.getStringExtra("title"));
	}

	@Test
	public void onePageHasNoMoreFooter() throws Exception {
		ListView list = rows(ListContent.class, tabIntent(0, 0, 3, "行业动态"));
		// Class 3 holds three articles, less than a page, so no footer is added and getCount is
		// rows alone.
		assertEquals(3, list.getCount());
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void loadErrorClosesTheScreenOnlyOutsideTheTabs() throws Exception {
		// class 1 holds no articles
		Activity tab = Robolectric.buildActivity(ListContent.class, tabIntent(0, 0, 1, "新闻中心")).setup().get();
		// Returns once the screen's error dialog exists.
		AlertDialog empty = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("内容加载失败", shadowOf(empty).getMessage().toString());
		// Dismissing the error must not finish a screen that the tab bar built.
		empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !empty.isShowing());
		assertFalse(tab.isFinishing());

		AppBackend.stop();
		// as the home screen's menu opens an article list
		String head = RuntimeEnvironment.getApplication().getString(R.string.serverurlhead);
		// Built by hand rather than with tabIntent, carrying the same extras the home menu passes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListContent.class)
				.putExtra("url", InternetURL.GetArticalListURL(head, 1, 2, Public.appId)).putExtra("id", 2)
				.putExtra("XML_NUM", R.layout.list_item1).putExtra("AdBottom", false).putExtra("title", "公司新闻");
		Activity menu = Robolectric.buildActivity(ListContent.class, intent).setup().get();
		// Skips the dialog from the first screen so that only the second screen's error is taken.
		AlertDialog failed = waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != empty
				? ShadowAlertDialog.getLatestAlertDialog() : null);
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Outside the tabs, dismissing the error finishes the screen.
		waitFor(menu::isFinishing);
	}
}
