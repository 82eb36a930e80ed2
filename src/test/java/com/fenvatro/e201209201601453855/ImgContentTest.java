/*
 * Tests the product screen ImgContent. product opens it with the Intent a picture list builds and
 * waits until the description HTML reaches the WebView. The checks cover the title, price,
 * description, extension lines, one dot per album picture, and the Intent the album click starts.
 * Product 203 covers a product with no album or extensions, and id 999 covers the error dialog
 * that closes the screen. ImgContentGalleryTest reuses product, so it stays static and
 * package-visible.
 */
package com.fenvatro.e201209201601453855;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImgContentTest extends AppTestSupport {
	/** Opens a product as the picture list's click does, and waits for its content. */
	static ImgContent product(int id) throws Exception {
		// Same URL form as the app's list click, built from the serverurlhead resource.
		String head = RuntimeEnvironment.getApplication().getString(R.string.serverurlhead);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgContent.class)
				.putExtra("url", head + "/appdata/Pictures_GetModel?id=" + id).putExtra("title", "商品详情");
		ImgContent screen = Robolectric.buildActivity(ImgContent.class, intent).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.web);
		// The WebView's first loadDataWithBaseURL call ends the wait, since the recorded load is
		// null until then.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL());
		return screen;
	}

	@Test
	public void showsProductAlbumExtensionsAndOpensGallery() throws Exception {
		ImgContent screen = product(202);
		assertEquals("商品详情", ((TextView) screen.findViewById(R.id.ll_top_view)).getText().toString());
		assertEquals("空气净化器", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals("价格：149", ((TextView) screen.findViewById(R.id.price)).getText().toString());
		assertEquals("<p>空气净化器产品介绍。</p>",
				shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data);
		LinearLayout lines = (LinearLayout) screen.findViewById(R.id.moreInformation);
		// Three extension lines, each shown as name, " : ", value.
		assertEquals(3, lines.getChildCount());
		assertEquals("型号 : FV-1202", ((TextView) lines.getChildAt(0)).getText().toString());
		assertEquals("材质 : 不锈钢", ((TextView) lines.getChildAt(2)).getText().toString());
		RadioGroup dots = (RadioGroup) screen.findViewById(R.id.radio_group);
		assertEquals(3, dots.getChildCount());
		Gallery gallery = (Gallery) screen.findViewById(R.id.img_gallery);
		// The album starts on position 1, not 0.
		assertEquals(1, gallery.getSelectedItemPosition());

		// Clicking position 2 passes num 2 and the whole three-picture album as a Serializable
		// list.
		gallery.performItemClick(gallery.getSelectedView(), 2, 2);
		Intent album = nextStarted();
		assertEquals(ImgContentGallery.class.getName(), album.getComponent().getClassName());
		assertEquals(2, album.getIntExtra("num", -1));
		assertEquals(3, ((List<?>) album.getSerializableExtra("aPAList")).size());
	}

	@Test
	public void productWithoutAlbumOrExtensions() throws Exception {
		// Product 203 has neither pictures nor extensions, so no dots and no lines are added.
		ImgContent screen = product(203);
		assertEquals("电热水壶", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals(0, ((RadioGroup) screen.findViewById(R.id.radio_group)).getChildCount());
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.moreInformation)).getChildCount());
	}

	@Test
	public void failedLoadShowsErrorAndCloses() throws Exception {
		String head = RuntimeEnvironment.getApplication().getString(R.string.serverurlhead);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgContent.class)
				.putExtra("url", head + "/appdata/Pictures_GetModel?id=999").putExtra("title", "商品详情");
		ImgContent screen = Robolectric.buildActivity(ImgContent.class, intent).setup().get();
		// waitFor returns the alert once it is shown; its positive button finishes the screen.
		AlertDialog error = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("内容加载失败", shadowOf(error).getMessage().toString());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(screen::isFinishing);
	}
}
