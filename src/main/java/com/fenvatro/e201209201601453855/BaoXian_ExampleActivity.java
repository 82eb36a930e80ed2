/*
 * onCreate finds the views, wires listeners, starts an auto-scroll timer and starts a worker
 * thread that reads the shared Public lists and posts 1 or -1 to UIHandler. UIHandler, on the main
 * thread, then fills the banner gallery and its dots and the menu list, or shows a dialog that
 * quits. A Timer ticks handler_gallery to fling the gallery. Clicks on banners and menus pick a
 * target screen from a type or category code. Pressing back twice within two seconds leaves the
 * app.
 */
package com.fenvatro.e201209201601453855;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fenvatro.adapter.FenvatroLocalListAdapter;
import com.fenvatro.adapter.FenvatroMainGalleryAdapter;
import com.fenvatro.bean.Menus;
import com.fenvatro.function.FenvatroActivity;
import com.fenvatro.function.InternetURL;
import com.fenvatro.function.Public;
import com.fenvatro.function.Tool;
import com.fenvatro.widgetInit.FocusGallery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen. It shows the banners from Public.bitmap_list in a gallery with one dot per image,
 * the menus from Public.menus in a list, and a text box whose button opens Web with the typed text,
 * URL-encoded as UTF-8, appended to Public.ShortcutUrl.
 */
public class BaoXian_ExampleActivity extends FenvatroActivity {
	private ListView listview;
	private Gallery gallery;
	private LinearLayout layout;
	private RadioGroup gallery_points;
	private RadioButton gallery_point[];
	private LayoutInflater inflater;
	private EditText zd_et;
	private ImageButton zd_btn;

	public static ArrayList<Bitmap> sys_ads_img = new ArrayList<Bitmap>();
	/**
	 * Read from serverurlhead in onCreate; the menu list URL builders need it.
	 */
	private String ServerUrl = null;
	/**
	 * Stays null until r copies Public.menus; UIHandler and MenuItemClickListener read it
	 * afterwards.
	 */
	private ArrayList<Menus> menus = null;
	/**
	 * Created with the activity on the main thread, so its handleMessage runs there even though r
	 * sends from a worker thread.
	 */
	private Handler handler = new UIHandler();// 创建一个Handler的对象

	private Runnable r = new Runnable() {
		Message msg = new Message();

		@Override
		public void run() {
			msg.what = 1;// 定义消息标识
			try {

				menus = Public.menus;

				// Sends -1 only when both banners and menus are null or empty; with 0 banners and
				// 3 menus it still sends 1.
				if ((Public.bitmap_list == null || Public.bitmap_list.size() == 0)
						&& (menus == null || menus.size() == 0)) {
					msg.what = -1;// 定义消息标识
					handler.sendMessage(msg);
				} else {
					handler.sendMessage(msg);
				}

			} catch (Exception e) {

				// When an exception is caught, no message is sent, so the screen is never filled.
				if (Public.Debug_State) {
					Log.v(Public.Debug_Tag, "首页调试", e);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_baoxian);
		inflater = LayoutInflater.from(getApplicationContext());
		ServerUrl = getResources().getString(R.string.serverurlhead);
		// findId must run before adListener, which attaches listeners to the views it finds.
		findId();
		adListener();
		autogallery();
		new Thread(r).start();

	}

	private void adListener() {
		zd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String StringUrl;
				try {
					// The text is trimmed and then URL-encoded, so " car loan " is appended as
					// "car+loan".
					StringUrl = Public.ShortcutUrl
							+ URLEncoder.encode(zd_et.getText().toString().trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);// 所有Java平台都支持UTF-8
				}
				Intent intent = new Intent();
				intent.setClass(BaoXian_ExampleActivity.this, Web.class)
						.putExtra("url", StringUrl)
						.putExtra(
								"title",
								getResources()
										.getString(R.string.app_name));
				startActivity(intent);
			}
		});

