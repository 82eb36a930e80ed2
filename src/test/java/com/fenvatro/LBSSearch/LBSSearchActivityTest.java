/*
 * Drives the nearby-search screen under Robolectric. openSearch sets a GPS fix, opens the main LBS
 * screen, clicks a category row and builds LBSSearchActivity from the Intent that click started.
 * results then waits until the result list has an adapter and lays out its rows. The tests check
 * the rows shown, the extras handed to LBSPoiDetail, the toast that closes the screen when nothing
 * is found, and the error path that hides the progress dialog. Answers arrive off the test thread,
 * so each step waits on the main looper instead of assuming results are already there.
 */
package com.fenvatro.LBSSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.LBS.LBSMainActivityTest;
import com.fenvatro.LBSPoiDetail.LBSPoiDetail;
import com.fenvatro.e201209201601453855.AppTestSupport;
import com.fenvatro.e201209201601453855.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LBSSearchActivityTest extends AppTestSupport {
	@Test
	public void listsNearbyPlacesAndOpensOne() throws Exception {
		ListView list = results(openSearch(1));
		// The progress dialog shown while searching must be hidden once results arrive; this
		// assumes the screen showed one.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Category row 1 yields exactly three places, in the order the row checks below expect.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("半岛咖啡", text(list.getChildAt(0), R.id.main1_list_item_name));
		assertEquals("【咖啡厅】", text(list.getChildAt(0), R.id.main1_list_item_class));
		assertEquals("福田区福中三路1006号", text(list.getChildAt(0), R.id.main1_list_item_address));
		assertEquals("咖啡小吃铺", text(list.getChildAt(1), R.id.main1_list_item_name));
		assertEquals("街角咖啡馆", text(list.getChildAt(2), R.id.main1_list_item_name));

		// Position 2 is the third row, so the detail extras below must match 街角咖啡馆 and not the
		// first place.
		shadowOf(list).performItemClick(2);
		Intent detail = nextStarted();
		assertEquals(LBSPoiDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("街角咖啡馆", detail.getStringExtra("name"));
		assertEquals("福田区民田路178号", detail.getStringExtra("address"));
		// A place without a phone number is passed as an empty string, not null.
		assertEquals("", detail.getStringExtra("phone"));
		assertEquals("901米", detail.getStringExtra("distance"));
		// Positions travel as int extras, and both the place's and the user's position are sent;
		// the default 0 would show a missing extra.
		assertEquals(22540328, detail.getIntExtra("locationlatitude", 0));
		assertEquals(114049630, detail.getIntExtra("locationlongitude", 0));
		assertEquals(22543096, detail.getIntExtra("mylatitude", 0));
		assertEquals(114057865, detail.getIntExtra("mylongitude", 0));
	}

	@Test
	public void nothingWithin1000mSaysSoAndCloses() throws Exception {
		// Row 7 is a category with no match in range, so the screen toasts and finishes by itself;
		// the test waits for isFinishing rather than for a list.
		LBSSearchActivity search = openSearch(7);
		waitFor(search::isFinishing);
		assertEquals("在1000米范围内没有找到相关信息", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void searchErrorTakesTheSpinnerDownAndSaysSo() throws Exception {
		LBSSearchActivity search = openSearch(1);
		results(search);
		search.pd.show(); // up again, as while a search is on its way
		// a network error (2) with a page: the stand-in never sends one, so it is handed over here
		MKSearchListener answer = ReflectionHelpers.getField(search.search, "listener");
		// Called after results were already shown, so the error path is checked on a screen whose
		// list is already filled.
		answer.onGetPoiResult(ReflectionHelpers.callConstructor(MKPoiResult.class,
				ClassParameter.from(ArrayList.class, new ArrayList<MKPoiInfo>())), 0, 2);
		assertFalse(search.pd.isShowing());
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	/** Opens 周边 with a fix at the POI data's centre and chooses category row. */
	public static LBSSearchActivity openSearch(int row) throws Exception {
		// Set first so a position exists when the main screen opens and the category is clicked.
		LBSMainActivityTest.setFix(LocationManager.GPS_PROVIDER);
		LBSMainActivity main = LBSMainActivityTest.openMain();
		ListView categories = main.findViewById(R.id.list);
		// populateItems lays out the rows so performItemClick has a child view to click.
		shadowOf(categories).populateItems();
		shadowOf(categories).performItemClick(row);
		// Building from the started Intent keeps the extras exactly as the main screen set them.
		return Robolectric.buildActivity(LBSSearchActivity.class, nextStarted()).setup().get();
	}

	/** Waits for the answer and lays out the result rows. */
	public static ListView results(LBSSearchActivity search) throws Exception {
		ListView list = search.findViewById(R.id.main1_mainView1_list);
		// The adapter is set only once the search answer has arrived, so its presence marks the
		// end of the search.
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).populateItems();
		return list;
	}

	/**
	 * Casts the found view to TextView; a wrong id or view type fails the test with an exception.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
