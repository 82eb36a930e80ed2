/*
 * Builds the nearby-search screen: a back button, a list of eight category rows bound from three
 * parallel arrays by index, and a line showing the device's last known position. locate() fills
 * the static myPoint and the text myLocationText. It runs once on create and again on every row
 * click. search() then passes the clicked category's title and keyword, the position text and the
 * E6 coordinates to LBSSearchActivity.
 */
package com.fenvatro.LBS;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.fenvatro.LBSSearch.LBSSearchActivity;
import com.fenvatro.e201209201601453855.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 周边: shows the device's last known position and the search categories; a category opens
 * LBSSearchActivity around that position.
 */
public class LBSMainActivity extends Activity {
	/** The last fix in microdegrees (E6), or null when there is none. LBSSearchActivity reads it. */
	public static GeoPoint myPoint;
	/** Category titles, the keyword searched for each, and their icons, by index. */
	private static final String[] TITLES = { "美食", "咖啡厅", "小吃快餐", "购物商场", "停车场", "生活服务", "热门娱乐", "优惠" };
	/**
	 * Must keep the same length and order as TITLES, since search() indexes both with the clicked
	 * row; row 1, for example, sends title 咖啡厅 and keyword 咖啡.
	 */
	private static final String[] KEYWORDS = { "美食", "咖啡", "小吃", "商场", "停车场", "生活服务", "娱乐", "优惠" };
	/**
	 * Read as ICONS[i] for each i below TITLES.length, so this array needs at least as many
	 * entries as TITLES.
	 */
	private static final int[] ICONS = { R.drawable.food_icon, R.drawable.coffee_icon, R.drawable.snacks_icon,
			R.drawable.mall_icon, R.drawable.parking_icon, R.drawable.life_icon, R.drawable.popular_icon,
			R.drawable.privilege_icon };
	/**
	 * Text form of the fix, kept in step with myPoint by locate() and sent as the mylocation
	 * extra.
	 */
	private String myLocationText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main0);
		((TextView) findViewById(R.id.topbar_text)).setText("周边");
		((RelativeLayout) findViewById(R.id.topbar_changeloca_layout)).setVisibility(View.INVISIBLE);
		findViewById(R.id.topbar_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each row map uses the keys icon and title, which the SimpleAdapter binds to the image
		// and text views of list1_item.
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = 0; i < TITLES.length; i++) {
			Map<String, Object> row = new HashMap<>();
			row.put("icon", ICONS[i]);
			row.put("title", TITLES[i]);
			rows.add(row);
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new SimpleAdapter(this, rows, R.layout.list1_item, new String[] { "icon", "title" },
				new int[] { R.id.list1_head_image, R.id.list1_text }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
				search(which);
			}
		});
		// A missing fix only warns here; the list stays usable and each click looks for a fix
		// again.
		if (!locate())
			Toast.makeText(this, "无法获取您当前的位置，请打开GPS或网络定位", Toast.LENGTH_SHORT).show();
	}

	/** Takes the last known fix, GPS first, then network; shows it and returns whether there is one. */
	private boolean locate() {
		Location fix = null;
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The order sets precedence: the network provider is asked only when GPS gave no fix.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (fix == null && lm != null)
					fix = lm.getLastKnownLocation(provider);
			} catch (SecurityException | IllegalArgumentException e) {
				// A provider the device lacks, or a missing permission, leaves fix null for that
				// provider, and the loop goes on to the next one.
				if (SClass.Debug_State)
					Log.e("LBSMain!", "no " + provider + " fix: " + e);
			}
		}
		if (fix == null) {
			// myPoint is static, so it is cleared here; otherwise a point from an earlier call or
			// an earlier screen would stay behind.
			myPoint = null;
			myLocationText = "未知";
		} else {
			// Degrees are scaled by a million and rounded, so 22.543096 becomes 22543096.
			myPoint = new GeoPoint((int) Math.round(fix.getLatitude() * 1e6), (int) Math.round(fix.getLongitude() * 1e6));
			// Locale.US keeps the decimal separator a dot whatever the device locale is.
			myLocationText = String.format(Locale.US, "纬度%.6f, 经度%.6f", fix.getLatitude(), fix.getLongitude());
		}
		((TextView) findViewById(R.id.mylocation_text)).setText("您当前的位置：" + myLocationText);
		return myPoint != null;
	}

	/** Searches category which around the current fix, reading the fix again first. */
	private void search(int which) {
		// Reading the fix again picks up one that arrived after the screen opened, and ensures
		// myPoint is not null below.
		if (!locate()) {
			Toast.makeText(this, "无法获取您当前的位置，不能搜索周边", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, LBSSearchActivity.class);
		intent.putExtra("class", TITLES[which]);
		intent.putExtra("keyword", KEYWORDS[which]);
		intent.putExtra("mylocation", myLocationText);
		intent.putExtra("latitude", myPoint.getLatitudeE6());
		intent.putExtra("longitude", myPoint.getLongitudeE6());
		startActivityForResult(intent, 1);
	}
}
