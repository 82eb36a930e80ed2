/*
 * Robolectric tests of the place-detail screen, opened by searching 咖啡厅 through
 * LBSSearchActivityTest's helpers and clicking a result row. They check the title, address, phone
 * and distance lines. They also check that the map is centred on the place at zoom 16 with my
 * marker and the place's overlay, and that a map tap raises a toast only over a marker. A place
 * without a phone shows a placeholder text.
 */
package com.fenvatro.LBSPoiDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.PoiOverlay;
import com.baidu.mapapi.Projection;
import com.fenvatro.LBSSearch.LBSSearchActivityTest;
import com.fenvatro.e201209201601453855.AppTestSupport;
import com.fenvatro.e201209201601453855.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LBSPoiDetailTest extends AppTestSupport {
	@Test
	public void showsPlaceAndMapAroundIt() throws Exception {
		LBSPoiDetail detail = openDetail(0);
		assertEquals("半岛咖啡", text(detail, R.id.topbar_text));
		assertEquals("地址：福田区福中三路1006号", text(detail, R.id.main2_detail_text1));
		assertEquals("电话：0755-80000201", text(detail, R.id.main2_detail_text2));
		assertEquals("距离：150米", text(detail, R.id.main2_detail_text3));
		// the map asks this; my position is drawn by my own marker, not a location overlay
		assertFalse(detail.isLocationDisplayed());

		MapView map = detail.findViewById(R.id.map_View);
		GeoPoint place = new GeoPoint(22542422, 114059130);
		Projection projection = map.getProjection();
		Point centre = projection.toPixels(place, null);
		// The place projects to the map's centre pixel, that is, half the width and height,
		// rounded.
		assertEquals(Math.round(map.getWidth() / 2.0), centre.x);
		assertEquals(Math.round(map.getHeight() / 2.0), centre.y);
		// zoom 16: a 256-pixel tile spans 360°/2^16 (5493 microdegrees) of longitude
		Point east = projection.toPixels(new GeoPoint(22542422, 114059130 + 5493), null);
		assertEquals(256, east.x - centre.x);

		// Index 0 must be my marker and index 1 the POI overlay; the casts below depend on this
		// order.
		assertEquals(2, map.getOverlays().size());
		OverlayItem me = ((ItemizedOverlay<?>) map.getOverlays().get(0)).getItem(0);
		assertEquals("我在这里！", me.getTitle());
		// These are the same E6 values as the fix used in LBSMainActivityTest.
		assertEquals(22543096, me.getPoint().getLatitudeE6());
		assertEquals(114057865, me.getPoint().getLongitudeE6());
		OverlayItem poi = ((PoiOverlay) map.getOverlays().get(1)).getItem(0);
		assertEquals("半岛咖啡", poi.getTitle());
		assertEquals(place.getLongitudeE6(), poi.getPoint().getLongitudeE6());

		// a tap on the empty map shows nothing; a tap on my marker shows its snippet
		tap(map, new Point(1, 2));
		// The point (1, 2) lies near the top left corner, away from the markers, so no toast
		// appears.
		assertNull(ShadowToast.getLatestToast());
		tap(map, projection.toPixels(me.getPoint(), null));
		assertEquals("我的位置！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void placeWithoutPhoneShowsPlaceholder() throws Exception {
		LBSPoiDetail detail = openDetail(2);
		assertEquals("街角咖啡馆", text(detail, R.id.topbar_text));
		assertEquals("电话：抱歉,暂无", text(detail, R.id.main2_detail_text2));
	}

	/** Searches 咖啡厅 around the POI data's centre and opens result row. */
	private LBSPoiDetail openDetail(int row) throws Exception {
		ListView list = LBSSearchActivityTest.results(LBSSearchActivityTest.openSearch(1));
		shadowOf(list).performItemClick(row);
		return Robolectric.buildActivity(LBSPoiDetail.class, nextStarted()).setup().get();
	}

	/** Presses and lets go just above the point, where a marker that stands on it is. */
	private static void tap(MapView map, Point at) {
		// Down and up share the same point with no movement between them, so the map sees a tap,
		// not a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y - 1, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y - 1, 0));
	}

	private static String text(LBSPoiDetail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
