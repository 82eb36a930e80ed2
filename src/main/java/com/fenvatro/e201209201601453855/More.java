/*
 * Shows a list of fixed entries that open registration, online feedback, an SMS invite, the about
 * page and, when Public.Lbs_swich is above 0, a location screen. Two buttons open a service screen
 * and a share screen. Item taps are dispatched by list position and button taps by view id.
 * Leaving takes two back presses within 2000 ms: the first sets isExit and schedules a Timer task
 * that clears it, and the second goes to the home screen and ends the process.
 */
package com.fenvatro.e201209201601453855;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.WeiboShare.ShareActivity;
import com.fenvatro.adapter.MoreAdapter;
import com.fenvatro.function.FenvatroActivity;
import com.fenvatro.function.ListHeightUtils;
import com.fenvatro.function.Public;

import java.util.Timer;
import java.util.TimerTask;

public class More extends FenvatroActivity implements
		android.widget.AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView lv;
	private Button Service, Community;

	/**
	 * Titles are matched to icons by index; the list without LBS drops only the last entry, so
	 * positions 0 to 3 mean the same in both.
	 */
	private String[] TiTle = { "会员注册", "在线反馈", "邀请好友", "关于我们", "周边" };
	private String[] No_Lbs_TiTle = { "会员注册", "在线反馈", "邀请好友", "关于我们" };
	private int[] icons = { R.drawable.icon_member, R.drawable.icon_feedback,
			R.drawable.icon_friends, R.drawable.icon_about,
			R.drawable.icon_lbs };
	private String appid = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more);
		appid = Public.appId;
		findId();

	}

	private void findId() {

		lv = (ListView) findViewById(R.id.more_list);
		if(Public.Lbs_swich > 0){
		lv.setAdapter(new MoreAdapter(this, TiTle, icons));
		}else{
		lv.setAdapter(new MoreAdapter(this, No_Lbs_TiTle, icons));
		}
		// The height is set after the adapter is attached, so it is measured from the rows just
		// bound.
		ListHeightUtils.setListViewHeightBasedOnChildren(lv);
		lv.setOnItemClickListener(this);
		Service = (Button) findViewById(R.id.Service);
		Community = (Button) findViewById(R.id.Community);

		Service.setOnClickListener(this);
		Community.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Positions follow the order of TiTle; position 4 exists only when the LBS entry is shown.
		switch (position) {
		case 0:
			intent.setClass(this, Registration.class);
			startActivity(intent);
			break;

		case 1:

			intent.setClass(this, Messages.class);
			// The feedback screen receives the first-page URL with 10 items per page, the same
			// size Messages uses to count its pages.
			intent.putExtra("url", getResources().getString(R.string.serverurlhead)
					+ "/appdata/Feedback_GetPageList?page=1&pagesize=10&AppId="
					+ appid);
			intent.putExtra("title", "留言反馈");
			startActivity(intent);
			break;
		case 2:

			// An "smsto:" URI with no number opens the SMS app with the body filled in and leaves
			// the recipient for the user to choose.
			Intent i = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:"));
			i.putExtra(
					"sms_body",
					"#软件分享#最新版"
							+ getResources().getString(R.string.app_name)
							+ "客户端,大家多多下载，下载链接："
							+ getResources().getString(R.string.serverurlhead)
							+ "/AppData/About?AppId="
							+ appid);
			startActivity(i); // 发送短信
			break;
		case 3:

			intent.setClass(this, Web.class);
			intent.putExtra("url", getResources().getString(R.string.serverurlhead)
					+ "/AppData/About?AppId=" + appid);
			intent.putExtra("title", "关于");
			startActivity(intent);
			break;
		case 4:
			intent.setClass(this, LBSMainActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The share screen receives the about-page URL and the intro text separately, under the
		// keys "urls" and "introduce".
		case R.id.Community: {
			Intent i = new Intent();
			i.setClass(this, ShareActivity.class);
			i.putExtra("urls", getResources().getString(R.string.serverurlhead)
					+ "/AppData/About?AppId=" + appid);
			i.putExtra(
					"introduce",
					"#软件分享#最新版"
							+ getResources().getString(R.string.app_name)
							+ "客户端,大家多多下载，下载链接：");
			startActivity(i);
			break;
		}
		case R.id.Service: {
			startActivity(new Intent(this, Service.class));
			break;
		}

		}

	}

	private Boolean isExit = false;
	/**
	 * A TimerTask can be scheduled only once, so each first press schedules a new one; hasTask is
	 * true while it is pending.
	 */
	private Boolean hasTask = false;
	Timer tExit = new Timer();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer drops any pending reset task and ends the Timer's thread.
		tExit.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("TabHost_Index.java onKeyDown");

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A first press, or any press after the 2000 ms reset, only warns the user and starts
			// the window.
			if (isExit == false) {
				isExit = true;

				Toast.makeText(this, "再按一次后退键退出应用程序", Toast.LENGTH_SHORT)
						.show();
				if (!hasTask) {
					hasTask = true;
					tExit.schedule(new TimerTask() {

						@Override
						public void run() {
							isExit = false;
							hasTask = false;
						}
					}, 2000);
				}

			} else {
				// The home screen is brought up before System.exit(0), so the launcher is what
				// remains visible when the process ends.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				// 退出程序
				System.exit(0);
			}

		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openOptionsMenu();
		}

		// Back and menu always count as handled; every other key goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
				|| super.onKeyDown(keyCode, event);
	}

}