		listview.setOnItemClickListener(new MenuItemClickListener());
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int i,
					long l) {
				// Positions wrap onto the dots: position 7 with 3 dots checks dot 1. gallery_point
				// is assigned only in UIHandler case 1.
				gallery_points
						.check(gallery_point[i % gallery_point.length].getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Position wraps by the size of bitmap_list and the same index reads
				// adbanners_list, so the two lists must line up; position 5 with 3 banners reads
				// entry 2. Types other than 1, 2 and 5 do nothing.
				String adUrl = Public.adbanners_list.get(position % Public.bitmap_list.size())
						.getLinkUrl();
				int adType = Public.adbanners_list.get(position % Public.bitmap_list.size()).getAdType();

				switch (adType) {
				case 1:
					String title = Public.adbanners_list.get(position % Public.bitmap_list.size())
							.getTitle();
					gotoArtical(adUrl, title);
					break;
				case 2:
					gotoPictures(adUrl, "商品详情");
					break;

				case 5:
					title = Public.adbanners_list.get(position % Public.bitmap_list.size()).getTitle();
					gotoWeb(adUrl, title);
					break;
				}
			}

		});
	}

	private void findId() {
		zd_et = (EditText) findViewById(R.id.et);
		zd_btn = (ImageButton) findViewById(R.id.zd);

		listview = (ListView) findViewById(R.id._list_1);
		gallery = (FocusGallery) findViewById(R.id.focusGallery);
		gallery_points = (RadioGroup) findViewById(R.id.galleryRaidoGroup);
	}

	/**
	 * The only button opens the home screen and then ends the process with System.exit.
	 */
	public void alert() {
		// 警告对话框
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.fenvatro_dialog_title);
		b.setMessage(R.string.fenvatro_net_warn);
		b.setPositiveButton(R.string.fenvatro_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface d, final int x) {
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						System.exit(0);
					}
				});
		b.show();
	}

	protected void gotoWeb(String adUrl, String title) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Web.class).putExtra("url",
				adUrl);
		intent.putExtra("AdBottom", false);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * XML_NUM passes a row layout id for ListTitle to use.
	 */
	private void gotoList(String StringUrl, String title) {
		Intent intent = new Intent(getApplicationContext(), ListTitle.class)
				.putExtra("url", StringUrl).putExtra("XML_NUM",
						R.layout.list_item1);
		intent.putExtra("AdBottom", false);
		intent.putExtra("title", title);
		startActivity(intent);

	}

	/**
	 * Unlike gotoList, this also passes the numeric id.
	 */
	private void gotoArticalList(String StringUrl, String title, int id) {
		Intent intent = new Intent(getApplicationContext(), ListContent.class)
				.putExtra("url", StringUrl).putExtra("id", id)
				.putExtra("XML_NUM", R.layout.list_item1);

		intent.putExtra("AdBottom", false);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	private void gotoPictureList(String StringUrl, String title, int id) {
		Intent intent = new Intent(getApplicationContext(), ListImg.class)
				.putExtra("id", id).putExtra("url", StringUrl)
				.putExtra("XML_NUM", R.layout.list_item3);
		intent.putExtra("AdBottom", false);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * picId is appended as is; "42" gives serverurlhead + "/appdata/Pictures_GetModel?id=42".
	 */
	protected void gotoPictures(String picId, String title) {
		Intent intent = new Intent();
		intent.setClass(this, ImgContent.class);
		String adUrl = getResources().getString(R.string.serverurlhead)
				+ "/appdata/Pictures_GetModel?id=" + picId;
		System.out.println("urlString------------------------->" + adUrl);
		intent.putExtra("url", adUrl)
				.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Same pattern as gotoPictures with Article_GetModel, opening Content.
	 */
	protected void gotoArtical(String ArticalId, String title) {
		Intent intent = new Intent();
		intent.setClass(this, Content.class);
		String adUrl = getResources().getString(R.string.serverurlhead)
				+ "/appdata/Article_GetModel?id=" + ArticalId;
		System.out.println("urlString------------------------->" + adUrl);
		intent.putExtra("url", adUrl).putExtra("title", title);
		startActivity(intent);
	}

	// 使用handler能够实现更新数据和界面之间的操作
	private final class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Banners and menus are handled separately, so either can appear without the
				// other.
				if (Public.bitmap_list != null && Public.bitmap_list.size() != 0) {

					gallery.setAdapter(new FenvatroMainGalleryAdapter(
							BaoXian_ExampleActivity.this,
							R.layout.main_image_list, Public.bitmap_list,
							R.id.imageList_img, 1, gallery, 320, 128));

					// One dot per bitmap; each dot's id is its index, which is what onItemSelected
					// relies on when it checks gallery_point[i].getId().
					gallery_point = new RadioButton[Public.bitmap_list.size()];
					for (int i = 0; i < gallery_point.length; i++) {
						layout = (LinearLayout) inflater.inflate(
								R.layout.gallery_icon, null);
						gallery_point[i] = (RadioButton) layout
								.findViewById(R.id.gallery_radiobutton);
						gallery_point[i].setId(i);

						// Each dot is 15 dp square; setMargins takes pixels, so its side margins
						// are 4 px.
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Tool.dp2px(
								BaoXian_ExampleActivity.this, 15), Tool.dp2px(
								BaoXian_ExampleActivity.this, 15));

						params.setMargins(4, 0, 4, 0);
						gallery_point[i].setLayoutParams(params);
						// Dots only follow the gallery's selection; taps on them are ignored.
						gallery_point[i].setClickable(false);

						// The button must leave its inflated wrapper first, since a view that
						// already has a parent cannot be added to another group.
						layout.removeView(gallery_point[i]);
						gallery_points.addView(gallery_point[i]);
					}
				}
				if (!(menus == null || menus.size() == 0)) {
					listview.setAdapter(new FenvatroLocalListAdapter(
							BaoXian_ExampleActivity.this, menus, listview));

				}
			break;
			case -1:
				alert();
				break;
			}
		}
	}

	private Timer timer;// 自动滚动的定时器, 在onDestroy中取消

	/**
	 * The task runs on the Timer's thread, so it only posts a message and the fling happens on the
	 * main thread; the first tick comes after 8 s, then one every 5 s.
	 */
	private void autogallery() {

		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				handler_gallery.sendMessage(message);
			}
		};
		timer.schedule(task, 8 * 1000, 5 * 1000); // 延时8秒, 每隔5秒执行一次task
	}

	final Handler handler_gallery = new Handler() {
		@Override
		public void handleMessage(Message msg) { // 处理消息

			// A synthetic down/up pair and a horizontal velocity of -800 are passed to onFling so
			// the gallery moves as if flung.
			MotionEvent e2 = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
					89.333336f, 265.33334f, 0);
			MotionEvent e1 = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
					300.0f, 238.00003f, 0);
			gallery.onFling(e1, e2, -800, 0);
			super.handleMessage(msg);
		}
	};

	// 用来定义双击返回键推出
	private Boolean isExit = false;
	/**
	 * A TimerTask can be scheduled only once, so each first press schedules a new one; hasTask is
	 * true while it is pending.
	 */
	private Boolean hasTask = false;

	Timer tExit = new Timer();

	/**
	 * Both timers are cancelled so no tick reaches the handlers after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		tExit.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("TabHost_Index.java onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次后退键退出应用程序", Toast.LENGTH_SHORT)
						.show();
				// Keeps a second reset task from being scheduled while one is pending.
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
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				System.exit(0);
			}
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.openOptionsMenu();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
				|| super.onKeyDown(keyCode, event);
	}

	/**
	 * Dispatches on the menu's category code. For 100, 101, 110 and 111 the jsonUrl must parse as
	 * an int, or parseInt throws. For 102 and 112 it is passed as an id, and for 1 as a URL. Other
	 * codes do nothing.
	 */
	public class MenuItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			String menuUrl = menus.get(position).getJsonUrl();
			String title = menus.get(position).getTitle();
			switch (menus.get(position).getCategory()) {
			case 100:
				// Categories 100 and 110 differ only in the second argument to GetListUrl, 0
				// versus 1.
				menuUrl = InternetURL.GetListUrl(ServerUrl, 0,
						Integer.parseInt(menuUrl), false, Public.appId);
				gotoList(menuUrl, title);
				break;
			case 102:
				gotoArtical(menuUrl, title);
				break;
			case 112:
				gotoPictures(menuUrl, title);
				break;
			case 101:
				String articalListUrl = InternetURL.GetArticalListURL(ServerUrl, 1,
						Integer.parseInt(menuUrl), Public.appId);
				gotoArticalList(articalListUrl, title, Integer.parseInt(menuUrl));
				break;
			case 111:
				String pictureListUrl = InternetURL.GetPictureListURL(ServerUrl, 1,
						Integer.parseInt(menuUrl), Public.appId);
				gotoPictureList(pictureListUrl, title, Integer.parseInt(menuUrl));
				break;
			case 110:
				menuUrl = InternetURL.GetListUrl(ServerUrl, 1,
						Integer.parseInt(menuUrl), false, Public.appId);
				gotoList(menuUrl, title);
				break;
			case 1:
				gotoWeb(menuUrl, title);
				break;

			}
		}
	}
}
