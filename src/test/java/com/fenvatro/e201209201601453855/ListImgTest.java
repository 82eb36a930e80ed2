/*
 * Tests the picture list screen: product rows with a title, price and downloaded icon, paging
 * through the footer button, and a grid view reached with the view switch. The grid shows the same
 * items plus an extra last cell that loads the next page, and after paging in the grid and
 * flipping back the list holds every item loaded. With the backend down from the start, the error
 * dialog finishes the screen. The paging checks reuse the helpers from ListTitleTest and
 * ListContentTest.
 */
package com.fenvatro.e201209201601453855;

import static com.fenvatro.e201209201601453855.ListContentTest.failedPageIsAskedAgain;
import static com.fenvatro.e201209201601453855.ListTitleTest.loaderEnds;
import static com.fenvatro.e201209201601453855.ListTitleTest.rows;
import static com.fenvatro.e201209201601453855.ListTitleTest.tabIntent;
import static com.fenvatro.e201209201601453855.ListTitleTest.title;
import static com.fenvatro.e201209201601453855.RegistrationTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.AppBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListImgTest extends AppTestSupport {
	/**
	 * Taps the view switch, then advances the main looper's clock two seconds so anything the
	 * switch posts for that time runs.
	 */
	private static void flip(Activity screen) {
		screen.findViewById(R.id.viewchange).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void listShowsPicturesPagesAndOpensProduct() throws Exception {
		ListView list = rows(ListImg.class, tabIntent(1, 0, 5, "产品"));
		// One full first page of 12 products, footer excluded.
		assertEquals(12, list.getCount() - list.getFooterViewsCount());
		View row = list.getChildAt(0);
		assertEquals("挂烫机", title(list, 0));
		// The price text ends with a space, so the exact string is compared.
		assertEquals("749 ", ((TextView) row.findViewById(R.id.price)).getText().toString());
		// The icon is fetched asynchronously, so this polls until the row's image holds a
		// drawable.
		waitFor(() -> ((ImageView) row.findViewById(R.id.tubiao)).getDrawable());
		// Lets the first page's loaders end before failedPageIsAskedAgain stops the backend.
		loaderEnds(ListImg.class);

		Button more = (Button) list.findViewById(R.id.down_textView1);
		failedPageIsAskedAgain(more);
		more.performClick();
		later(() -> more.getVisibility() == View.GONE);
		shadowOf(list).populateItems();
		// 12 from page one plus 2 from page two, the last, make 14.
		assertEquals(14, list.getCount() - list.getFooterViewsCount());
		assertEquals("智能电饭煲", title(list, 13));
		assertEquals(View.GONE, more.getVisibility());

		// Position 13, the last product, opens ImgContent for id 201.
		shadowOf(list).performItemClick(13);
		Intent product = nextStarted();
		assertEquals(ImgContent.class.getName(), product.getComponent().getClassName());
		assertTrue(product.getStringExtra("url").endsWith("/appdata/Pictures_GetModel?id=201"));
	}

	@Test
	public void viewchangeFlipsToGridWithMoreCellAndBack() throws Exception {
		ListView list = rows(ListImg.class, tabIntent(1, 0, 5, "产品"));
		// The list's context is the screen itself, which holds both views.
		Activity screen = (Activity) list.getContext();
		GridView grid = (GridView) screen.findViewById(R.id._gridview);
		flip(screen);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Measuring and laying out a tall grid, 320 wide and 10000 high, makes it create a child
		// view for every cell.
		grid.measure(0, 0);
		grid.layout(0, 0, 320, 10000);
		// 12 products plus the extra loading cell at position 12.
		assertEquals(13, grid.getAdapter().getCount());
		ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.grid_img);
		Drawable image = waitFor(cell::getDrawable);
		// Waits for the first cell's image to load; its width of 130 is the size of the backend's
		// picture.
		assertEquals(130, image.getIntrinsicWidth());

		AppBackend.stop();
		// Tapping the extra cell with the backend down gives a toast and adds no cells.
		grid.performItemClick(grid.getChildAt(12), 12, 12);
		assertEquals("内容加载失败", waitFor(ShadowToast::getTextOfLatestToast));
		assertEquals(13, grid.getAdapter().getCount());
		AppBackend.start();
		grid.performItemClick(grid.getChildAt(12), 12, 12);
		// With the backend back, the same cell loads the next page, bringing the grid to 14 cells.
		waitFor(() -> grid.getAdapter().getCount() == 14);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// After the grid reloads, the first cell opens the product with id 214.
		assertTrue(nextStarted().getStringExtra("url").endsWith("/appdata/Pictures_GetModel?id=214"));

		flip(screen);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		// Flipping back shows the items the grid loaded, so the list reaches 14 too.
		assertEquals(14, list.getCount());
	}

	@Test
	public void loadErrorClosesTheScreen() throws Exception {
		// Stopped before setup, so the very first page fails.
		AppBackend.stop();
		Activity screen = Robolectric.buildActivity(ListImg.class, tabIntent(1, 0, 5, "产品")).setup().get();
		AlertDialog error = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("内容加载失败", shadowOf(error).getMessage().toString());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dismissing the error finishes the screen.
		waitFor(screen::isFinishing);
	}
}
