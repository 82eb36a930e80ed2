/*
 * Shows one category's article titles fetched from a server, with a footer that loads more pages
 * on demand. onCreate reads the intent extras, shows a waiting dialog and starts a worker thread
 * that fetches the count, the first page and the page total. That thread then posts
 * showErrorRunnable or updateListRunnable to the handler, so the screen changes on the UI thread.
 * updateListRunnable binds the adapter, adds the footer through GetMore when more pages exist, and
 * opens Content for a tapped item. The fields count and Page, shared by the footer button and
 * myrunable, track the next page, and AdBottom decides how back behaves.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.adapter.FenvatroContentAdapter;
import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.bean.TitleCount;
import com.fenvatro.function.CustomDialog;
import com.fenvatro.function.FenvatroActivity;
import com.fenvatro.function.GetList;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.function.Public;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 这个类是文章列表的显示界面
 */
public class ListContent extends FenvatroActivity {

	// 定义控件
	private Button back;
	private TextView textView;

	// 定义一个TitleCount实例
	TitleCount titleCount = new TitleCount();

	private ListView myListView;

	private FenvatroContentAdapter myAdapter;

	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the load-error alert.
	 */
	final int COMMON_DIALOG = 1;

	private String title, url2;

	private Boolean AdBottom;

	private CustomDialog dialog;

	/**
	 * Replaced by the first fetched page and read by the item click handler to find the tapped
	 * article by position.
	 */
	ArrayList<ContentTitleInformation> ll = new ArrayList<ContentTitleInformation>();

	/**
	 * Set by the first back press when AdBottom is true and cleared by the timer 2 s later; a
	 * second press while it is true leaves the app.
	 */
	private Boolean isExit = false;

	/**
	 * Keeps repeated back presses from scheduling another reset task while one is pending.
	 */
	private Boolean hasTask = false;

	private int XML_Num, buttonId, Id;

	private String url, zhenze;

	private String urlHead;// 网站的主网址

	private View MoreView;

	private Handler handler = new Handler();

	/**
	 * Page is the number of pages after the first (page total minus one), and count is the last
	 * page loaded, starting at 1.
	 */
	private int Page, count = 1;

