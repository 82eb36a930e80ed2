/*
 * Tests the article screen Content with Intents built as an article list builds them, loading each
 * article by id. A successful load puts the body into the WebView through loadDataWithBaseURL,
 * hides the waiting CustomDialog and fills the click count and date. An unknown id or a stopped
 * backend instead brings up the 内容加载失败 alert, whose button closes the screen. The back-key test
 * reads the private isExit flag by reflection to see the two-second exit window close.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.function.CustomDialog;
import com.fenvatro.function.Public;

import backend.AppBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ContentTest extends AppTestSupport {
	/** The Intent an article list's click builds. */
	private static Intent article(int id) {
		// serverurlhead is the app's server address resource, so the URL matches the one the app
		// would request.
		String head = RuntimeEnvironment.getApplication().getString(R.string.serverurlhead);
		return new Intent(RuntimeEnvironment.getApplication(), Content.class)
				.putExtra("url", head + "/appdata/Article_GetModel?id=" + id)
				.putExtra("AdBottom", false).putExtra("title", "公司新闻");
	}

	@Test
	public void showsArticleWithClicksDateAndAd() throws Exception {
		// One ad bitmap goes into the shared list before the screen starts, so the bottom ad bar
		// has something to show.
		Public.bitmap_list.add(Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888));
		Content screen = Robolectric.buildActivity(Content.class, article(101)).setup().get();
		// Right after setup the latest dialog is the waiting dialog; it is kept to check that it
		// is dismissed after loading.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting instanceof CustomDialog);
		WebView web = (WebView) screen.findViewById(R.id.webview);
		// Returns null until the WebView has received data, so waitFor keeps polling, and then
		// returns the HTML itself.
		String html = waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertEquals("<p>公司新闻第1期正文。</p>", html);
		assertFalse(waiting.isShowing());
		assertEquals("浏览：10", ((TextView) screen.findViewById(R.id.text_Click)).getText().toString());
		assertEquals("时间：2012-09-30", ((TextView) screen.findViewById(R.id.text_Time)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.backbutton).getVisibility());
		LinearLayout ad = (LinearLayout) screen.findViewById(R.id.ll_bottom);
		assertEquals(Public.bitmap_list.get(0), ((BitmapDrawable) ((ImageView) ad.getChildAt(0)).getDrawable()).getBitmap());
	}

	@Test
	public void emptyOrFailedLoadShowsErrorAndCloses() throws Exception {
		// Id 999 gives an empty answer.
		Content unknown = Robolectric.buildActivity(Content.class, article(999)).setup().get();
		AlertDialog empty = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("内容加载失败", shadowOf(empty).getMessage().toString());
		empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(unknown::isFinishing);

		// With the backend stopped the load fails outright, and the same message must appear.
		AppBackend.stop();
		Robolectric.buildActivity(Content.class, article(101)).setup();
		// Waits for a dialog other than the first one, because the earlier alert stays the latest
		// until the new one shows.
		AlertDialog failed = waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != empty
				? ShadowAlertDialog.getLatestAlertDialog() : null);
		assertEquals("内容加载失败", shadowOf(failed).getMessage().toString());
	}

	@Test
	public void backWarnsAgainAfterEachTwoSecondWindow() throws Exception {
		// With AdBottom true, pressing back warns before leaving the app.
		Content tab = Robolectric.buildActivity(Content.class, article(101).putExtra("AdBottom", true)).setup().get();
		Field isExit = Content.class.getDeclaredField("isExit");
		isExit.setAccessible(true);
		for (int press = 0; press < 2; press++) {
			// Reset so each press is checked against its own toast.
			ShadowToast.reset();
			tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("再按一次后退键退出应用程序", ShadowToast.getTextOfLatestToast());
			// A second press after the window would only warn again, not leave the app.
			waitFor(() -> !(Boolean) isExit.get(tab));
		}
	}
}
