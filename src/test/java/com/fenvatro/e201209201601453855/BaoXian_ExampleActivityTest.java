/*
 * Tests open the home tab the way the app does, through Welcome and TabHostActivity. They then
 * wait until both the menu list's adapter and the banner gallery's children exist, because both
 * are filled after the backend answers. Public.bitmap_list, reset by AppTestSupport, holds the
 * banner bitmaps. handler_gallery is the handler the autoscroll timer drives, and the tests post
 * to it directly. Expected URLs are compared in full, built from HEAD and APP.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatro.function.Public;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home tab: banner gallery, menu list and search box. */
@RunWith(RobolectricTestRunner.class)
public class BaoXian_ExampleActivityTest extends AppTestSupport {
	/**
	 * Host and port of the backend the app talks to; every expected URL is built from these.
	 */
	private static final String HOST = "http://127.0.0.1:18090";
	private static final String HEAD = HOST + "/appdata/";
	private static final String APP = "e201209201601453855";
	private static final String ABOUT = HEAD + "About?AppId=" + APP;

	private BaoXian_ExampleActivity home;
	private Gallery gallery;
	private ListView menus;

	/** Starts the app, then opens the home tab from the Intent the tab bar holds. */
	private void openHome() throws Exception {
		Robolectric.buildActivity(Welcome.class).setup();
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class, nextStarted()).setup().get();
		// The tab bar keeps the home screen as an Intent on its main0_tab spec; Robolectric does
		// not start it, so the test builds the activity from that Intent.
		Intent intent = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("main0_tab")).getContentAsIntent();
		home = Robolectric.buildActivity(BaoXian_ExampleActivity.class, intent).setup().get();
		gallery = (Gallery) home.findViewById(R.id.focusGallery);
		menus = (ListView) home.findViewById(R.id._list_1);
		// Waits for both views, since the menu adapter and the gallery's first child arrive
		// separately.
		waitFor(() -> menus.getAdapter() != null && gallery.getChildCount() > 0);
	}

	@Test
	public void bannersShowWithOneDotEachAndScrollOneByOne() throws Exception {
		openHome();
		RadioGroup dots = (RadioGroup) home.findViewById(R.id.galleryRaidoGroup);
		// One radio dot per banner, and there are three banners.
		assertEquals(3, dots.getChildCount());
		assertNotNull(Public.bitmap_list.get(0));
		// assertSame proves the gallery shows the very bitmap object held in Public.bitmap_list.
		assertSame(Public.bitmap_list.get(0),
				((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap());
		// Dot ids are banner positions, so id 0 is the first dot.
		assertEquals(0, dots.getCheckedRadioButtonId());
		// Three autoscroll steps: one banner each, the dots wrap round.
		for (int step = 1; step <= 3; step++) {
			// Each empty message 0 advances the gallery one position, as a timer tick would.
			home.handler_gallery.sendEmptyMessage(0);
			final int expected = step;
			waitFor(() -> gallery.getSelectedItemPosition() == expected);
			// Positions keep growing while dot ids wrap modulo three: at step 3 the position is 3
			// and the checked dot is 0.
			assertEquals(step % 3, dots.getCheckedRadioButtonId());
		}
		// A positive x velocity flings back one item, from position 3 to 2, and the dot follows.
		gallery.onFling(null, null, 800, 0);
		waitFor(() -> gallery.getSelectedItemPosition() == 2 && dots.getCheckedRadioButtonId() == 2);
	}

	@Test
	public void bannerClickOpensItsAd() throws Exception {
		openHome();
		// The position passed to performItemClick picks the banner; banner 0 is an article ad
		// opened in Content.
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		assertOpens(nextStarted(), Content.class, HEAD + "Article_GetModel?id=101", "公司十周年庆典");
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		assertOpens(nextStarted(), ImgContent.class, HEAD + "Pictures_GetModel?id=202", "商品详情");
		// Positions run on past the banners and wrap: 5 is the third banner.
		gallery.performItemClick(gallery.getSelectedView(), 5, 5);
		// The third banner is a web ad: Web opens with AdBottom false, where the default true
		// would reveal a missing extra.
		Intent web = nextStarted();
		assertOpens(web, Web.class, ABOUT, "关于我们");
		assertFalse(web.getBooleanExtra("AdBottom", true));
	}

	@Test
	public void menuRowsOpenTheirScreens() throws Exception {
		openHome();
		// Rows must be laid out so getChildAt(0) below returns a row.
		shadowOf(menus).populateItems();
		String[] titles = { "新闻中心", "公司新闻", "推荐阅读", "产品展示", "新品推荐", "明星产品", "关于我们" };
		for (int i = 0; i < titles.length; i++) {
			// getView builds each row fresh, which also reaches rows that are not laid out.
			TextView title = (TextView) menus.getAdapter().getView(i, null, menus).findViewById(R.id.text_of_btn);
			assertEquals(titles[i], title.getText().toString());
		}
		ImageView loaded = (ImageView) menus.getChildAt(0).findViewById(R.id.tubiao);
		// The first row's icon arrives later; once set it must not be the bundled default icon.
		waitFor(() -> loaded.getDrawable() != null);
		assertFalse(shadowOf(loaded.getDrawable()).getCreatedFromResId() == R.drawable.home_list_icon_item);
		// Row 6, unlike row 0, must show the bundled default icon.
		ImageView own = (ImageView) menus.getAdapter().getView(6, null, menus).findViewById(R.id.tubiao);
		assertEquals(R.drawable.home_list_icon_item, shadowOf(own.getDrawable()).getCreatedFromResId());

		// Each row maps to a screen class and URL in the same order as titles, and each row's
		// title goes out as the title extra.
		Object[][] opens = {
				{ ListTitle.class, HEAD + "Channel_GetList?Kid=0&Pid=1&ViewSubclass=false&AppId=" + APP },
				{ ListContent.class, HEAD + "Article_GetPageList?page=1&pagesize=12&classId=2&order=TD&AppId=" + APP },
				{ Content.class, HEAD + "Article_GetModel?id=116" },
				{ ListTitle.class, HEAD + "Channel_GetList?Kid=1&Pid=4&ViewSubclass=false&AppId=" + APP },
				{ ListImg.class, HEAD + "Pictures_GetPageList?page=1&pagesize=12&classId=5&order=TD&AppId=" + APP },
				{ ImgContent.class, HEAD + "Pictures_GetModel?id=201" },
				{ Web.class, ABOUT } };
		for (int i = 0; i < opens.length; i++) {
			shadowOf(menus).performItemClick(i);
			assertOpens(nextStarted(), (Class<?>) opens[i][0], (String) opens[i][1], titles[i]);
		}
	}

	@Test
	public void searchOpensWebWithTheTypedText() throws Exception {
		openHome();
		((EditText) home.findViewById(R.id.et)).setText(" 电饭煲 ");
		// The typed text is trimmed and URL-encoded as UTF-8: " 电饭煲 " becomes
		// keyword=%E7%94%B5%E9%A5%AD%E7%85%B2, with the app name as the title.
		home.findViewById(R.id.zd).performClick();
		assertOpens(nextStarted(), Web.class, HEAD + "Search?keyword=%E7%94%B5%E9%A5%AD%E7%85%B2", home.getString(R.string.app_name));
	}

	@Test
	public void nothingToShowBringsTheNetworkDialog() throws Exception {
		// Built without Welcome having run, so there is nothing to show and the screen warns with
		// fenvatro_net_warn.
		home = Robolectric.buildActivity(BaoXian_ExampleActivity.class).setup().get();
		// waitFor returns the dialog once one exists, since getLatestAlertDialog is null until
		// then.
		AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals(home.getString(R.string.fenvatro_net_warn), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void menusShowWhenThereIsNoBannerList() throws Exception {
		Robolectric.buildActivity(Welcome.class).setup();
		nextStarted();
		// Welcome has run and filled the lists; dropping the banner list checks that the menus
		// still load without it.
		Public.bitmap_list = null;
		home = Robolectric.buildActivity(BaoXian_ExampleActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id._list_1);
		waitFor(() -> list.getAdapter() != null);
		// All seven menu rows still appear.
		assertEquals(7, list.getAdapter().getCount());
	}

	@Test
	public void destroyEndsTheScreensTimers() throws Exception {
		// Threads alive before setup, so that only timers this screen starts are counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<BaoXian_ExampleActivity> screen = Robolectric.buildActivity(BaoXian_ExampleActivity.class).setup();
		List<Thread> timers = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads Timer- followed by a number.
			if (!before.contains(t) && t.getName().startsWith("Timer-")) {
				timers.add(t);
			}
		}
		// The screen starts exactly two timers.
		assertEquals(2, timers.size());
		screen.destroy();
		for (Thread t : timers) {
			// Each timer gets up to one second to end; a timer still alive after destroy fails the
			// test.
			t.join(1000);
			assertFalse(t.isAlive());
		}
	}
}
