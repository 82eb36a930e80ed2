/*
 * Shows a list of channels downloaded from the URL in the launching Intent, and opens the next
 * screen when an item is tapped. onCreate reads the extras, shows a waiting dialog and starts a
 * worker thread that fetches and parses the JSON. The thread hands its result back through the
 * shared handler by posting either updateList or showError. updateList picks an adapter by the row
 * layout in XML_NUM and routes taps to a content screen, a picture screen or another instance of
 * this activity. When AdBottom is true, leaving the app takes two back presses within two seconds.
 */
package com.fenvatro.e201209201601453855;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.adapter.FenvatroListAdapter;
import com.fenvatro.bean.Channel;
import com.fenvatro.function.CustomDialog;
import com.fenvatro.function.FenvatroActivity;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.function.Public;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ListTitle extends FenvatroActivity{
	final int COMMON_DIALOG = 1;// 通用对话框
	private String url;//传人的url对象
	/**
	 * Row layout id taken from the XML_NUM extra, with 1 when the extra is absent. updateList
	 * compares it with list_item1 and list_item2 to choose the adapter constructor.
	 */
	private int XML_Num;
	private int Id;
	private int buttonId;
	private String title;
	private Button back;
	/**
	 * When true, the back button is hidden, the bottom ad is skipped and onKeyDown uses the
	 * double-press exit. When false, the ad and back button are shown and the back key simply
	 * finishes.
	 */
	private Boolean AdBottom;
	private ListView myListView;//ListView
	/**
	 * The worker thread replaces this whole list with the parsed result. The click handler indexes
	 * it by row position, so it must stay the same list the adapter was given.
	 */
	ArrayList<Channel> channels = new ArrayList<Channel>();
	/**
	 * Created on the main thread with the activity, so runnables posted to it from the worker
	 * thread run where views may be touched.
	 */
	private Handler handler = new Handler();
	private FenvatroListAdapter myAdapter;//列表适配器
	private CustomDialog dialog;//系统对话框
	private TextView textView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.list);				
		Intent intent = getIntent();
		url = intent.getStringExtra("url");	
		XML_Num =  intent.getIntExtra("XML_NUM", 1);		
		buttonId = intent.getIntExtra("buttonID", 0);//判断所点击的按钮
	
		
		Id=intent.getIntExtra("id",0);//获取ID
		title=intent.getStringExtra("title");//获取标题
		// Bundle.getBoolean yields false for a missing key, so screens opened without this extra
		// get the ad and the back button.
		AdBottom=intent.getExtras().getBoolean("AdBottom");//判断是否处于主界面TabHost之中
		
		// Shown before the fetch starts and dismissed at the end of the worker's run, whether it
		// succeeded or failed.
		dialog = new CustomDialog(ListTitle.this, R.style.moreDialog,CustomDialog.AlertType.DIALOG_WAITING);
		/* ------ 显示进度条 Dialog ------- */
		dialog.show();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back only closes the waiting dialog. The worker thread keeps running and still
				// posts its result.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 结束dialog
					dialog.dismiss();
				}
				return false;
			}
		});	
		/* ----------------操作顶部的View------------------ */
		System.out.println("当前页面是否处于TabHost之中"+AdBottom);
		/* 底部广告的布局文件 */
		if(!AdBottom)
		{
			addAdView(this, (LinearLayout) findViewById(R.id.ll_bottom),
					this.getResources().getColor(R.color.adcolor));	
			/* 返回键 功能键 **/
			back = (Button) findViewById(R.id.backbutton);		
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			}
		else
		{			
			back = (Button) findViewById(R.id.backbutton);
			back.setVisibility(View.GONE);
			}
		/* ---操作顶部的Title---- */
		textView = ((TextView) findViewById(R.id.ll_top_view));
		textView.setText(title);	
		/* 显示新闻列表 */
		new Thread() {
			public void run() {
				String ssr;
				try {
					
					// The blocking network call runs off the main thread. A null reply is handled
					// the same way as an exception: the error dialog is shown.
					ssr = HttpURLConnectionGetUnit.httpget(url);				
					
					System.out.println("服务器返回的资讯串----------------------->"+ssr);		
					if(ssr==null)
					{
						handler.post(showError);
						}
					else
					{
					// channels is assigned before updateList is posted, so the adapter is built
					// from the parsed data.
					channels = JsonPrise.ChannelPrise(ssr);
					System.out.println("资讯数据的长度---------------->"+channels.size());
					handler.post(updateList);
					}
				} catch (Exception e) {	
					System.out.println("List");
					handler.post(showError);
				}			
				dialog.dismiss();
			}
		}.start();		
	}
	/**
	 * Opens the managed COMMON_DIALOG, which onCreateDialog builds.
	 */
	final Runnable showError = new Runnable() {
		public void run() {
			showDialog(COMMON_DIALOG);
		}
	};
	/* ------ 将解析后的数据传入适配器 ------- */
	final Runnable updateList = new Runnable() {
		public void run() {
			myListView = (ListView) findViewById(R.id._list_1);
			myListView.setVerticalScrollBarEnabled(false);		
			// For list_item2 rows the adapter also gets the icon view R.id.tubiao and the
			// ListView. For list_item1 it gets only the text mapping. In both cases the single id
			// in mapIds is paired with the single key in infoKey.
			if (XML_Num == R.layout.list_item2) {
				int[] mapIds = { R.id.title };// 需要显示数据的ID
				int[] infoKey = { 2 };
				myAdapter = new FenvatroListAdapter(ListTitle.this
						.getApplicationContext(), XML_Num, channels,
						R.id.tubiao, 0, mapIds, infoKey, myListView);
			}
			if (XML_Num == R.layout.list_item1) {			
				int[] mapIds = { R.id.title };// 需要显示数据的ID
				int[] infoKey = { 2 };
				myAdapter = new FenvatroListAdapter(ListTitle.this
						.getApplicationContext(), XML_Num, channels,mapIds, infoKey);				
				}
			myListView.setAdapter(myAdapter);// 数据
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					System.out.println(buttonId+"==================");
						Intent intent = new Intent();
					// An IsChild value of 0 marks a leaf, which opens by its kind. Any other value
					// opens another ListTitle that lists the item's sub-channels.
					if(channels.get(position).getIsChild()==0)
					{					
				switch (channels.get(position).getKindId()) {
				// 判断栏目代码 从而决定跳转到哪个界面
				case 0:
					intent.setClass(ListTitle.this, ListContent.class);					
					// For a channel whose id is 7 this gives serverurlhead +
					// "/appdata/Article_GetPageList?page=1&pagesize=12&classId=7&order=TD&AppId="
					// + appId, which is the first page of 12 items.
					String urlString=getResources().getString(R.string.serverurlhead)+"/appdata/Article_GetPageList?page=1&pagesize=12&classId="
							+ channels.get(position).getId()
							+ "&order=TD&AppId="+Public.appId;
					System.out.println("urlString------------------------->"+urlString);
					intent.putExtra("AdBottom",false);
					intent.putExtra("XML_NUM",R.layout.list_item1);
					intent.putExtra("url", urlString);
					break;                 
				case 1:
					intent.setClass(ListTitle.this, ListImg.class);					
					String urlString1=getResources().getString(R.string.serverurlhead)+"/appdata/Pictures_GetPageList?page=1&pagesize=12&classId="
							+ channels.get(position).getId()
							+ "&order=TD&AppId="+Public.appId;
					System.out.println("urlString------------------------->"+urlString1);
					intent.putExtra("AdBottom",false);
					intent.putExtra("XML_NUM",R.layout.list_item3);
					intent.putExtra("url", urlString1);
					break;
				// Kinds other than 0 and 1 return before any extras are added or an activity is
				// started, so the tap does nothing.
				default:
					// 未知的栏目类型没有对应的界面
					return;
				}			
					intent.putExtra("title", channels.get(position).getTitle());					
					intent.putExtra("id",channels.get(position).getId());					
					startActivity(intent);	
					}
					else
					{
					intent.setClass(ListTitle.this, ListTitle.class);
					// The child list is requested with the item's kind and with its id as the
					// parent. No "id" extra is passed, so the new screen's Id stays at 0.
					String urlString=GetTitleUrl(channels.get(position).getKindId(),channels.get(position).getId(),false,Public.appId);					
					System.out.println("urlString------------------------->"+urlString);
					intent.putExtra("url", urlString);
					intent.putExtra("AdBottom",false);
					intent.putExtra("title", channels.get(position).getTitle());
					intent.putExtra("XML_NUM",R.layout.list_item2);						
					startActivity(intent);
					}				
				}
			});
		}
	};
	/**
	 * For example, Kid=3, Pid=12 and false give
	 * ".../appdata/Channel_GetList?Kid=3&Pid=12&ViewSubclass=false&AppId=" + AppId. The Boolean is
	 * concatenated as "true" or "false".
	 */
	public String GetTitleUrl(int Kid,int Pid,Boolean ViewSubclass,String AppId){
		return getResources().getString(R.string.serverurlhead)+"/appdata/Channel_GetList?Kid="+Kid+"&Pid="+Pid+"&ViewSubclass="+ViewSubclass+"&AppId="+AppId;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			}
		}
	}
	
	/* ----------------------对话框------------------------- */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case COMMON_DIALOG:
			// While the activity is finishing, no builder is used and null is returned, for
			// example when the fetch fails after the user has left.
			if (!this.isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle(R.string.fenvatro_dialog_title);
				builder.setMessage(R.string.fenvatro_loadContent_error);
				builder.setPositiveButton(R.string.fenvatro_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				// 创建对话框
				dialog = builder.create();
			}
			break;
		}
		return dialog;
	}
	
	/*----------------------物理键的监听事件-----------------------*/
	private Boolean isExit = false;
	/**
	 * Allows at most one pending reset task: repeated presses within the two-second window do not
	 * schedule another one.
	 */
	private Boolean hasTask = false;
	/**
	 * One timer per activity. onDestroy cancels it.
	 */
	Timer exitTimer = new Timer();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer's thread and drops any pending reset, so it cannot fire after
		// the activity is gone.
		exitTimer.cancel();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AdBottom) {
				// Trace: a first press at 0 ms sets isExit and schedules a reset for 2000 ms. A
				// second press before then goes to the home screen and ends the process. A press
				// after the reset counts as a first press again.
				if (!isExit) {
					isExit = true;
					// 点击一次后退按钮，通过Toast显示提示信息
					Toast.makeText(ListTitle.this, "再按一次后退键退出应用程序",
							Toast.LENGTH_SHORT).show();
					if (!hasTask) {
						hasTask = true;
						exitTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								isExit = false;
								hasTask = false;
							}
						}, 2000); // 启动计数
					}
				} else {
					// 再次按下后退键则回到桌面并退出应用
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// The home Intent is started first, so the launcher is in front when the
					// process exits.
					System.exit(0);
				}
			} else {
				this.finish();
			}
		}
		// 调出手机菜单
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openOptionsMenu();
		}
		// Returning true for BACK and MENU consumes them, so the superclass's default back
		// handling does not also run. Other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
				|| super.onKeyDown(keyCode, event);
	}

}
