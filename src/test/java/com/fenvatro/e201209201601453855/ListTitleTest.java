/*
 * Tests the channel list screen and supplies the helpers the other list tests import: tabIntent,
 * rows, loaderEnds and title. A channel with children opens another channel list, which shows a
 * back button the top list hides, while a leaf channel opens the article or picture list chosen by
 * its kind, with the channel id as classId and page size 12 in the URL. A channel of a kind with
 * no screen opens nothing, and a backend failure shows the load-error dialog.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.function.JsonPrise;

import backend.AppBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListTitleTest extends AppTestSupport {
	/** The Intent the tab bar builds for a "types|isChild|id" navigation entry. */
	static Intent tabIntent(int types, int isChild, int id, String title) {
		// A real TabHostActivity builds the Intent through swichType and exposes it in its intent
		// field, so tests get exactly what a tab tap would start.
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		tabs.swichType(types, isChild, id, title);
		return tabs.intent;
	}

	/** Starts a list screen and waits for its rows. */
	static ListView rows(Class<? extends Activity> cls, Intent intent) throws Exception {
		Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
		// The supplier yields null until the adapter is set, then lays out the rows so getChildAt
		// and title can read them.
		return waitFor(() -> {
			ListView list = (ListView) screen.findViewById(R.id._list_1);
			if (list.getAdapter() == null) {
				return null;
			}
			shadowOf(list).populateItems();
			return list;
		});
	}

	/** Waits until no thread of the screen's own Thread subclasses (its loaders) is alive. */
	static void loaderEnds(Class<? extends Activity> screen) throws Exception {
		// A Thread subclass nested in the screen class has a binary name that starts with the
		// screen's name and a dollar sign, for example an anonymous one named ListTitle$1; this
		// holds until none of those threads is alive.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(screen.getName() + "$")));
	}

	/**
	 * Reads a laid-out row, so call it only after rows or populateItems.
	 */
	static String title(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void tabOpensChildChannelsThenArticleList() throws Exception {
		ListView top = rows(ListTitle.class, tabIntent(0, 1, 0, "资讯"));
		View screen = top.getRootView();
		assertEquals("资讯", ((TextView) screen.findViewById(R.id.ll_top_view)).getText().toString());
		// The top level (isChild 1, id 0) hides the back button.
		assertEquals(View.GONE, screen.findViewById(R.id.backbutton).getVisibility());
		assertEquals(1, top.getAdapter().getCount());
		assertEquals("新闻中心", title(top, 0));
		loaderEnds(ListTitle.class);

		shadowOf(top).performItemClick(0);
		Intent children = nextStarted();
		assertEquals(ListTitle.class.getName(), children.getComponent().getClassName());
		// Kid carries the kind given to tabIntent and Pid the tapped channel's id, 1, the same
		// class 1 that ListContentTest finds empty.
		assertTrue(children.getStringExtra("url").contains("/appdata/Channel_GetList?Kid=0&Pid=1&"));
		ListView sub = rows(ListTitle.class, children);
		// A child channel list shows the back button.
		assertEquals(View.VISIBLE, sub.getRootView().findViewById(R.id.backbutton).getVisibility());
		assertEquals(2, sub.getAdapter().getCount());
		assertEquals("公司新闻", title(sub, 0));
		assertEquals("行业动态", title(sub, 1));

		shadowOf(sub).performItemClick(1);
		Intent articles = nextStarted();
		assertEquals(ListContent.class.getName(), articles.getComponent().getClassName());
		// The leaf's id, 3, becomes classId and the id extra.
		assertTrue(articles.getStringExtra("url").contains("/appdata/Article_GetPageList?page=1&pagesize=12&classId=3&"));
		assertEquals(3, articles.getIntExtra("id", 0));
		assertEquals("行业动态", articles.getStringExtra("title"));
		// The default of true means this passes only when AdBottom is present and false.
		assertFalse(articles.getExtras().getBoolean("AdBottom", true));
	}

	@Test
	public void pictureChannelOpensPictureList() throws Exception {
		ListView top = rows(ListTitle.class, tabIntent(1, 1, 0, "产品"));
		assertEquals("产品展示", title(top, 0));
		shadowOf(top).performItemClick(0);
		ListView sub = rows(ListTitle.class, nextStarted());
		assertEquals("新品推荐", title(sub, 0));
		shadowOf(sub).performItemClick(0);
		Intent pictures = nextStarted();
		assertEquals(ListImg.class.getName(), pictures.getComponent().getClassName());
		assertTrue(pictures.getStringExtra("url").contains("/appdata/Pictures_GetPageList?page=1&pagesize=12&classId=5&"));
		assertEquals(5, pictures.getIntExtra("id", 0));
		// Picture lists get the list_item3 row layout.
		assertEquals(R.layout.list_item3, pictures.getIntExtra("XML_NUM", 0));

		// a channel of a kind with no screen opens nothing
		((ListTitle) sub.getContext()).channels.set(0,
				JsonPrise.ChannelPrise("[{\"Id\":9,\"KindId\":2,\"IsChild\":0}]").get(0));
		// The replaced channel has kind 2, which maps to no screen.
		shadowOf(sub).performItemClick(0);
		// Null means the tap started no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void backendDownShowsLoadError() throws Exception {
		AppBackend.stop();
		// The backend is stopped before setup, so the first channel load fails.
		Robolectric.buildActivity(ListTitle.class, tabIntent(0, 1, 0, "资讯")).setup();
		AlertDialog error = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("内容加载失败", shadowOf(error).getMessage().toString());
	}
}
