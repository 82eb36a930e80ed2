/*
 * Shows one picture-news item: its title, price, an image gallery with position dots, a list of
 * extra "name : value" fields, and an HTML body. onCreate wires up the views and listeners, shows
 * a waiting dialog and starts a worker thread. The thread downloads and parses the item into
 * imgtitleinformation, content, aPEList and aPAList. UIHandler then builds the gallery, dots and
 * field rows on the main thread, or shows an error dialog that closes the page. Tapping a gallery
 * image opens ImgContentGallery on the same album list, at the tapped position.
 */
package com.fenvatro.e201209201601453855;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatro.adapter.FenvatroGalleryAdapter;
import com.fenvatro.bean.ImgTitleInformation;
import com.fenvatro.bean.PicturesAlbums;
import com.fenvatro.bean.PicturesExtensions;
import com.fenvatro.function.CustomDialog;
import com.fenvatro.function.CustomDialog.AlertType;
import com.fenvatro.function.FenvatroActivity;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.widgetInit.FocusGallery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 图片新闻信息内容类
 */
public class ImgContent extends FenvatroActivity
{
	
	private String title_content;
	private TextView textView;
	private String url;											// 获得内容详细信息接口
	/**
	 * Replaced by the worker thread with the parsed result; UIHandler reads it only after the
	 * success message.
	 */
	private ImgTitleInformation imgtitleinformation = new ImgTitleInformation();
	private Handler handler = new UIHandler();
	private WebView webView;
	private String content;
	private TextView Title;
	private TextView Price;
	/**
	 * Built in UIHandler, one per extension field, with ids 0 to n-1 in list order.
	 */
	private TextView[] textViews;
	private Button back;
	private CustomDialog dialog;
	private RadioGroup gallery_points;
	/**
	 * One dot per album picture; each dot's id equals its index, which lets onItemSelected pick a
	 * dot by gallery position.
	 */
	private RadioButton[] gallery_point;
	private Gallery gallery;
	private LinearLayout layout;
	/**
	 * Both lists are replaced wholesale by the worker; the initial empty lists only matter until
	 * the message arrives.
	 */
	private ArrayList<PicturesExtensions> aPEList = new ArrayList<PicturesExtensions>();
	private ArrayList<PicturesAlbums> aPAList = new ArrayList<PicturesAlbums>();
	private LinearLayout linearLayout;
	private LayoutInflater inflater;// 动态布局的加载器

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setContentView(R.layout.img_content);
		// Unlike in Content, the bottom ad is always added here.
		this.addAdView(this,(LinearLayout) findViewById(R.id.ll_bottom),getResources().getColor(R.color.adcolor));
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		title_content = intent.getStringExtra("title");
		textView = (TextView) findViewById(R.id.ll_top_view);
		textView.setText(title_content);
		Title = (TextView) findViewById(R.id.title);
		Price = (TextView) findViewById(R.id.price);
		gallery = (FocusGallery) findViewById(R.id.img_gallery);
		gallery_points = (RadioGroup) findViewById(R.id.radio_group);
		//moreInformation布局对象可以动态添加子控件
		linearLayout = (LinearLayout)findViewById(R.id.moreInformation);
		//初始化Inflater对象
		inflater = LayoutInflater.from(ImgContent.this);
		back = (Button) findViewById(R.id.backbutton);
		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		//Gallery点击事件
		gallery.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3)
			{
				Intent intent = new Intent(ImgContent.this, ImgContentGallery.class);
				// The list is passed as a Serializable extra, so each album entry must be
				// serializable; ImgContentGallery reads it back with getExtras().get.
				intent.putExtra("aPAList", aPAList);
				intent.putExtra("num", position);
				startActivity(intent);
			}
		});
		//Gallery监听事件
		gallery.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				// check takes a view id; passing the position works because each dot was given
				// setId(i), so showing picture 2 checks the dot with id 2.
				gallery_points.check(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		System.out.println("获取网址：" + url);
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultFontSize(14);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setBackgroundColor(Color.TRANSPARENT);
		dialog = new CustomDialog(this, R.style.moreDialog,
				AlertType.DIALOG_WAITING);
		dialog.show();
		dialog.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					// Only closes the dialog; the worker keeps running, and its result still
					// reaches UIHandler.
					dialog.dismiss();
				}
				return false;
			}
		});
		new Thread()
		{
			public void run()
			{
				Message message = new Message();
				try
				{
					// Preset to -1 so that any exception lands in the error branch.
					message.what = -1;
					String str = HttpURLConnectionGetUnit.httpget(url);
					System.out.println("服务器返回的资讯串----------------------->" + str);
					imgtitleinformation = JsonPrise.ImgSingleprise(str);
					content = imgtitleinformation.getContent();
					aPEList = imgtitleinformation.getPicturesExtensions();
					aPAList = imgtitleinformation.getPicturesAlbums();
					if (imgtitleinformation == null)
					{

						handler.sendMessage(message);
					}
					else
					{
						message.what = 1;
						handler.sendMessage(message);
					}

				}
				catch (Exception e)
				{
					message.what = -1;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	private final class UIHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				dialog.dismiss();
				Title.setText(imgtitleinformation.getTitle());
				// The formatted date is only written to standard output, not shown on screen.
				System.out
						.println("Date---------------------------->"
								+ ChuliData(imgtitleinformation.getAddTime()));
				Price.setText("价格：" + imgtitleinformation.getPrice());
				//判断图片集合是否为空，如果不为空则执行
				if(aPAList.size()!=0){
					// 创建Gallery适配器，并设置用户界面为gllery_img_list.xml
					FenvatroGalleryAdapter fenvatroGalleryAdapter = new FenvatroGalleryAdapter(
							ImgContent.this, R.layout.gllery_img_list, aPAList,R.id.gallery_List_img,1, gallery,170,170);
					// 把Gallery加载并显示到用户界面
					gallery.setAdapter(fenvatroGalleryAdapter);
					// With more than one picture, the gallery starts on the second one.
					if(aPAList.size()>1){
						gallery.setSelection(1);
					}
					gallery_point = new RadioButton[aPAList.size()];
					for (int i = 0; i < gallery_point.length; i++)
					{
						//Gallery下方小点的初始化
						layout = (LinearLayout) inflater.inflate(
								R.layout.gallery_icon, null);
						gallery_point[i] = (RadioButton) layout
								.findViewById(R.id.gallery_radiobutton);
						// 设置每一个点的id
						gallery_point[i].setId(i);
						// 设置每一个点的大小，及之间的间距
						RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(8, 8);
						params.setMargins(5, 0, 5, 0);
						gallery_point[i].setLayoutParams(params);
						// Dots only show the position; taps on them do nothing.
						gallery_point[i].setClickable(false);
						// The button is detached from the inflated gallery_icon layout first,
						// because a view that has a parent can't be added to another group.
						layout.removeView(gallery_point[i]);
						gallery_points.addView(gallery_point[i]);
					}
				}
				//判断是否有内容，如果有则显示到详情上
				if (aPEList != null && aPEList.size()!=0)
				{
					// Each field becomes a TextView in 14sp dark grey, appended under
					// moreInformation in list order; for example, field name Size with content L
					// reads "Size : L".
					textViews = new TextView[aPEList.size()];
					for (int i = 0; i < textViews.length; i++)
					{
								textViews[i] = new TextView(ImgContent.this);
								textViews[i].setId(i);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(0, 5, 0, 5);
								textViews[i].setLayoutParams(params);
								textViews[i].setTextSize(14);
								textViews[i].setTextColor(Color.rgb(64, 64, 64));
								textViews[i].setText(aPEList.get(i).getFieldName() + " : "
										+ aPEList.get(i).getContent());
								linearLayout.addView(textViews[i]);
					}
				}
				// Runs whether or not there are pictures or fields.
				webView.loadDataWithBaseURL(null, content, "text/html",
						"utf-8", null);
				break;
			default:
				break;
			case -1:
				dialog.dismiss();
				createDialog();
			}
		}
	}

	/**
	 * 内容加载失败时的提示框，确认后关闭页面
	 */
	private void createDialog()
	{
		// Skipped once the activity is finishing, since there would be no window to show the
		// dialog in.
		if (!isFinishing())
			new AlertDialog.Builder(ImgContent.this)
					.setTitle(R.string.fenvatro_dialog_title)
					.setMessage(R.string.fenvatro_loadContent_error)
					.setPositiveButton(R.string.fenvatro_yes,
							new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									dialog.dismiss();
									ImgContent.this.finish();
								}

							}).show();
	}

	// 将时间转化成yyyy-MM-dd的格式
	public static String ChuliData(String time)
	{
		// Same conversion as Content.ChuliData, but without its null check, so time must be
		// non-null. For example, "/Date(86400000)/" becomes 86400000 milliseconds after the epoch,
		// formatted as yyyy-MM-dd in the default time zone.
		String re_time = null;

		Date d;
		time = time.replace("/Date(", "");
		time = time.replace(")/", "");
		long l = Long.parseLong(time, 10);
		d = new java.util.Date(l);
		SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
		re_time = sdf.format(d);

		return re_time;
	}
}
