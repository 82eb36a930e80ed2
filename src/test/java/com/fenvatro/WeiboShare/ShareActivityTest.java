/*
 * Exercises the weibo share screen through its UI. Each test reaches ShareActivity from More's
 * share button and binds accounts by answering the binding dialog, then feeding a callback URL to
 * ShareWeb's WebViewClient. A fresh ShareActivity is then built from the Intent ShareWeb starts
 * back. Tokens end up in the app's SharedPreferences under C's keys, which the tests read to see
 * which service is bound. Order matters: binding must come before sharing or unbinding, and each
 * step is checked by the latest toast or dialog right after the action.
 */
package com.fenvatro.WeiboShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenvatro.e201209201601453855.AppTestSupport;
import com.fenvatro.e201209201601453855.More;
import com.fenvatro.e201209201601453855.R;
import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import weibo4android.Weibo;
import weibo4android.WeiboException;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends AppTestSupport {
	/**
	 * Row positions of the two services in ShareActivity's list; choose, bind and unbind all take
	 * these.
	 */
	private static final int SINA = 0, TENCENT = 1;

	@Test
	public void bindsEachServiceThroughItsSignInPage() throws Exception {
		// The sign-in prefix proves which service's authorize page ShareWeb loaded; v1 is the
		// verifier put into the callback.
		ShareActivity share = bind(openShare(), SINA, "https://api.weibo.example/oauth/authenticate?", "v1");
		assertEquals("新浪微博帐号绑定成功，可以点击微博分享！", ShadowToast.getTextOfLatestToast());
		// Binding one service must store its token pair and leave the other service's token empty.
		assertNotEquals("", prefs().getString(C.weibo_sina_Token, ""));
		assertNotEquals("", prefs().getString(C.weibo_sina_TokenSecret, ""));
		assertEquals("", prefs().getString(C.weibo_qq_Token, ""));

		// bind returns the ShareActivity rebuilt from the callback, so the second bind runs on the
		// screen as it stands after the first.
		bind(share, TENCENT, "http://open.t.qq.com/cgi-bin/authorize?", "v2");
		assertEquals("腾讯微博帐号绑定成功，可以点击微博分享！", ShadowToast.getTextOfLatestToast());
		assertNotEquals("", prefs().getString(C.weibo_qq_Token, ""));
		assertNotEquals("", prefs().getString(C.weibo_qq_TokenSecret, ""));
	}

	@Test
	public void sharesWhenBoundAndReportsRepeats() throws Exception {
		// Both services are bound on an earlier screen, so sharing is checked on a fresh screen
		// that starts with both accounts already bound.
		bind(bind(openShare(), SINA, "https://", "v1"), TENCENT, "http://", "v2");
		ShareActivity share = openShare();
		// The text the services are expected to have received; the repeat checks below hold only
		// if the screen posted exactly this.
		String text = "#软件分享#最新版邮次元客户端,大家多多下载，下载链接：http://127.0.0.1:18090/AppData/About?AppId="
				+ "e201209201601453855";
		choose(share, SINA);
		assertEquals("已成功分享信息！", ShadowToast.getTextOfLatestToast());
		// A second post of the same text is refused, and each service's refusal is reported with
		// its own message.
		choose(share, SINA);
		assertEquals("重复发布信息", ShadowToast.getTextOfLatestToast());
		choose(share, TENCENT);
		assertEquals("已成功分享信息！", ShadowToast.getTextOfLatestToast());
		choose(share, TENCENT);
		assertEquals("这条信息已经在微博上分享了", ShadowToast.getTextOfLatestToast());

		// what was posted is the share text More passed: the services take it as a repeat
		Weibo sina = new Weibo();
		// Posting the URL-encoded text again with the stored token must fail with status 400,
		// which confirms the screen posted this same text.
		sina.setToken(prefs().getString(C.weibo_sina_Token, ""), "");
		WeiboException repeat = assertThrows(WeiboException.class,
				() -> sina.updateStatus(URLEncoder.encode(text, "UTF-8")));
		assertEquals(400, repeat.getStatusCode());
		// This API reports the refusal in its JSON answer instead of throwing; errcode 13 is the
		// repeat the test expects.
		OAuth qq = new OAuth("", "", "");
		qq.setOauth_token(prefs().getString(C.weibo_qq_Token, ""));
		assertTrue(new T_API().add(qq, "json", text, "127.0.0.1").contains("\"errcode\":13"));
	}

	@Test
	public void unbindClearsOnlyThatService() throws Exception {
		ShareActivity share = bind(bind(openShare(), SINA, "https://", "v1"), TENCENT, "http://", "v2");
		// Unbinding SINA must clear only its token while the TENCENT token stays.
		unbind(share, SINA);
		assertEquals("已成功删除新浪微博绑定", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs().getString(C.weibo_sina_Token, ""));
		assertNotEquals("", prefs().getString(C.weibo_qq_Token, ""));
		unbind(share, TENCENT);
		assertEquals("", prefs().getString(C.weibo_qq_Token, ""));
		// With nothing bound, choosing a row asks to bind again instead of sharing.
		choose(share, SINA);
		assertEquals("是否需要现在绑定帐号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void signInWithoutVerifierBindsNothing() throws Exception {
		// An empty verifier in the callback must leave both services unbound.
		ShareActivity share = bind(openShare(), SINA, "https://", "");
		bind(share, TENCENT, "http://", "");
		assertEquals("", prefs().getString(C.weibo_sina_Token, ""));
		assertEquals("", prefs().getString(C.weibo_qq_Token, ""));
		// assertNull holds only because no toast was shown in this test; a binding success toast
		// would otherwise be the latest.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadFromThePageOpensTheFile() throws Exception {
		Intent open = new Intent().putExtra("url", "http://127.0.0.1:18090/AppData/About");
		// ShareWeb is opened directly with a url extra, as for a plain page rather than a sign-in.
		ShareWeb web = Robolectric.buildActivity(ShareWeb.class, open).setup().get();
		WebView page = web.findViewById(R.id.webview);
		String file = "http://127.0.0.1:18090/app.apk";
		// Calls the download listener as the WebView would; only the URL matters, and ShareWeb
		// must hand it on in a VIEW Intent.
		shadowOf(page).getDownloadListener().onDownloadStart(file, "", "", "application/vnd.android.package-archive", 0);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(file), view.getData());
	}

	/** Opens 微博分享 from the More tab's share button, as its user does. */
	private ShareActivity openShare() throws Exception {
		// The share button's own Intent is taken with nextStarted rather than built here, so the
		// extras are More's.
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.Community).performClick();
		return Robolectric.buildActivity(ShareActivity.class, nextStarted()).setup().get();
	}

	private static void choose(ShareActivity share, int row) {
		ListView list = share.findViewById(android.R.id.list);
		// Rows must be laid out before performItemClick can click them.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
	}

	/** Chooses an unbound service, says yes, and hands the sign-in page's callback to ShareWeb. */
	private ShareActivity bind(ShareActivity share, int row, String signIn, String verifier) throws Exception {
		choose(share, row);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否需要现在绑定帐号", shadowOf(ask).getMessage());
		// Saying yes starts ShareWeb with the service's sign-in page.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShareWeb web = Robolectric.buildActivity(ShareWeb.class, nextStarted()).setup().get();
		WebView page = web.findViewById(R.id.webview);
		// The last loaded URL is the authorize page, which carries the request token in its
		// oauth_token parameter.
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(signIn));
		// Builds the redirect the service would send, reusing the page's token; an empty verifier
		// means the sign-in did not complete.
		String callback = "c00000001://ShareActivity?oauth_token=" + Uri.parse(url).getQueryParameter("oauth_token")
				+ "&oauth_verifier=" + verifier;
		// Only onPageStarted is called: ShareWeb must recognise the callback as the page starts,
		// finish, and send the whole URL back as the authurl extra.
		shadowOf(page).getWebViewClient().onPageStarted(page, callback, null);
		assertTrue(web.isFinishing());
		Intent back = nextStarted();
		assertEquals(callback, back.getStringExtra("authurl"));
		// The new ShareActivity gets the authurl extra on creation, which is where the binding
		// result shows.
		return Robolectric.buildActivity(ShareActivity.class, back).setup().get();
	}

	/** Long-presses the row and picks the context menu's only entry, 删除绑定. */
	private static void unbind(ShareActivity share, int row) {
		ListView list = share.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		// The long-press context menu appears in Robolectric as an AlertDialog with a list.
		list.getChildAt(row).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the single entry before clicking it, so a changed menu fails here rather than on
		// a wrong action.
		assertEquals("删除绑定", String.valueOf(menu.getListView().getAdapter().getItem(0)));
		shadowOf(menu).clickOnItem(0);
	}

	private static SharedPreferences prefs() {
		// The preferences file C.DATA_SAVED in private mode, where the tests read the stored
		// tokens.
		return RuntimeEnvironment.getApplication().getSharedPreferences(C.DATA_SAVED, Context.MODE_PRIVATE);
	}
}
