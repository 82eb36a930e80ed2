/*
 * Shows image entries fetched from a server, either as a list or as a grid, and loads further
 * pages on request. onCreate reads the intent extras and starts a worker thread. That thread
 * fetches the total count and the first page, works out how many pages remain, and posts a
 * GetViewRunnable to the UI thread through handler. A "more" tap raises count, the page number to
 * request, and runs myrunable or gridview_more_runable on a worker thread; each posts its merge
 * back to the UI thread, and loading blocks overlapping requests. viewchange flips between the two
 * views in two halves: DisplayNextView starts SwapViews, which swaps visibility and runs the
 * second half.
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
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.adapter.FenvatroImg_Grid_Adapter;
import com.fenvatro.adapter.FenvatroImg_List_Adapter;
import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.bean.TitleCount;
import com.fenvatro.function.CustomDialog;
import com.fenvatro.function.FenvatroActivity;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.function.Public;
import com.fenvatro.function.Rotate3dAnimation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 图片列表的显示界面
 * 
 */
public class ListImg extends FenvatroActivity {

	/**
	 * Double-back-to-exit state: isExit is armed by a first back press, and the timer task in
	 * onKeyDown clears both flags after 2000 ms.
	 */
	private Boolean isExit = false;
	private Boolean hasTask = false;
	/**
	 * When true, the back button is hidden and the back key uses the double-press exit; when
	 * false, an ad view is added and the back button and key simply finish.
	 */
	private Boolean AdBottom; 
	private String url;
	private String title;
	private TextView textView;//标题栏
	private Button back, // 左上角的返回按钮
			viewchage;// 右上角的按钮，实现界面的三维动画实现
	private ViewGroup mContainer;
	private ListView myListView;
	private GridView gridView;
	private FenvatroImg_List_Adapter myAdapter;
	private FenvatroImg_Grid_Adapter myGrid_Adapter;
	TitleCount titleCount = new TitleCount();
	private CustomDialog dialog;

	private int Id;// 资讯中显示的类型
	private int XML_Num;// 每个列表项目的布局文件
	private int buttonId;

	final int COMMON_DIALOG = 1;
	ArrayList<ImgTitleInformation> ll = new ArrayList<ImgTitleInformation>();
	private Handler handler = new Handler();