	private ProgressBar mProgressBar;
	private Button mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_content);

		// 接受传递来的参数
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		url2 = intent.getStringExtra("url2");
		zhenze = intent.getStringExtra("zhenze");
		XML_Num = intent.getIntExtra("XML_NUM", 1);
		buttonId = intent.getIntExtra("buttonID", 0);
		Id = intent.getIntExtra("id", 0);
		title = intent.getStringExtra("title");
		urlHead = intent.getStringExtra("urlhead");
		// Bundle.getBoolean gives false when the extra is missing, so the back button and ad are
		// then used.
		AdBottom = intent.getExtras().getBoolean("AdBottom");

		// 初始化控件
		back = (Button) findViewById(R.id.backbutton);
		// With AdBottom true the back button is hidden and no ad is added; onKeyDown and the error
		// alert also switch to their AdBottom behaviour.
		if (AdBottom) {
			back.setVisibility(View.GONE);
		} else {
			// 添加连网广告
			addAdView(this, (LinearLayout) findViewById(R.id.ll_bottom),
					getResources().getColor(R.color.adcolor));
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 返回键点击执行函数
					finish();
				}
			});
		}

		textView = (TextView) findViewById(R.id.ll_top_view);
		textView.setText(title);

		dialog = new CustomDialog(this, R.style.moreDialog,
				CustomDialog.AlertType.DIALOG_WAITING);
		dialog.show();

		// Back closes only the waiting dialog while the fetch thread keeps running; returning
		// false still lets the dialog handle the key itself.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果按的是back
					dialog.dismiss();
				}
				return false;

			}
		});

		// Network calls run off the UI thread, and every result returns through handler.post.
		new Thread() {
			public void run() {
				try {
					// 得出要获取文章数量与文章标题的网址字符串+服务器返回的文章信息：
					String countHead = getResources().getString(
							R.string.serverurlhead)
							+ "/appdata/Article_GetCount?classId="
							+ Id
							+ "&AppId="
							+ Public.appId;
					String countResult = HttpURLConnectionGetUnit
							.httpget(countHead);
					String contentStr = HttpURLConnectionGetUnit.httpget(url);

					System.out.println("服务器返回的资讯串----------------------->"
							+ contentStr);
					System.out.println("服务器返回的数量串----------------------->"
							+ countResult);
					ll = JsonPrise.CTIPrise(contentStr);
					titleCount = JsonPrise.Countprise(countResult);

					// Subtracting one leaves only the pages beyond the first: a total of 3 gives
					// Page 2, and Page 0 means no footer is added.
					Page = GetList.GetArticalLictPages(getResources()
							.getString(R.string.serverurlhead), Id, Public.appId) - 1;

					System.out.println("资讯数据的长度---------------->" + ll.size());
					// An empty first page is treated like a failed request, so the error alert
					// appears.
					if (ll == null || ll.size() == 0) {
						handler.post(showErrorRunnable);
					} else {
						handler.post(updateListRunnable);
					}
				} catch (Exception e) {
					System.out.println("List");
					// Any exception from either request or from parsing shows the same error
					// alert.
					handler.post(showErrorRunnable);
				}
				// Reached on both paths, so the waiting dialog closes whether the list loaded or
				// not.
				dialog.dismiss();
			}
		}.start();

	}

	final Runnable showErrorRunnable = new Runnable() {
		public void run() {
			showDialog(COMMON_DIALOG);
		}
	};

	final Runnable updateListRunnable = new Runnable() {
		public void run() {
			// 获取ListView对象，通过调用setAdapter方法为ListView绑定内容
			myListView = (ListView) findViewById(R.id._list_1);
			// 滚动条不显示
			myListView.setVerticalScrollBarEnabled(false);
			// list_item1的配置
			if (XML_Num == R.layout.list_item1) {

				// Only list_item1 gets an adapter here; lp1 and lp2 are passed to
				// FenvatroContentAdapter as they stand.
				int[] lp1 = { R.id.title };
				int[] lp2 = { 1 };
				myAdapter = new FenvatroContentAdapter(ListContent.this, XML_Num,
						ll, lp1, lp2);
			}

			// 有多页时添加加载更多
			if (Page > 0) {
				// GetMore runs before setAdapter because older ListView versions accept a footer
				// only before an adapter is bound.
				GetMore();
			}
			myListView.setAdapter(myAdapter);

			// 点击ListView中的项触发事件
			myListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							System.out.println(buttonId
									+ "==================");
							Intent intent = new Intent();
							intent.setClass(ListContent.this, Content.class);

							// The detail URL uses the id of the item at the tapped position in ll.
							String urlString = getResources().getString(
									R.string.serverurlhead)
									+ "/appdata/Article_GetModel?id="
									+ ll.get(position).getId();
							System.out.println("urlString------------------------->"
									+ urlString);
							intent.putExtra("url", urlString);
							intent.putExtra("AdBottom", false);
							intent.putExtra("title", ll.get(position)
									.getTitle());
							startActivity(intent);
						}
					});

		}

	};

	// 加载更多数据;
	private void GetMore() {
		// 加载更多时候的Layout改变
		MoreView = LayoutInflater.from(this).inflate(R.layout.more_down, null);
		// Progress通过id找到视图对象
		mProgressBar = (ProgressBar) MoreView
				.findViewById(R.id.down_progressBar1);
		// Button通过id找到对象
		mButton = (Button) MoreView.findViewById(R.id.down_textView1);

		// The spinner stays hidden until the button is tapped, and its visibility also marks a
		// load in progress.
		mProgressBar.setVisibility(View.GONE);

		// Clearing these listeners leaves the button as the only part of the footer that starts a
		// load.
		MoreView.setOnClickListener(null);
		mProgressBar.setOnClickListener(null);

		mButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// A tap while a page is still loading asks for nothing more.
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				mButton.setText("加载中，请稍等...");
				mProgressBar.setVisibility(View.VISIBLE);

				// count is raised before the fetch so myrunable requests the next page number, and
				// myrunable lowers it again if nothing comes back.
				count++;
				// After a 3 s delay, while the progress bar shows, the page is fetched on a worker
				// thread.
				handler.postDelayed(new Runnable() {
					public void run() {
						new Thread(new myrunable()).start();
					}
				}, 3000);
			}
		});

		myListView.addFooterView(MoreView);
	}

	/**
	 * Fetches page count, 12 items per page, on a worker thread and appends the results to the
	 * adapter on the UI thread.
	 */
	private class myrunable implements Runnable {

		public void run() {

			// 创建类对象
			ArrayList<ContentTitleInformation> addl = new ArrayList<ContentTitleInformation>();
			// 得出在线获取全部的网址url
			String url = getResources().getString(R.string.serverurlhead)
					+ "/appdata/Article_GetPageList?page=" + count
					+ "&pagesize=12&classId=" + Id + "&order=TD&AppId="
					+ Public.appId;
			System.out.println("加载更多的网址---------------------->" + url);

			try {
				String contentStr = HttpURLConnectionGetUnit.httpget(url);
				addl = JsonPrise.CTIPrise(contentStr);
			} catch (Exception e) {
				// On failure addl stays the empty list created above, so the UI step takes its
				// failure branch.
				e.printStackTrace();
			}
			// The anonymous Runnable can read the result only through this final copy.
			final ArrayList<ContentTitleInformation> added = addl;
			// The list and the footer change on the UI thread.
			handler.post(new Runnable() {
				public void run() {
					for (int i = 0; i < added.size(); i++) {
						myAdapter.addView(added.get(i));
					}
					// A page that failed to load is asked for again on the next tap.
					if (added.size() == 0) {
						count--;
						Toast.makeText(ListContent.this,
								R.string.fenvatro_loadContent_error,
								Toast.LENGTH_SHORT).show();
					}

					mProgressBar.setVisibility(View.GONE);
					// With Page 2, the first tap loads page 2 and the button stays; the second
					// loads page 3, where 3 < 3 fails and the button is hidden.
					if (count < Page + 1) {
						mButton.setText("查看更多...");
					} else {
						mButton.setVisibility(View.GONE);
					}
				}
			});
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case COMMON_DIALOG:
			// No alert is built while the activity is finishing; null is then returned, as it is
			// for any other id.
			if (!this.isFinishing()) {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setIcon(android.R.drawable.ic_dialog_info);
				b.setTitle(R.string.fenvatro_dialog_title);
				b.setMessage(R.string.fenvatro_loadContent_error);
				b.setPositiveButton(R.string.fenvatro_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// In AdBottom mode only the alert closes; otherwise the whole
								// screen is finished.
								if (AdBottom) {
									dialog.dismiss();
								} else {
									finish();
								}
							}

						});
				dialog = b.create();

			}
			break;
		}
		return dialog;
	}

	// 屏幕转换时调用的方法
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// All three orientation branches are empty, so the call only passes the change to the
		// superclass.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_SQUARE) {// 方形

		}
	}

	// 定义退出程序的时间
	Timer tExit = new Timer();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer drops any pending isExit reset.
		tExit.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键

			if (AdBottom) {
				if (isExit == false) {
					isExit = true; // 准备退出
					Toast.makeText(this, "再按一次后退键退出应用程序", Toast.LENGTH_SHORT)
							.show();
					if (!hasTask) {
						// 在两秒钟内按第二次返回键，就执行退出操作
						hasTask = true;
						// 2 s after the first back press isExit is cleared, so a later press
						// starts the countdown again.
						tExit.schedule(new TimerTask() {
							@Override
							public void run() {
								isExit = false; // 取消退出
								hasTask = false;
							}
						}, 2000);

					}
				} else {
					// Second press within 2 s: the home screen is brought forward and the process
					// is ended.
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					System.exit(0);
				}
			} else {
				finish();
			}
		}

		if (keyCode == KeyEvent.KEYCODE_MENU) { // 菜单键打开选项菜单
			openOptionsMenu();
		}
		// Back and menu are always consumed here, and every other key goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
				|| super.onKeyDown(keyCode, event);
	}

}
