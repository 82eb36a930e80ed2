/*
 * Exercises the Web screen opened from More's fourth entry, which shows the about page. It checks
 * the title text and a progress bar that hides at 100 percent and shows again on a new link. It
 * also checks that links load in the same view, that the back key walks the WebView history before
 * finishing, that tel links become dial intents and that downloads go to a view intent. back()
 * sends only a key-down event through dispatchKeyEvent.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTestSupport {
	private static Web openAbout() throws Exception {
		return Robolectric.buildActivity(Web.class, MoreTest.openEntry(3)).setup().get();
	}

	private static void back(Web web) {
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void loadsUrlWithProgressThenLinksInPlaceAndBackThroughHistory() throws Exception {
		Web web = openAbout();
		assertEquals("关于", ((TextView) web.findViewById(R.id.ll_top_view)).getText().toString());
		WebView view = (WebView) web.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(view);
		View progress = web.findViewById(R.id.progressbar);
		assertEquals(MoreTest.ABOUT, shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadow.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, progress.getVisibility());

		// Returning true means the client handled the link itself, and the last loaded URL shows
		// the link was loaded in this view rather than passed to another app.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://appdata.example/next"));
		assertEquals("http://appdata.example/next", shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, progress.getVisibility());
		// setCanGoBack sets the history state directly, so the first back press must call goBack
		// once and keep the activity, and the second, with no history, must finish it.
		shadow.setCanGoBack(true);
		back(web);
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(web.isFinishing());
		shadow.setCanGoBack(false);
		back(web);
		assertTrue(web.isFinishing());
	}

	@Test
	public void telLinkDialsAndDownloadIsHandedOn() throws Exception {
		Web web = openAbout();
		WebView view = (WebView) web.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(view);
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008001234"));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
		assertEquals(MoreTest.ABOUT, shadow.getLastLoadedUrl());

		shadow.getDownloadListener().onDownloadStart("http://appdata.example/app.apk", "ua", "", "application/vnd.android.package-archive", 1024);
		Intent view2 = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view2.getAction());
		assertEquals("http://appdata.example/app.apk", view2.getDataString());
	}
}
