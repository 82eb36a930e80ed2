/*
 * Shows the detail page for one place picked from the search list. It reads the place's name,
 * address, phone, distance and both coordinates from the launching intent, fills the title bar and
 * three text lines, and opens a map centred on the place. Two overlays are added to the map: a
 * custom marker at the user's position with its title drawn beside it, and a PoiOverlay holding
 * the one chosen entry. That entry is copied by index from LBSSearchActivity's shared static
 * result list. The map manager is started in onResume and stopped in onPause.
 */
package com.fenvatro.LBSPoiDetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.PoiOverlay;
import com.baidu.mapapi.Projection;
import com.fenvatro.LBS.SClass;
import com.fenvatro.LBSSearch.LBSSearchActivity;
import com.fenvatro.e201209201601453855.R;

import java.util.ArrayList;

public class LBSPoiDetail extends MapActivity {

	private MapView mapView;
	private MapController mapController;
	private MyLocationOverlay myLocationOverlay;
	String main2_Detail_Name;
	String main2_Detail_Address;
	String main2_Detail_Phone;
	String main2_Detail_Distance;
	TextView main2_Detail_Text1, main2_Detail_Text2, main2_Detail_Text3;
	TextView topbar_Text;
	ImageButton key_Back;
	BMapManager mMapManager;
	GeoPoint myPoint, locationPoint;
	RelativeLayout main2_MainView_Layout;
	/**
	 * Index into LBSSearchActivity.mPoiInfo, taken from the "which" extra; it points at the right
	 * place only while that list still holds the results the user picked from.
	 */
	int poiIndex;
	RelativeLayout topbar_ChangeLocation_Layout;
	/**
	 * Holds just the single chosen place, because PoiOverlay.setData takes a list.
	 */
	private ArrayList<MKPoiInfo> mPoiInfo_One = new ArrayList<MKPoiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);
		// Must run before any setText below, since it fills the string fields and both GeoPoints
		// that the texts and overlays read.
		getIntent_Bundle();

		topbar_ChangeLocation_Layout = (RelativeLayout) findViewById(R.id.topbar_changeloca_layout);
		topbar_ChangeLocation_Layout.setVisibility(View.INVISIBLE);

		topbar_Text = (TextView) findViewById(R.id.topbar_text);
		topbar_Text.setText(main2_Detail_Name);

		main2_Detail_Text1 = (TextView) findViewById(R.id.main2_detail_text1);
		main2_Detail_Text2 = (TextView) findViewById(R.id.main2_detail_text2);
		main2_Detail_Text3 = (TextView) findViewById(R.id.main2_detail_text3);
		main2_Detail_Text1.setText("地址：" + main2_Detail_Address);
		// An empty phone string is swapped for the placeholder text so the phone label is not left
		// bare.
		if (main2_Detail_Phone.equals(""))
			main2_Detail_Phone = "抱歉,暂无";
		main2_Detail_Text2.setText("电话：" + main2_Detail_Phone);
		main2_Detail_Text3.setText("距离：" + main2_Detail_Distance);

		key_Back = (ImageButton) this.findViewById(R.id.topbar_back_btn);
		key_Back.setOnClickListener(new keyBackListener());

		// 创建一个管理器
		mMapManager = new BMapManager(getApplication());
		// 第一个参数是你申请到的合法的钥匙
		mMapManager.init("YOUR_BAIDU_MAP_KEY",
				null);
		// The manager has to be initialised before it is handed to initMapActivity and before the
		// MapView is looked up.
		super.initMapActivity(mMapManager);

		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.map_View);
		myLocationOverlay = new MyLocationOverlay(this, mapView);

		// 准备marker的图片
		Drawable marker = getResources().getDrawable(R.drawable.iconmarka);
		// 为maker定义位置和边界
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		// 添加ItemizedOverlay实现类
		CustomItemizedOverlay itemizedOverlay = new CustomItemizedOverlay(
				marker, this);

		// myPoint comes from the mylatitude/mylongitude extras; the title is what draw() paints
		// beside the marker and the snippet is what onTap shows in a toast.
		OverlayItem overlayItem = new OverlayItem(myPoint, "我在这里！", "我的位置！");
		itemizedOverlay.addOverlay(overlayItem);
		mapView.getOverlays().add(itemizedOverlay);

		// 启用实时路况
		mapView.setTraffic(true);

		// 启用内置缩放控件
		mapView.setBuiltInZoomControls(true);

		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mapController = mapView.getController();

		// 设置地图中心点
		mapController.setCenter(locationPoint);

		// 设置地图zoom级别 16
		mapController.setZoom(16);

		PoiOverlay poiOverlay = new PoiOverlay(this, mapView);
		
		// Copies one element out of the list shared with LBSSearchActivity; e.g. tapping the third
		// row passes which = 2, so mPoiInfo.get(2) is shown.
		mPoiInfo_One.add(LBSSearchActivity.mPoiInfo
				.get(poiIndex));
		poiOverlay.setData(this.mPoiInfo_One);
		mapView.getOverlays().add(poiOverlay);

	}

	/**
	 * 退出当前Activity
	 */
	private class keyBackListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			LBSPoiDetail.this.finish();
			if (SClass.Debug_State)
				Log.e("LBSSearch!", "back_key onclick comein!");
		}
	}

	/**
	 * Reads every extra that the search list's click handler puts in the bundle; coordinates
	 * arrive as micro-degree ints, e.g. 39915000 for 39.915 degrees, and go straight into
	 * GeoPoint.
	 */
	private void getIntent_Bundle() {
		Bundle bundle = this.getIntent().getExtras();
		main2_Detail_Name = bundle.getString("name");
		main2_Detail_Address = bundle.getString("address");
		main2_Detail_Phone = bundle.getString("phone");
		main2_Detail_Distance = bundle.getString("distance");
		myPoint = new GeoPoint(bundle.getInt("mylatitude"),
				bundle.getInt("mylongitude"));
		locationPoint = new GeoPoint(bundle.getInt("locationlatitude"),
				bundle.getInt("locationlongitude"));
		poiIndex = bundle.getInt("which");
		if (SClass.Debug_State) {
			Log.v("LBSPoiDetail!", "LBSPoiDetail_getIntene_Bundle comein!");
			Log.v("LBSPoiDetail!", "main2_Detail_Name------------->"
					+ main2_Detail_Name);
			Log.v("LBSPoiDetail!", "main2_Detail_Address------------->"
					+ main2_Detail_Address);
			Log.v("LBSPoiDetail!", "main2_Detail_Phone------------->"
					+ main2_Detail_Phone);
			Log.v("LBSPoiDetail!", "main2_Detail_Distance------------->"
					+ main2_Detail_Distance);
		}
	}

	/**
	 * Tells the map framework whether a my-location display is active, by asking the
	 * MyLocationOverlay built in onCreate.
	 */
	@Override
	protected boolean isLocationDisplayed() {
		// 是否显示我的位置
		return myLocationOverlay.isMyLocationEnabled();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	// 自定义图层
	public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem> {

		private Context context = null;
		private ArrayList<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();

		/**
		 * boundCenterBottom sets the marker's bounds so its bottom centre sits on the item's
		 * point.
		 */
		public CustomItemizedOverlay(Drawable marker) {
			super(boundCenterBottom(marker));
		}

		public CustomItemizedOverlay(Drawable marker, Context context) {
			this(marker);
			this.context = context;
		}

		@Override
		protected OverlayItem createItem(int i) {
			return overlayItemList.get(i);
		}

		@Override
		public int size() {
			return overlayItemList.size();
		}

		/**
		 * 增加图层
		 * 
		 * @param overlay
		 */
		public void addOverlay(OverlayItem overlay) {
			overlayItemList.add(overlay);
			// Calling populate() after each add makes the base class re-read size() and
			// createItem(i); without it a newly added item would not be drawn or tappable.
			populate(); // 分配方法调用,相当于初始化方法
		}

		/**
		 * The base class draws the markers first, then each item's title is painted in blue 17 px
		 * text next to its projected pixel position; e.g. a point at (200, 300) gets its text at
		 * (210, 285), right of and above the anchor.
		 */
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			Projection projection = mapView.getProjection();
			for (int index = size() - 1; index >= 0; index--) {
				OverlayItem overlayItem = getItem(index);
				String title = overlayItem.getTitle();
		        // 把经纬度变换到相对于MapView左上角的屏幕像素坐标
		        Point point = projection.toPixels(overlayItem.getPoint(), null);
		        Paint paintText = new Paint();
		        paintText.setColor(Color.BLUE);
		        paintText.setTextSize(17);
				canvas.drawText(title,point.x+10,point.y-15, paintText); // 绘制文本 
		    }
			
		}

		/**
		 * Gives the tapped item focus and shows its snippet in a short toast; returning true marks
		 * the tap as handled.
		 */
		protected boolean onTap(int i) {
			setFocus(overlayItemList.get(i));
			Toast.makeText(context, overlayItemList.get(i).getSnippet(),
					Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	@Override
	protected void onPause() {
		// Stops the map manager while the page is hidden; onResume starts it again before the map
		// view resumes.
		mMapManager.stop();
		super.onPause();
		if (SClass.Debug_State)
			Log.e("LBSPoiDetail!", "onPause_comein!");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (SClass.Debug_State)
			Log.e("LBSPoiDetail!", "onRestart_comein!");
	}

	@Override
	protected void onResume() {
		if (SClass.Debug_State)
			Log.e("LBSPoiDetail!", "onResume_comein!");

		mMapManager.start();
		super.onResume();
	}

}