	/**
	 * Matches the pagesize=12 sent in both page URLs and is the divisor used to work out Page.
	 */
	private static final int MaxPageLine = 12;
	private View MoreView;
	/**
	 * Number of pages still available beyond those shown. Zero or less means no "more" footer is
	 * added in list mode.
	 */
	private int Page = 0;
	private ProgressBar mProgressBar;
	private Button mButton;
	/**
	 * Page number of the latest request; it starts at 1, so the first "more" request asks for page
	 * 2.
	 */
	private int count = 1;
	/** True from a "more" tap until that page is shown, so a second tap does not skip a page. */
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_content);
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		XML_Num = intent.getIntExtra("XML_NUM", 1);
		buttonId = intent.getIntExtra("buttonID", 0);
		Id = intent.getIntExtra("id", 0);
		title = intent.getStringExtra("title");
		AdBottom = intent.getExtras().getBoolean("AdBottom");
		back = (Button) findViewById(R.id.backbutton);
		if(AdBottom){
			back.setVisibility(View.GONE);
		}else{
			addAdView(this, (LinearLayout)findViewById(R.id.ll_bottom), getResources().getColor(R.color.adcolor));
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		viewchage = (Button) findViewById(R.id.viewchange);
		viewchage.setVisibility(View.VISIBLE);

		mContainer = (ViewGroup) findViewById(R.id.container);
		// Keeps the container's drawing cache during animations so the rotation can redraw from
		// the cache.
		mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		myListView = (ListView) findViewById(R.id._list_1);
		myListView.setVerticalScrollBarEnabled(false);
		gridView = (GridView) findViewById(R.id._gridview);
		
		textView = (TextView) findViewById(R.id.ll_top_view);
		textView.setText(title);
		// 进度条
		dialog = new CustomDialog(ListImg.this, R.style.moreDialog,
				CustomDialog.AlertType.DIALOG_WAITING);
		dialog.show();
		// Back only dismisses the waiting dialog; the fetch thread keeps running and still posts
		// its result. Returning false lets the key event continue.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return false;
			}
		});

		// Both GETs block, so they run off the main thread. Only handler.post calls touch the
		// views.
		new Thread() {
			public void run() {
				try {
					String Counturl = getResources().getString(
							R.string.serverurlhead)
							+ "/appdata/Pictures_GetCount?classId="
							+ Id
							+ "&AppId="+Public.appId;
					// 通过网络得到资讯的数量
					String Countjson = HttpURLConnectionGetUnit
							.httpget(Counturl);
					String urlString = HttpURLConnectionGetUnit.httpget(url);
					System.out.println("服务器返回的资讯串----------------------->"
							+ urlString);
					System.out.println("服务器返回的数量串----------------------->"
							+ Countjson);
					ll = JsonPrise.ImgPrise(urlString);
					titleCount = JsonPrise.Countprise(Countjson);// 得到返回资讯的数量
					// Worked example: 30 items gives 30 % 12 = 6, so Page = 30 / 12 = 2. With 24
					// items the remainder is 0, so Page = 24 / 12 - 1 = 1. In both cases the first
					// page is not counted.
					Page = Integer.parseInt(titleCount.getCount()) % MaxPageLine == 0 ? Integer
							.parseInt(titleCount.getCount())
							/ MaxPageLine - 1
							: Integer.parseInt(titleCount.getCount())
									/ MaxPageLine;
					System.out.println("资讯数据的长度---------------->" + ll.size());
					// An empty first page, or any exception such as a non-numeric count, shows
					// COMMON_DIALOG, whose button finishes the activity.
					if (ll == null || ll.size() == 0) {
						handler.post(showErrorRunnable);
					} else {
						handler.post(new GetViewRunnable(1));
					}
				} catch (Exception e) {
					System.out.println("List");
					handler.post(showErrorRunnable);
				}
				// Runs after both the success and the failure paths.
				dialog.dismiss();
			};
		}.start();
	}

	final Runnable showErrorRunnable = new Runnable() {
		public void run() {
			showDialog(COMMON_DIALOG);
		}
	};

	/*
	 * 在列表底部添加“查看更多”按钮
	 */
	private void GetMore() {
		// Builds the list footer. Only the button reacts to taps, and it is inflated fresh on each
		// call.
		MoreView = LayoutInflater.from(ListImg.this).inflate(
				R.layout.more_down, null);
		mProgressBar = (ProgressBar) MoreView
				.findViewById(R.id.down_progressBar1);
		mButton = (Button) MoreView.findViewById(R.id.down_textView1);
		mProgressBar.setVisibility(View.GONE);
		MoreView.setOnClickListener(null);
		mProgressBar.setOnClickListener(null);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loading) {
					return;
				}
				loading = true;
				mButton.setText("加载中，请稍等...");
				mProgressBar.setVisibility(View.VISIBLE);
				// One fewer page remains, and the next request moves on to the following page
				// number. The fetch runs on a worker thread after a 3000 ms delay.
				Page--;
				count++;
				// Page and count change at once, but the fetch starts only after the delay, and
				// loading stays true until myrunable has posted its result.
				handler.postDelayed(new Runnable() {
					public void run() {
						new Thread(new myrunable()).start();
					}
				}, 3000);
			}
		});
		// Called from GetViewRunnable before setAdapter, which older ListView versions require for
		// footers.
		myListView.addFooterView(MoreView);
	}

	/**
	 * Counts flips; its parity picks the view that SwapViews shows.
	 */
	int flipCount = 0;

	/**
	 * 矩阵变化，实现三维翻转的功能，返回listView或是gridview
	 * 
	 * @param v
	 */
	public void viewchange(View v) {
		flipCount++;
		// Odd clicks switch to the grid and even clicks return to the list. flipCount % 2 becomes
		// the position that SwapViews reads: 1 means grid, 0 means list.
		if (flipCount % 2 == 1) {
			viewchage
					.setBackgroundResource(R.drawable.liebiao_01);

			handler.post(new GetViewRunnable(0));
			Public.display = true;
			applyRotation(flipCount % 2, 0f, 90f);
		} else {
			viewchage
					.setBackgroundResource(R.drawable.liebiao_01_h);
			// The list runnable calls GetMore again when Page > 0. Removing the old footer first
			// keeps a single footer in the list.
			myListView.removeFooterView(MoreView);
			handler.post(new GetViewRunnable(1));
			applyRotation(flipCount % 2, 0f, 90f);
		}
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param position
	 *            1 to show the grid, 0 to show the list
	 * @param start
	 *            the start angle at which the rotation must begin
	 * @param end
	 *            the end angle of the rotation
	 */
	private void applyRotation(int position, float start, float end) {
		// Find the center of the container
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));
		mContainer.startAnimation(rotation);
	}

	/**
	 * Only COMMON_DIALOG is built; it returns null for any other id or while the activity is
	 * finishing.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog rtnDialog = null;
		switch ( id )
		{
		case COMMON_DIALOG:
			if ( !this.isFinishing() )
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this );
				dialog.setIcon( android.R.drawable.ic_dialog_info );
				dialog.setTitle( R.string.fenvatro_dialog_title );
				dialog.setMessage( R.string.fenvatro_loadContent_error );
				dialog.setPositiveButton( R.string.fenvatro_yes,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which )
							{
								ListImg.this.finish();
							}
						} );
				rtnDialog = dialog.create();
			}
			break;
		}
		return rtnDialog;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}
	 /**
	  * Back and menu are consumed here; other keys go to the default handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出键

			if(AdBottom){

				// A first back press arms exit for 2000 ms. A second press inside that window goes
				// to the home screen and ends the process.
				if (!isExit) {
					isExit = true;
					Toast.makeText(ListImg.this, "再按一次后退键退出应用程序", Toast.LENGTH_SHORT).show();
					// A TimerTask can be scheduled only once, so each press that arms exit
					// schedules a new one; hasTask is true while it is pending.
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
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					System.exit(0);
				}
			}else{
				finish();
			}

		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openOptionsMenu();
		}
		// Returning true for back stops the default handling from also finishing the activity
		// after the double-press logic has run.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
				|| super.onKeyDown(keyCode, event);
	}

	/**
	 * Its background thread runs the exit-reset tasks and is cancelled in onDestroy, so no reset
	 * runs after the activity is gone.
	 */
	Timer tExit = new Timer();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tExit.cancel();
	}
	/**
	 * Carries the target position from applyRotation to SwapViews. Posting to mContainer runs the
	 * swap after the animation callback has returned.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			mContainer.post(new SwapViews(mPosition));
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		/**
		 * Both branches run the same 90-to-0 second half; only the visible view differs.
		 */
		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			if (mPosition > 0) {
				myListView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 160.0f,
				false);
			} else {
				gridView.setVisibility(View.GONE);
				myListView.setVisibility(View.VISIBLE);
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 160.0f,
				false);
			}

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			mContainer.startAnimation(rotation);
		}
	}

	/*
	 * 当mode=1时实现显示列表展示之下单个的多行列表显示设置，mode=0的时候实现网格显示. gridview中的响应点击响应事件设置，
	 */
	private class GetViewRunnable implements Runnable {
		/**
		 * 1 builds the list and 0 builds the grid, as viewchange and onCreate pass them.
		 */
		private int mode = 0;

		public GetViewRunnable(int mode) {
			this.mode = mode;
		}

		@Override
		public void run() {
			if (mode == 1) {
				// myAdapter is built only for the list_item3 layout, binding the icon id and the
				// title and price text ids.
				if (XML_Num == R.layout.list_item3) {
					// tubiao为每一项展示的图标，然后title为标题，price为时间或是价格
					int[] to = { R.id.title, R.id.price };
					myAdapter = new FenvatroImg_List_Adapter(ListImg.this,
							XML_Num, ll, R.id.tubiao, to, myListView);
				}

				// Must run before setAdapter so the footer is added in time; for example, with
				// Page = 2 the footer appears.
				if (Page > 0) {
					// 首先检测数据数量是否够，如果没有不进行显示，如果有则显示更多的按钮的list
					GetMore();
				}
				myListView.setAdapter(myAdapter);
				myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.out.println(buttonId + "==================");
						Intent intent = new Intent();
						intent.setClass(ListImg.this, ImgContent.class);
						// The tapped position indexes ll, and the entry's id is sent to ImgContent
						// as a detail URL.
						String urlString = getResources().getString(
								R.string.serverurlhead)
								+ "/appdata/Pictures_GetModel?id="
								+ ll.get(position).getId();
						System.out.println("urlString------------------------->"
								+ urlString);
						intent.putExtra("url", urlString);
						intent.putExtra("title", "商品详情");
						startActivity(intent);
					}
				});
			} else {
				// The grid adapter receives the shared ll and the remaining page count.
				myGrid_Adapter = new FenvatroImg_Grid_Adapter(ListImg.this, ll,
						gridView, Page);

				gridView.setAdapter(myGrid_Adapter);
				// 实现网格列表的点击响应
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap at index ll.size(), one past the last entry, is taken as the
						// "more" request rather than an item.
						if (position == ll.size()) {
							if (loading) {
								return;
							}
							loading = true;
							dialog.show();
							// Raised before the thread starts so the request URL asks for the next
							// page.
							count++;
							new Thread(new gridview_more_runable()).start();
						} else {
							Intent intent = new Intent();
							intent.setClass(ListImg.this, ImgContent.class);
							String urlString = getResources().getString(
									R.string.serverurlhead)
									+ "/appdata/Pictures_GetModel?id="
									+ ll.get(position).getId();
							System.out
									.println("urlString------------------------->"
											+ urlString);
							intent.putExtra("url", urlString);
							intent.putExtra("title", "商品详情");
							startActivity(intent);
						}
					}
				});

			}
		}
	}

	/*
	 * gridview_more_runable和myrunable实现查看更多后的底层数据加载
	 */

	private class gridview_more_runable implements Runnable {
		@Override
		public void run() {
			// Starts empty, so a failed request or parse leaves an empty list, which the UI code
			// treats as a failure.
			ArrayList<ImgTitleInformation> lls = new ArrayList<ImgTitleInformation>();
			String urlString = getResources().getString(
					R.string.serverurlhead)
					+ "/appdata/Pictures_GetPageList?page="
					+ count
					+ "&pagesize=12&classId=" + Id + "&order=TD&AppId="+Public.appId;
			System.out.println("加载更多的网址---------------------->" + urlString);
			try {
				lls = JsonPrise
						.ImgPrise(HttpURLConnectionGetUnit.httpget(urlString));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			final ArrayList<ImgTitleInformation> added = lls;
			// The grid changes on the UI thread.
			handler.post(new Runnable() {
				public void run() {
					// New entries are appended to ll, and the grid redraws from it through
					// notifyDataSetChanged.
					for (int i = 0; i < added.size(); i++) {
						ll.add(added.get(i));
					}
					// Page is decremented before deleteview, so the adapter receives the number of
					// pages still left. A page that failed to load is asked for again on the next
					// tap.
					if (added.size() > 0) {
						// On the grid path Page drops only after a successful load; on the list
						// path it drops on the tap and is restored on failure.
						Page--;
					} else {
						// Undoes the increment from the tap, so the next tap asks for the same
						// page again.
						count--;
						Toast.makeText(ListImg.this, R.string.fenvatro_loadContent_error,
								Toast.LENGTH_SHORT).show();
					}
					loading = false;

					myGrid_Adapter.deleteview(Page);
					myGrid_Adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			});

		}
	}

	private class myrunable implements Runnable {
		@Override
		public void run() {
			ArrayList<ImgTitleInformation> lls = new ArrayList<ImgTitleInformation>();
			String urlString = getResources().getString(
					R.string.serverurlhead)
					+ "/appdata/Pictures_GetPageList?page="
					+ count
					+ "&pagesize=12&classId="
					+ Id
					+ "&order=TD&AppId="
					+ Public.appId;
			System.out.println("加载更多的网址---------------------->" + urlString);
			try {
				lls = JsonPrise
						.ImgPrise(HttpURLConnectionGetUnit.httpget(urlString));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			final ArrayList<ImgTitleInformation> added = lls;
			// The list and the footer change on the UI thread.
			handler.post(new Runnable() {
				public void run() {
					for (int i = 0; i < added.size(); i++) {
						// On the list path new entries go through the adapter's addView rather
						// than straight into ll.
						myAdapter.addView(added.get(i));
					}
					// A page that failed to load is asked for again on the next tap.
					if (added.size() == 0) {
						// Undoes both changes made by the tap; for example, Page 0 and count 3
						// return to 1 and 2.
						Page++;
						count--;
						Toast.makeText(ListImg.this, R.string.fenvatro_loadContent_error,
								Toast.LENGTH_SHORT).show();
					}
					loading = false;

					mProgressBar.setVisibility(View.GONE);
					// With Page 1 before a successful tap, Page becomes 0 and the button is
					// hidden, because no pages remain.
					if (Page > 0) {
						mButton.setText("查看更多...");
					} else {
						mButton.setVisibility(View.GONE);
					}
				}
			});
		}
	}

}
