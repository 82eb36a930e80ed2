/*
 * Shows one article fetched from the server, using the URL passed in the launching intent.
 * onCreate reads the intent extras, sets up the WebView, shows a waiting dialog and starts a
 * worker thread. The thread downloads and parses the JSON, stores the result in
 * contenttitleinformation and content, and then sends a message. UIHandler, on the main thread,
 * then either fills in the click count, date and HTML body, or shows an error dialog that closes
 * the page. The back key finishes the page, except when AdBottom is set: then it takes two presses
 * within two seconds to leave the app.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.bean.ContentTitleInformation;
import com.fenvatro.function.CustomDialog;
import com.fenvatro.function.CustomDialog.AlertType;
import com.fenvatro.function.FenvatroActivity;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.JsonPrise;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图文新闻模块及文章模块信息内容类
 */
public class Content extends FenvatroActivity {
	private String title_content;
	private int topviewID;					//顶佩ID
	/**
	 * When true, the back button is hidden, no ad view is added, and the back key uses the
	 * press-twice-to-exit path in onKeyDown.
	 */
	private Boolean AdBottom;				//是否选择底佩广告
	private TextView textView;
	private String url;						//获得内容详细信息接口
	private ContentTitleInformation contenttitleinformation = new ContentTitleInformation();
	/**
	 * Created during field initialization on the main thread, so its messages are handled on the
	 * main looper, where views may be touched.
	 */
	private Handler handler = new UIHandler();
	private WebView webView;
	private String content;
	private Button back;
	private TextView Click;
	private TextView Time;
	private CustomDialog dialog;
	/**
	 * isExit marks that back was pressed once in the last two seconds; hasTask stops a second
	 * reset task from being scheduled while one is pending.
	 */
	private Boolean isExit = false;
	private Boolean hasTask = false;
	Timer tExit = new Timer();
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	
		// requestFeature has to run before setContentView, or the window rejects it.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setContentView(R.layout.web);
		Intent intent = this.getIntent(); 
		url = intent.getStringExtra("url");
		title_content = intent.getStringExtra("title");
		// These two reads need the intent to carry extras, since getExtras() returns null when
		// there are none.
		topviewID = intent.getExtras().getInt("topviewID");
		AdBottom = intent.getExtras().getBoolean("AdBottom");
       
		textView = (TextView)findViewById(R.id.ll_top_view);
		textView.setText(title_content);
		back = (Button)findViewById(R.id.backbutton);
		if(AdBottom){
			back.setVisibility(View.INVISIBLE);
		}
		else{
			LinearLayout bottom = (LinearLayout)findViewById(R.id.ll_bottom);
			this.addAdView(this,bottom,getResources().getColor(R.color.adcolor));
		}
       back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
       Click = (TextView)findViewById(R.id.text_Click);
       Time = (TextView)findViewById(R.id.text_Time);
       System.out.println("获取网址："+url);
       webView = (WebView)findViewById(R.id.webview);
       webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);   
       
       webView.getSettings().setJavaScriptEnabled(true);          
       webView.getSettings().setSupportZoom(true);          
       webView.getSettings().setBuiltInZoomControls(true); 

       
       webView.getSettings().setDefaultTextEncodingName("utf-8");						//解决中文乱码

		//设置允许JS弹窗
       webView.getSettings().setSupportMultipleWindows(true);
       webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      
//     字体设置
       webView.getSettings().setDefaultFontSize(14);
