/*
 * Robolectric tests of the nearby screen. A GPS fix placed in the shadow LocationManager must
 * appear as the E6 point and the position text, and a click on a category must reach
 * LBSSearchActivity with matching extras. With no fix, the screen warns and refuses to search
 * until a network fix appears. openMain reaches the screen through the More menu, as a user would,
 * and setFix installs the single coordinate both tests use.
 */
package com.fenvatro.LBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.LBSSearch.LBSSearchActivity;
import com.fenvatro.e201209201601453855.AppTestSupport;
import com.fenvatro.e201209201601453855.More;
import com.fenvatro.e201209201601453855.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LBSMainActivityTest extends AppTestSupport {
	@Test
	public void showsFixAndSearchesChosenCategory() throws Exception {
		setFix(LocationManager.GPS_PROVIDER);
		LBSMainActivity main = openMain();
		// 22.543096 × 1e6 rounds to 22543096, the same value search() later sends as the latitude
		// extra.
		assertEquals(22543096, LBSMainActivity.myPoint.getLatitudeE6());
		assertEquals(114057865, LBSMainActivity.myPoint.getLongitudeE6());
		assertEquals("您当前的位置：纬度22.543096, 经度114.057865",
				((TextView) main.findViewById(R.id.mylocation_text)).getText().toString());
		ListView list = main.findViewById(R.id.list);
		// populateItems lays out the rows so that getChildAt(1) returns a real row view.
		shadowOf(list).populateItems();
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("咖啡厅", ((TextView) list.getChildAt(1).findViewById(R.id.list1_text)).getText().toString());
		ImageView icon = list.getChildAt(1).findViewById(R.id.list1_head_image);
		assertEquals(R.drawable.coffee_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Row 1 is 咖啡厅, so the class and keyword extras come from index 1 of TITLES and KEYWORDS.
		shadowOf(list).performItemClick(1);
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		Intent search = started.intent;
		assertEquals(LBSSearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("咖啡厅", search.getStringExtra("class"));
		assertEquals("咖啡", search.getStringExtra("keyword"));
		assertEquals("纬度22.543096, 经度114.057865", search.getStringExtra("mylocation"));
		assertEquals(22543096, search.getIntExtra("latitude", 0));
		assertEquals(114057865, search.getIntExtra("longitude", 0));
	}

	@Test
	public void withoutFixRefusesThenUsesNetworkFix() throws Exception {
		LBSMainActivity main = openMain();
		// No fix was set in the shadow LocationManager, so both providers return null and locate()
		// clears myPoint.
		assertNull(LBSMainActivity.myPoint);
		assertEquals("无法获取您当前的位置，请打开GPS或网络定位", ShadowToast.getTextOfLatestToast());
		assertEquals("您当前的位置：未知", ((TextView) main.findViewById(R.id.mylocation_text)).getText().toString());
		ListView list = main.findViewById(R.id.list);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		assertEquals("无法获取您当前的位置，不能搜索周边", ShadowToast.getTextOfLatestToast());
		// The refused click starts nothing, so the application has no pending started activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// the fix is read again on each click
		setFix(LocationManager.NETWORK_PROVIDER);
		// Only the network provider has a fix now, so locate() falls through GPS to it and the
		// click starts a search.
		shadowOf(list).performItemClick(0);
		assertEquals(22543096, nextStarted().getIntExtra("latitude", 0));
	}

	/** Opens 周边 from the More tab, as its user does. */
	public static LBSMainActivity openMain() throws Exception {
		More more = Robolectric.buildActivity(More.class).setup().get();
		ListView menu = more.findViewById(R.id.more_list);
		shadowOf(menu).populateItems();
		// Row 4 of the More menu leads to this screen, which is then built from the intent that
		// click starts.
		shadowOf(menu).performItemClick(4);
		return Robolectric.buildActivity(LBSMainActivity.class, nextStarted()).setup().get();
	}

	public static void setFix(String provider) {
		// Sets the fix for only the given provider, so the other provider stays without one.
		Location fix = new Location(provider);
		fix.setLatitude(22.543096);
		fix.setLongitude(114.057865);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(provider, fix);
	}
}
