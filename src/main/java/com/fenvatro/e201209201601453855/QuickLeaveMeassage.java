/*
 * Lets a user send a feedback message without logging in. onCreate picks a layout by screen size
 * and wires the submit button, which reads five fields and passes them to QuickLeave_submit. That
 * method checks the name and QQ fields on the main thread, then posts the form from a worker
 * thread. The worker reports back only through handler: either a success toast followed by closing
 * the screen after 1000 ms through r, or the failed toast.
 */
package com.fenvatro.e201209201601453855;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatro.bean.LoginResult;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.function.Public;
import com.fenvatro.updateInterface.PostUrl;

import java.net.URLEncoder;

public class QuickLeaveMeassage extends Activity {
	private EditText et_Name;
	private EditText et_QQ;
	private EditText et_Tel;
	private EditText et_Title;
	private EditText et_Content;
	private Button bt_submit;
	private Button back;
	private int sex_selector_text;
	/**
	 * Holds "width*height" in pixels, for example "480*800".
	 */
	private String dm_info;// 手机分辨率

	/**
	 * This is created on the main thread, so the Runnables the worker posts to it run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Closes the screen; it is posted with a delay so the success toast is seen first.
	 */
	Runnable r = new Runnable() {

		public void run() {
			QuickLeaveMeassage.this.finish();
		}
	};
	// 留言未能提交时的提示
	Runnable failed = new Runnable() {

		public void run() {
			Toast.makeText(getApplicationContext(), "留言失败",
					Toast.LENGTH_SHORT).show();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕适配
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dm_info = dm.widthPixels + "*" + dm.heightPixels;
		// 调试模式-----------------
				if (Public.Debug_State) {
					Log.v(Public.Debug_Tag, "dm_info--------------------->" + dm_info);
				}
		// ////////////////////////
		if (dm_info.endsWith("240*320")) {
			// 240*320的小屏幕手机加载专用布局
			setContentView(R.layout.quickleavemessage_s);
		} else {
			setContentView(R.layout.quickleavemessage);
		}

		// 获取控件////////////////////
		et_Name = (EditText) this.findViewById(R.id.Quick_message_name);
		et_QQ = (EditText) this.findViewById(R.id.Quick_message_QQ);
		et_Tel = (EditText) this.findViewById(R.id.Quick_message_Tel);
		et_Title = (EditText) this.findViewById(R.id.Quick_message_title);
		et_Content = (EditText) this.findViewById(R.id.Quick_message_content);
		bt_submit = (Button) this.findViewById(R.id.login_submit);
		back = (Button) this.findViewById(R.id.backbutton);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QuickLeaveMeassage.this.finish();
			}
		});

		// /////////////////////////////////
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the name is trimmed, so a name of only spaces counts as empty; the other
				// fields are sent exactly as typed.
				final String name = et_Name.getText().toString().trim();
				String qq = et_QQ.getText().toString();
				String tel = et_Tel.getText().toString();
				String title = et_Title.getText().toString();
				String content = et_Content.getText().toString();
				QuickLeave_submit(name, qq, tel, title, content);

			}
		});

	}

	protected void QuickLeave_submit(final String name, final String qQ,
			final String tel, final String title, final String content) {
		// The name is checked first, then QQ; the first check that fails shows a toast and nothing
		// is sent. Tel, title and content may be empty.
		if (name == null || name.equals("")) {
			Toast.makeText(getApplicationContext(), "姓名不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			if (qQ == null || qQ.equals("")) {
				Toast.makeText(getApplicationContext(), "QQ不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Toasts are posted to the main thread through handler.
						String url = getResources().getString(R.string.serverurlhead)
								+ "/Appdata/Feedback_Add";// 提交留言
						try {
							// The request body is form-style key=value pairs joined by "&"; the
							// typed values are URL-encoded so that & or + in them survive.
							String params = "AppId=" + Public.appId;
							params = params + "&UserName=" + URLEncoder.encode(name, "UTF-8");
							params = params + "&UserQQ=" + URLEncoder.encode(qQ, "UTF-8");
							params = params + "&UserTel=" + URLEncoder.encode(tel, "UTF-8");
							params = params + "&Title=" + URLEncoder.encode(title, "UTF-8");
							params = params + "&Content=" + URLEncoder.encode(content, "UTF-8");
							// The request runs on this worker thread so the UI thread is not held
							// up while waiting for the server.
							String result = PostUrl.sendPost(url, params);
							System.out.println("返回字符串result----------------------->"
									+ result);
							LoginResult loginResult = JsonPrise.LoginResultPrise(result);
							// 获取到MSG
							String MSG = loginResult.getMSG().toLowerCase();
							if (MSG.equals("true")) {
								handler.post(new Runnable() {
									public void run() {
										Toast.makeText(
												getApplicationContext(),
												"留言成功", Toast.LENGTH_SHORT).show();
									}
								});
								// Closing waits 1000 ms so the success toast appears before the
								// screen goes away.
								handler.postDelayed(r, 1000);

							} else {
								handler.post(failed);
							}
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("提交留言----------------->post出错");
							handler.post(failed);
						}
					}
				}).start();
			}
		}

	}

}