//     缓存模式设置
  		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      webView.setBackgroundColor(Color.TRANSPARENT);
		// Shown before the worker starts, and dismissed by UIHandler on either outcome or by the
		// back key.
		dialog = new CustomDialog(this,R.style.moreDialog,AlertType.DIALOG_WAITING);
		dialog.show();
		dialog.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					dialog.dismiss();
					Thread.interrupted();
				}
				// Returning false lets the dialog still apply its own handling of the key after
				// the dismiss.
				return false;
			}
		});
       new Thread(){
        public void run(){
        		Message message = new Message();
        			try {	
						// Preset to -1 so that an empty body and any exception both reach the
						// error branch; only non-empty content switches it to 1.
						message.what = -1; 
						String str = HttpURLConnectionGetUnit.httpget(url); 	
						System.out.println("服务器返回的资讯串----------------------->"+str);
						contenttitleinformation = JsonPrise.CTISingleprise(str);
						content = contenttitleinformation.getContent();
					// Null or empty content counts as a failed load, even when the request and
					// parsing succeeded.
					if (content==null||content.equals("")) {
					
						handler.sendMessage(message);
					} else {
						message.what = 1;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					message.what = -1; 
					handler.sendMessage(message);
				}
 
		}}.start();
       
	}
	private final class UIHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Case order doesn't matter here: a message with what -1 still reaches its own label,
			// though default sits above it.
			switch (msg.what)
			{
			
			case 1:
				dialog.dismiss();
				Click.setText("浏览："+contenttitleinformation.getClick());
				System.out.println("Date---------------------------->"+ChuliData(contenttitleinformation.getAddTime()));
				Time.setText("时间："+ChuliData(contenttitleinformation.getAddTime()));
				// With a null base URL, relative links in the HTML have no page to resolve
				// against; the text is decoded as UTF-8.
				webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
				break;
				default:
					break;
			
			case -1:
			dialog.dismiss();
			createDialog();
			break;
			}
				
			
		}	  
	}
	   /**
		 * 内容加载失败时的提示框，确认后关闭页面
		 */
		private void createDialog()
		{
			// Skipped once the activity is finishing, because the dialog would have no live window
			// to attach to.
			if (!isFinishing())
			{
				new AlertDialog.Builder(Content.this)
						.setTitle(R.string.fenvatro_dialog_title)
						.setMessage(R.string.fenvatro_loadContent_error)
						.setPositiveButton(R.string.fenvatro_yes,
								new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(
											DialogInterface dialog, int which)
									{
										dialog.dismiss();
										Content.this.finish();
									}

								}).show();
			}
		}
		//将时间转化成yyyy-MM-dd的格式
		   public static String ChuliData(String time) {  
		        String re_time = null;  
		        // Returns null for null input without parsing.
		        if(time==null){
		        	return re_time;
		        }
		        else{
		        Date d ;  
		        // Strips the "/Date(" and ")/" wrapper; for example, "/Date(86400000)/" becomes
		        // "86400000", which is read as milliseconds since the epoch and formatted in the
		        // default time zone. Any other leftover character, such as a zone offset, makes
		        // parseLong throw NumberFormatException, which isn't caught here.
		        time = time.replace("/Date(", "");
		        time = time.replace(")/", "");   
		        long l = Long.parseLong(time,10);  
		        d = new java.util.Date(l);  
		        SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");  
		        re_time = sdf.format(d);  
		        return re_time;  
		        }  
	   } 
		   
		   @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if(AdBottom){
					// The first press only arms the exit and shows a toast; a second press before
					// the timer task clears isExit sends the user to the home screen and ends the
					// process.
					if (!isExit) {
						isExit = true;
						Toast.makeText(this, "再按一次后退键退出应用程序",
								Toast.LENGTH_SHORT).show();
						if (!hasTask) {
							hasTask = true;
							tExit.schedule(new TimerTask() {
								@Override
								public void run() {
									isExit = false; // 取消退出
									hasTask = false;
								}
							}, 2000);
						}
					} else {
						Intent startMain = new Intent(Intent.ACTION_MAIN);
						startMain.addCategory(Intent.CATEGORY_HOME);
						startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(startMain);
						System.exit(0);
					}
		  
				}
					else{
						finish();
					}
					
				}

				if (keyCode == KeyEvent.KEYCODE_MENU) {
					openOptionsMenu();
				}

				// Back and menu are always reported as consumed, even on the first back press;
				// other keys get the default handling.
				return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
						|| super.onKeyDown(keyCode, event);
			}

			@Override
			protected void onDestroy() {
				super.onDestroy();
				// Cancelling the timer drops any pending reset task and stops its thread once the
				// page is gone.
				tExit.cancel();
			}
}
