/*
 * Shows a paged list of feedback messages fetched from the URL passed in the starting Intent. Each
 * time the screen resumes, myOnCreate fetches the first page and the total count on a worker
 * thread, then sends a result code to UIHandler. UIHandler builds the adapter, resets count and,
 * when more pages exist, adds a "more" footer through GetMore. A footer tap raises count, and
 * after a delay myrunable fetches that page and appends it on the UI thread. The fields aFBList,
 * Page and count are shared between the worker threads and the handler, and the footer exists only
 * after a successful full load.
 */
package com.fenvatro.e201209201601453855;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.adapter.FenvatroFeedBackAdapter;
import com.fenvatro.bean.FeedBack;
import com.fenvatro.bean.TitleCount;
import com.fenvatro.function.CustomDialog;
import com.fenvatro.function.FenvatroActivity;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.function.Public;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Messages extends FenvatroActivity {
	private TextView textView;
	private ArrayList<FeedBack> aFBList = new ArrayList<FeedBack>();
	private FenvatroFeedBackAdapter myAdapter;
	private ListView myListView;
	TitleCount titleCount = new TitleCount();
	/**
	 * Counts the pages after the first one, as set in myOnCreate; a value of 0 or less means no
	 * footer is added.
	 */
	private int Page;// 总页数
	// 显示进度条的//////////
	private View MoreView;
	private ProgressBar mProgressBar;
	private Button mButton;
	private LayoutInflater inflater;
	private String title_content;
	/**
	 * The last page number the footer asked for; it is reset to 1 on each full load and stepped
	 * back when an appended page comes back empty.
	 */
	private int count = 1;// 默认加载第一页数据
	private String url;
	private CustomDialog dialog;
	private LinearLayout layout;
	private Button backbutton;
	/**
	 * This is created while the activity is constructed on the main thread, so its messages and
	 * posted Runnables run on the UI thread; the worker threads change views only through it.
	 */
	private Handler handler = new UIHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the window rejects it.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.message);
		System.out.println("界面第一次初始化");
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title_content = intent.getStringExtra("title");
		// 设置屏幕顶部显示的内容显示
		textView = (TextView) findViewById(R.id.ll_top_view);
		textView.setText(title_content);
		myListView = (ListView) findViewById(R.id._list_1);
		myListView.setVerticalScrollBarEnabled(false);

		// The waiting dialog stays up until UIHandler dismisses it, whatever the result code.
		dialog = new CustomDialog(this, R.style.moreDialog,
				CustomDialog.AlertType.DIALOG_WAITING);
		dialog.show();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					Thread.interrupted();
				}
				return false;
			}
		});
		backbutton = (Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Messages.this.finish();
			}
		});
	}

	protected void onStart() {
		super.onStart();
		System.out.println("页面一进入就会被调用。。");

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("页面重新被唤醒----------------------------------->");
		// The old footer is removed first, so that a reload that finds more pages does not stack a
		// second footer when GetMore inflates a new one.
		myListView.removeFooterView(MoreView);
		dialog.show();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					Thread.interrupted();
				}
				return false;
			}
		});
		// The fetch runs here rather than in onCreate, so the list loads on first display and
		// again after each return from another screen.
		myOnCreate();

	}

	// 显示Dialog消息
	@SuppressWarnings("deprecation")
	private void createDialog(int msg) {
		// No dialog for a screen that is closing.
		if (!isFinishing()) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.fenvatro_dialog_title).setMessage(msg)
					.setPositiveButton(R.string.fenvatro_yes,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
		}
	}

	// //////转换日期////////////
	@SuppressWarnings("deprecation")
	public static String ChuliData(String val) {
		// Strips the "/Date(" and ")/" wrapper and parses the rest as base-10 milliseconds since
		// the epoch. For example, "/Date(86400000)/" gives one day after the epoch, formatted as
		// year-month-day in the device time zone. Any other leftover text makes parseLong throw
		// NumberFormatException.
		long lt = Long.parseLong(val.replace("/Date(", "").replace(")/", ""),
				10);
		Date date = new Date(lt);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	public void leaveMessage(View v) {
		// Login is judged only by whether both static credentials are set; if either is null, the
		// user goes to Login instead.
		if (Public.username_ == null || Public.password_ == null) {
			Intent intent = new Intent(this, Login.class);
			intent.putExtra("title", "留言登陆");
			startActivity(intent);

		} else {
			Toast.makeText(this, "你已登陆,直接进入留言界面", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent();
			intent.setClass(this, LeavaMeassage.class);
			intent.putExtra("title", "留言");
			intent.putExtra("userNameString", Public.username_);
			intent.putExtra("passWordString", Public.password_);

			startActivity(intent);

		}
	}

	// 正式开始联网请求数据/////////
	public void myOnCreate() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// 默认标记为无数据，区分是正在加载和无法获取数据
					msg.what = -1;

					// Makes two requests in a row: the page list from url, then the total count
					// built from serverurlhead and Public.appId. A failure in either, or any parse
					// error, ends in the catch as result code 0.
					String FeedBackString = HttpURLConnectionGetUnit
							.httpget(url);
					String FeedBackcountString = HttpURLConnectionGetUnit
							.httpget(getResources().getString(
											R.string.serverurlhead)
									+ "/appdata/Feedback_GetCount?AppId="
									+ Public.appId);

					// 调试模式-----------
					if (Public.Debug_State) {
						Log.v(Public.Debug_Tag, "服务器返回的留言串----------------------->"
								+ FeedBackString);
						Log.v(Public.Debug_Tag, "服务器返回的留言数量---------------------->"
								+ FeedBackcountString);
					}
					// //////////////////
					aFBList = JsonPrise.FeedBackPrise(FeedBackString);
					titleCount = JsonPrise.Countprise(FeedBackcountString);
					// 判断是否有下一页，有则设置获得的页数
					Page = (Integer.parseInt(titleCount.getCount()) % 10 == 0) ? (Integer
							.parseInt(titleCount.getCount()) / 10 - 1)
							: (Integer.parseInt(titleCount.getCount()) / 10);

					// 调试模式-----------------
					if (Public.Debug_State) {
						Log.v(Public.Debug_Tag, "留言总条数----------------------->"
								+ titleCount);
						Log.v(Public.Debug_Tag, "留言总页数---------------------->"
								+ Page);
					}
					// ////////////////////////

					if (aFBList == null || aFBList.size() == 0) {
						handler.sendMessage(msg);
					} else {
						msg.what = 1;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// 标记为加载出错
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}.start();

	}

	// 获取更多实现代码/////////////////
	private void GetMore() {
		// Each call inflates a fresh footer into MoreView, which is the view onResume removes
		// before the next reload.
		inflater = LayoutInflater.from(this);
		MoreView = inflater.inflate(R.layout.leavemessage_getmore, null);
		mProgressBar = (ProgressBar) MoreView
				.findViewById(R.id.down_progressBar1);
		mButton = (Button) MoreView.findViewById(R.id.down_textView1);
		// The bar is hidden at start, and its visibility serves as the busy flag that the tap
		// handler checks.
		mProgressBar.setVisibility(View.GONE);
		mButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap while a page is still loading asks for nothing more.
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				mButton.setText("加载中，请稍等...");
				mProgressBar.setVisibility(View.VISIBLE);
				// count is raised before the request so that myrunable reads the page to fetch;
				// with Page 2, the first tap asks for page 2.
				count = count + 1;

				// After 3000 ms the page is fetched on a worker thread.
				handler.postDelayed(new Runnable() {
					public void run() {
						new Thread(new myrunable()).start();
					}
				}, 3000);

			}
		});
		myListView.addFooterView(MoreView);

	}

	// 获取更多留言后更新界面
	private class myrunable implements Runnable {
		public void run() {
			ArrayList<FeedBack> newaFBList = new ArrayList<FeedBack>();

			// The page size of 10 must match the divisor used for Page in myOnCreate.
			String NewsPageList = getResources().getString(R.string.serverurlhead)
					+ "/appdata/Feedback_GetPageList?page=" + count
					+ "&pagesize=10&AppId=" + Public.appId;
			// If the request fails, newaFBList stays empty.
			try {
				newaFBList = JsonPrise.FeedBackPrise(HttpURLConnectionGetUnit
						.httpget(NewsPageList));
			} catch (Exception e) {
				e.printStackTrace();
			}
			final ArrayList<FeedBack> added = newaFBList;
			// The list and the footer change on the UI thread.
			handler.post(new Runnable() {
				public void run() {
					for (int i = 0; i < added.size(); i++) {
						myAdapter.addFeedBack(added.get(i));
					}
					myAdapter.notifyDataSetChanged();
					// A page that failed to load is asked for again on the next tap.
					if (added.size() == 0) {
						count = count - 1;
						createDialog(R.string.fenvatro_loadContent_error);
					}

					mProgressBar.setVisibility(View.GONE);
					// The button stays while count is below Page + 1, the last page number. With a
					// total of 25, Page is 2: after page 2 loads, 2 < 3 keeps the button, and
					// after page 3 it is hidden.
					if (count < (Page + 1)) {
						mButton.setText("查看更多...");
					} else {
						mButton.setVisibility(View.GONE);
					}
				}
			});

		}

	}

	// 根据加载结果更新界面 //////////////////////////////////////////////////////////
	private final class UIHandler extends Handler {
		/**
		 * Result codes from myOnCreate: 0 means a request or parse failure, 1 means items were
		 * loaded, -1 means nothing to show; any other code is ignored.
		 */
		@SuppressWarnings({ "deprecation", "unchecked" })
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				dialog.dismiss();

				createDialog(R.string.fenvatro_loadContent_error);

				break;
			case 1:
				// The footer is added only when Page is above 0, so a total of 10 or fewer
				// messages gives no footer.
				if (Page > 0) {
					GetMore();
				}

				// The adapter is rebuilt from aFBList on every full load, so paging starts over.
				myAdapter = new FenvatroFeedBackAdapter(Messages.this, aFBList);
				count = 1;

				myListView.setAdapter(myAdapter);

				dialog.dismiss();
				break;
			case -1:
				dialog.dismiss();
				createDialog(R.string.fenvatro_loadContent_none);
				break;

			default:
				break;

			}
		}
	}
}
