/*
 * Tests the More tab: a menu list whose height fits all its rows, and the activity each entry
 * starts, in order registration, the feedback list with its first-page URL, an SMS share, the
 * about page and the nearby screen. The nearby entry is absent when Public.Lbs_swich is 0. The two
 * header buttons start sharing and the service screen, and one back press only warns. openEntry
 * gives MessagesTest the feedback list's Intent the same way a user tap does.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.WeiboShare.ShareActivity;
import com.fenvatro.function.Public;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTestSupport {
	/**
	 * The about page's address; the SMS body and the share screen carry it too.
	 */
	static final String ABOUT = "http://127.0.0.1:18090/AppData/About?AppId=e201209201601453855";
	/**
	 * The share text; the SMS body is this followed by ABOUT.
	 */
	static final String SHARE = "#软件分享#最新版邮次元客户端,大家多多下载，下载链接：";

	/** Clicks the More screen's menu entry at position and returns the Intent it starts. */
	static Intent openEntry(int position) throws Exception {
		// A new More screen for each call, so each tap starts from a fresh screen.
		More more = Robolectric.buildActivity(More.class).setup().get();
		ListView list = (ListView) more.findViewById(R.id.more_list);
		shadowOf(list).performItemClick(position);
		return nextStarted();
	}

	@Test
	public void menuListsEntriesSizedToRowsAndOpensThem() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		ListView list = (ListView) more.findViewById(R.id.more_list);
		// Five entries here, against four with the switch off below.
		assertEquals(5, list.getAdapter().getCount());
		View nearby = list.getAdapter().getView(4, null, list);
		assertEquals("周边", ((TextView) nearby.findViewById(R.id.more_list_text)).getText().toString());
		// The row's icon must be built from the icon_lbs drawable resource.
		assertEquals(R.drawable.icon_lbs,
				shadowOf(nearby.findViewById(R.id.list_icon).getBackground()).getCreatedFromResId());
		nearby.measure(0, 0);
		// The list is sized to show every row: five rows plus the four dividers between them, so
		// 50-pixel rows with 1-pixel dividers would give 5×50+4×1=254.
		assertEquals(5 * nearby.getMeasuredHeight() + 4 * list.getDividerHeight(), list.getLayoutParams().height);

		assertEquals(Registration.class.getName(), openEntry(0).getComponent().getClassName());
		Intent messages = openEntry(1);
		assertEquals(Messages.class.getName(), messages.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18090/appdata/Feedback_GetPageList?page=1&pagesize=10&AppId=e201209201601453855",
				messages.getStringExtra("url"));
		Intent sms = openEntry(2);
		// An SMS compose Intent with no recipient.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(SHARE + ABOUT, sms.getStringExtra("sms_body"));
		Intent about = openEntry(3);
		assertEquals(Web.class.getName(), about.getComponent().getClassName());
		assertEquals(ABOUT, about.getStringExtra("url"));
		assertEquals(LBSMainActivity.class.getName(), openEntry(4).getComponent().getClassName());
	}

	@Test
	public void nearbyEntryOnlyWithLbsSwitchOn() {
		// Set before the screen is built, so its menu already lacks the nearby entry.
		Public.Lbs_swich = 0;
		More more = Robolectric.buildActivity(More.class).setup().get();
		assertEquals(4, ((ListView) more.findViewById(R.id.more_list)).getAdapter().getCount());
	}

	@Test
	public void buttonsOpenShareAndService() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.Community).performClick();
		Intent share = nextStarted();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(ABOUT, share.getStringExtra("urls"));
		assertEquals(SHARE, share.getStringExtra("introduce"));
		more.findViewById(R.id.Service).performClick();
		assertEquals(Service.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void firstBackOnlyWarns() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		// Only a key-down event is sent; the first press toasts and leaves the screen open.
		more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次后退键退出应用程序", ShadowToast.getTextOfLatestToast());
		assertFalse(more.isFinishing());
	}
}
