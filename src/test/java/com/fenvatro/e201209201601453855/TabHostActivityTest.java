/*
 * Opens the tab bar the way the app does, by running Welcome and building TabHostActivity from the
 * intent it starts, then inspects each tab spec through Robolectric's ShadowTabHost. One test
 * checks that PushService starts, then checks the four indicators' titles and icons and the screen
 * and URL behind each tab. Another checks that selecting a tab gives only its button a 300 ms
 * scale animation. The third calls swichType directly and reads the intent it leaves in the
 * activity's intent field. HEAD and APP build the URLs the screens are expected to receive.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenvatro.LBS.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/** The tab bar as Welcome opens it: home, one tab per navigation entry, More. */
@RunWith(RobolectricTestRunner.class)
public class TabHostActivityTest extends AppTestSupport {
	private static final String HEAD = "http://127.0.0.1:18090/appdata/";
	private static final String APP = "e201209201601453855";
	private static final String[] TAGS = { "main0_tab", "main1_tab", "main2_tab", "main3_tab" };

	/**
	 * Set by openTabs(), which every test calls first, so getTabHost and swichType act on the
	 * activity that Welcome led to.
	 */
	private TabHostActivity tabs;

	private ShadowTabHost openTabs() throws Exception {
		Robolectric.buildActivity(Welcome.class).setup();
		tabs = Robolectric.buildActivity(TabHostActivity.class, nextStarted()).setup().get();
		return shadowOf(tabs.getTabHost());
	}

	/** A tab's screen: the shared checks, and it knows it is inside the tabs. */
	private static void assertOpensInTab(Intent intent, Class<?> screen, String url, String title) {
		assertOpens(intent, screen, url, title);
		assertTrue(intent.getBooleanExtra("AdBottom", false));
	}

	@Test
	public void tabsFollowTheNavigation() throws Exception {
		ShadowTabHost host = openTabs();
		// getNextStartedService takes the oldest recorded service start, so PushService must be
		// the first service started while the tabs opened.
		assertEquals(PushService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("main0_tab", tabs.getTabHost().getCurrentTabTag());

		String[] titles = { "首页", "资讯", "产品", "更多" };
		int[] icons = { R.drawable.bottom_btn1, R.drawable.bottom_btn2, R.drawable.bottom_btn3, R.drawable.bottom_btn4 };
		for (int i = 0; i < TAGS.length; i++) {
			View indicator = shadowOf(host.getSpecByTag(TAGS[i])).getIndicatorAsView();
			assertEquals(titles[i], ((TextView) indicator.findViewById(R.id.btn_text)).getText().toString());
			ImageView icon = (ImageView) indicator.findViewById(R.id.btn_img);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		assertEquals(BaoXian_ExampleActivity.class.getName(),
				shadowOf(host.getSpecByTag("main0_tab")).getContentAsIntent().getComponent().getClassName());
		Intent news = shadowOf(host.getSpecByTag("main1_tab")).getContentAsIntent();
		assertOpensInTab(news, ListTitle.class, HEAD + "Channel_GetList?Kid=0&Pid=0&ViewSubclass=false&AppId=" + APP, "资讯");
		assertEquals(R.layout.list_item1, news.getIntExtra("XML_NUM", 0));
		Intent products = shadowOf(host.getSpecByTag("main2_tab")).getContentAsIntent();
		assertOpensInTab(products, ListImg.class,
				HEAD + "Pictures_GetPageList?page=1&pagesize=12&classId=5&order=TD&AppId=" + APP, "产品");
		assertEquals(5, products.getIntExtra("id", 0));
		assertEquals(R.layout.list_item3, products.getIntExtra("XML_NUM", 0));
		assertEquals(More.class.getName(),
				shadowOf(host.getSpecByTag("main3_tab")).getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void changingTabAnimatesItsButton() throws Exception {
		ShadowTabHost host = openTabs();
		TabHost tabHost = tabs.getTabHost();
		// Tabs are chosen out of order and end on main0_tab, which was current at the start, so a
		// switch back to the starting tab is covered too. The animation is cleared after each
		// check so that, on the next round, the null check for the tab just left holds unless the
		// app animates it again.
		for (int i : new int[] { 2, 1, 3, 0 }) {
			tabHost.setCurrentTabByTag(TAGS[i]);
			for (int j = 0; j < TAGS.length; j++) {
				View button = shadowOf(host.getSpecByTag(TAGS[j])).getIndicatorAsView();
				if (j == i) {
					assertTrue(button.getAnimation() instanceof ScaleAnimation);
					assertEquals(300, button.getAnimation().getDuration());
					button.clearAnimation();
				} else {
					assertNull(TAGS[j], button.getAnimation());
				}
			}
		}
	}

	@Test
	public void swichTypeOpensArticleAndArticleList() throws Exception {
		openTabs();
		// With 2 as the second argument the intent must open Content for article 101. With 0 it
		// must open ListContent on a page list filtered by class 2, as the next call checks.
		tabs.swichType(0, 2, 101, "公告");
		assertOpensInTab(tabs.intent, Content.class, HEAD + "Article_GetModel?id=101", "公告");
		tabs.swichType(0, 0, 2, "公司新闻");
		assertOpensInTab(tabs.intent, ListContent.class,
				HEAD + "Article_GetPageList?page=1&pagesize=12&classId=2&order=TD&AppId=" + APP, "公司新闻");
		assertEquals(2, tabs.intent.getIntExtra("id", 0));
		assertEquals(R.layout.list_item1, tabs.intent.getIntExtra("XML_NUM", 0));
	}
}
