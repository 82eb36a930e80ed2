/*
 * Runs a nearby keyword search around the position passed in by the launching activity and lists
 * what it finds. onCreate reads the extras, initialises the map manager and shows a progress
 * dialog. onResume starts the manager and issues the search with a 1000 m radius. The listener's
 * onGetPoiResult stores at most 30 results in the static mPoiInfo, binds Search_ListAda to the
 * list and closes the dialog. Tapping a row starts LBSPoiDetail with that place's details, its
 * straight-line distance and the row index, which the detail page uses to read back into mPoiInfo.
 */
package com.fenvatro.LBSSearch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.LBS.SClass;
import com.fenvatro.LBSPoiDetail.LBSPoiDetail;
import com.fenvatro.e201209201601453855.R;

import java.util.ArrayList;

public class LBSSearchActivity extends Activity {
	TextView topbar_Text;
	TextView search_MyLocationTextView;
	TextView main1_mainView2;
	TextView main1_mainView3;
	RelativeLayout topbar_ChangeLocation_Layout; 
	ImageButton key_Back;
	BMapManager mMapManager;
	ProgressDialog pd;
	ProgressBar progressbar;
	RelativeLayout main1_poilist_loading_layout;
	/**
	 * Static so that Search_ListAda can show it as each row's category tag.
	 */
	public static String search_Class;
	public static String search_KeyWord;
	public static String search_MyLocationText;
	/**
	 * Shared static result list: onGetPoiResult clears and refills it, Search_ListAda draws rows
	 * from it, and LBSPoiDetail reads one entry by the passed index.
	 */
	public static ArrayList<MKPoiInfo> mPoiInfo = new ArrayList<MKPoiInfo>();
	GeoPoint search_MyLocationPoint = null;
	MKSearch search;
	MKSearchListener searchListener;
	ListView search_ListView;
	Search_ListAda search_ListAda;
	/**
	 * Stays null until a row is clicked; the back button and the no-result branch pass it to
	 * setResult, so the result carries either null or the last detail intent.
	 */
	Intent intent = null;
	Bundle bundle = null;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		if (SClass.Debug_State)
			Log.e("LBSSearch!", "onCreate_comein!");
		progressbar = (ProgressBar) findViewById(R.id.location_progressbar);
		progressbar.setVisibility(View.GONE);
		getIntent_Bundle();
		topbar_ChangeLocation_Layout = (RelativeLayout) findViewById(R.id.topbar_changeloca_layout);
		topbar_ChangeLocation_Layout.setVisibility(View.INVISIBLE);
		topbar_Text = (TextView) this.findViewById(R.id.topbar_text);
		topbar_Text.setText(search_Class);
		search_MyLocationTextView = (TextView) findViewById(R.id.mylocation_text);
		search_MyLocationTextView.setText("您当前的位置："+search_MyLocationText);
		// 创建一个管理器
		mMapManager = new BMapManager(getApplication());
		// 第一个参数是你申请到的合法的钥匙
		mMapManager.init("YOUR_BAIDU_MAP_KEY",
				null);
		key_Back = (ImageButton) this.findViewById(R.id.topbar_back_btn);
		key_Back.setOnClickListener(new keyBackListener());
		main1_mainView2 = (TextView)this.findViewById(R.id.main1_mainview2);
		main1_mainView3 = (TextView)this.findViewById(R.id.main1_mainview3);
        pd = new ProgressDialog(this);
        pd.setMessage("正在搜索中，请稍候...");
        // The dialog stays up until onGetPoiResult calls pd.cancel().
        pd.show();		
	}

	/**
	 * 退出当前Activity
	 */
	private class keyBackListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			LBSSearchActivity.this.setResult(RESULT_OK,intent);
			LBSSearchActivity.this.finish();
			if (SClass.Debug_State)
				Log.e("LBSSearch!", "back_key onclick comein!");
		}
	}

	private void getIntent_Bundle() {
		Bundle bundle = this.getIntent().getExtras();
		search_Class = bundle.getString("class");
		search_KeyWord = bundle.getString("keyword");
		search_MyLocationText = bundle.getString("mylocation");
		// latitude and longitude extras are micro-degree ints; this point becomes the search
		// centre used in onResume.
		search_MyLocationPoint = new GeoPoint(bundle.getInt("latitude"),  
                bundle.getInt("longitude"));
		if (SClass.Debug_State) {
			Log.e("LBSSearch!", "LBSSeach_getIntent_Bundle comein!");
			Log.e("LBSSearch!", "search_Class----------->" + search_Class);
			Log.e("LBSSearch!", "search_KeyWord------------>" + search_KeyWord);
			Log.e("LBSSearch!", "search_MyLocationText------------>" + search_MyLocationText);
			Log.e("LBSSearch!", "search_MyLocationPoint------------>" + search_MyLocationPoint);
		}
	}

	@Override
	protected void onPause() {
		mMapManager.stop();
		super.onPause();
		if (SClass.Debug_State)
			Log.e("LBSSearch!", "onPause_comein!");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (SClass.Debug_State)
			Log.e("LBSSearch!", "onRestart_comein!");
	}

	@Override
	protected void onResume() {
		if (SClass.Debug_State)
			Log.e("LBSSearch!", "onResume_comein!");

		// Each resume builds a new MKSearch and sends the search again, e.g. on coming back from
		// the detail page, so the list is rebuilt from the new result.
		mMapManager.start();
		search = new MKSearch();    
		search.init(mMapManager, new SearchListener());
		//设置每页容量
		MKSearch.setPoiPageCapacity(30);
		//发起检索
		search.poiSearchNearBy(search_KeyWord, search_MyLocationPoint,1000);
		super.onResume();
	}
	/**
	 * Only the POI callback acts on its result; the other callbacks just log when
	 * SClass.Debug_State is set.
	 */
	private class SearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo mAddr, int type) {
			if (SClass.Debug_State)
				Log.e("LBSSearch!", "mAddr------------>" + mAddr);
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult mBusLin, int type) {
			if (SClass.Debug_State)
				Log.e("LBSSearch!", "mBusLin------------>" + mBusLin);
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult mDrivRout,
				int type) {
			if (SClass.Debug_State)
				Log.e("LBSSearch!", "mDrivRout------------>" + mDrivRout);
		}

		public void onGetPoiResult(MKPoiResult result, int type, int error) {
			try{
			// 错误号可参考MKEvent中的定义
				if (error == 100||result == null) {
					pd.cancel();
					Toast.makeText(getApplication(), "在1000米范围内没有找到相关信息", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK,intent);
					LBSSearchActivity.this.finish();
					if (SClass.Debug_State)
						Log.e("LBSSearch!", "back_key onclick comein!");
					
					return;
				}
				// Any other non-zero error closes the dialog and shows the network warning but
				// keeps the activity open without a list.
				if (error != 0 || result == null) {
					pd.cancel();
					Toast.makeText(getApplication(), R.string.fenvatro_net_warn, Toast.LENGTH_SHORT).show();
					return;
				}
				int count;
				if (SClass.Debug_State) {
					Log.e("LBSSearch!", "result------------>" + result);
					Log.e("LBSSearch!", "result.getAllPoi()------------>"
							+ result.getAllPoi().toString());
					Log.e("LBSSearch!", "result.getPoi(0)------------>"
							+ result.getPoi(0).toString());
					Log.e("LBSSearch!", "result.getPoi(0).name!----------->"
							+ result.getPoi(0).name);
				}
				// Caps the saved results at 30, the same as the page capacity set in onResume;
				// e.g. 45 reported gives count 30, and 12 gives 12.
				if (result.getNumPois() > 30) {
					count = 30;
				} else {
					count = result.getNumPois();
				}
				// 保存最多30个poi
				mPoiInfo.clear();
				for (int i = 0; i < count; i++) {
					mPoiInfo.add(result.getPoi(i));
				}
				if(SClass.Debug_State){
					Log.e("LBSSearch!", "arrive_here!");
				}
				// The adapter is set only after mPoiInfo is filled, because its getCount reads the
				// list's size.
				search_ListView = (ListView) findViewById(R.id.main1_mainView1_list);
				search_ListAda = new Search_ListAda(LBSSearchActivity.this);
				search_ListView.setAdapter(search_ListAda);
				search_ListView.setCacheColorHint(Color.TRANSPARENT);
				search_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int which, long id) {
						// which is the row position, so it is below count and names the same place
						// in mPoiInfo and in result.
						intent = new Intent();
						intent.setClass(LBSSearchActivity.this,LBSPoiDetail.class);
						bundle = new Bundle();
						bundle.putString("name", mPoiInfo.get(which).name);
						bundle.putString("address", mPoiInfo.get(which).address);
						bundle.putString("phone", mPoiInfo.get(which).phoneNum);
						// Straight-line metres from my position to the place.
						float[] metres = new float[1];
						// Measured from LBSMainActivity.myPoint, not from this activity's search
						// centre; each E6 int is divided by 1E6 into degrees, e.g. 39915000
						// becomes 39.915.
						Location.distanceBetween(LBSMainActivity.myPoint.getLatitudeE6() / 1E6,
								LBSMainActivity.myPoint.getLongitudeE6() / 1E6,
								result.getPoi(which).pt.getLatitudeE6() / 1E6,
								result.getPoi(which).pt.getLongitudeE6() / 1E6, metres);
						// Rounded to whole metres before the unit is added, e.g. 1234.6 becomes
						// "1235米".
						bundle.putString("distance", Math.round(metres[0]) + "米");
						bundle.putInt("locationlatitude", result.getPoi(which).pt.getLatitudeE6());
						bundle.putInt("locationlongitude", result.getPoi(which).pt.getLongitudeE6());
						bundle.putInt("mylatitude", LBSMainActivity.myPoint.getLatitudeE6());
						bundle.putInt("mylongitude", LBSMainActivity.myPoint.getLongitudeE6());
						bundle.putInt("which", which);
						intent.putExtras(bundle);
						startActivity(intent);						
					}
					
				});
				pd.cancel();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult mTransRout, int type) {
		if(SClass.Debug_State)Log.e("LBSSearch!", "mTransRout------------>" + mTransRout);
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult mWalkRout, int type) {
			if(SClass.Debug_State)Log.e("LBSSearch!", "mWalkRout------------>" + mWalkRout);
		}

	}

}
