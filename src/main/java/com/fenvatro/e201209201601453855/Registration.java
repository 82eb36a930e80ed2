/*
 * Registration screen: it collects an account name, the password twice, a nickname and a sex
 * checkbox, checks them on the main thread, then posts a form to the server's Members_Add endpoint
 * from a worker thread. Results return to the main thread through the shared handler, which shows
 * toasts. On success it also schedules myTask, which opens LeavaMeassage with the new credentials
 * 500 ms later. sex_selector_text is the one field the click handler writes and the worker reads,
 * and it is set before the thread starts.
 */
package com.fenvatro.e201209201601453855;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.fenvatro.bean.LoginResult;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.function.Public;
import com.fenvatro.updateInterface.PostUrl;

public class Registration extends Activity {

	// 注册界面的用户名输入框
	private EditText et_userName;
	// 注册界面的登录密码输入框
	private EditText et_passWord;
	// 注册界面 再次输入密码 输入框
	private EditText et_passWord_again;
	// 申请一个用户昵称
	private EditText et_nickname;
	// 性别选择
	private CheckBox sp_sex_selector;
	// 如果是选择了，让性别为0，如果是默认，让性别为1
	private int sex_selector_text;
	// 返回按钮
	private Button back;
	// 提交按钮
	private Button bt_submit;
	// 延迟处理
	private Handler handler = new Handler();

	/**
	 * The handler field is created while the activity is constructed on the main thread. Runnables
	 * posted to it from the worker therefore run on the main thread, where the toasts and
	 * startActivity calls happen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		// 初始化注册界面的输入文本输入框控件
		et_userName = (EditText) findViewById(R.id.quick_message_user);
		et_passWord = (EditText) findViewById(R.id.quick_message_password1);
		et_passWord_again = (EditText) findViewById(R.id.quick_message_password2);
		et_nickname = (EditText) findViewById(R.id.quick_message_nickname);
		back = (Button) findViewById(R.id.backbutton);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sp_sex_selector = (CheckBox) findViewById(R.id.sex_selection);
		// This reads only the checkbox's initial state. The submit handler reads it again, so this
		// value is what the field holds only until the first submit.
		if (sp_sex_selector.isChecked()) {
			sex_selector_text = 0;
		} else {
			sex_selector_text = 1;
		}
		// 初始化注册界面的提交按钮
		bt_submit = (Button) findViewById(R.id.quick_submit);
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the account name is trimmed. The passwords and the nickname are sent
				// exactly as typed, so trailing spaces count in the comparison and in the request.
				String userName = et_userName.getText().toString().trim();
				String passWord = et_passWord.getText().toString();
				String passWord_again = et_passWord_again.getText().toString();

				String nickname = et_nickname.getText().toString();

				// 提交时按当前的选择确定性别
				sex_selector_text = sp_sex_selector.isChecked() ? 0 : 1;
				// 按键后完成的工作
				Quick_submit(userName, passWord, passWord_again, nickname);

			}
		});

	}

	/**
	 * The checks run in a fixed order and stop at the first failure: empty account, empty
	 * password, then a confirmation that is empty or different. The nickname is not checked and
	 * may be sent empty. Only when every check passes does a worker thread post the form.
	 */
	protected void Quick_submit(String userName, String passWord,
			String passWord_again, String nickname) {
		if (userName == null || userName.equals("")) {
			// 输入用户名错误
			Toast.makeText(getApplicationContext(), "帐号不能为空",
					Toast.LENGTH_LONG).show();
		} else {
			if (passWord == null || passWord.equals("")) {
				// 输入密码错误
				Toast.makeText(getApplicationContext(), "密码不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				if (passWord_again == null || passWord_again.equals("")
						|| !passWord_again.equals(passWord)) {
					// 两次输入密码不同
					Toast.makeText(getApplicationContext(), "两次输入密码不同",
							Toast.LENGTH_SHORT).show();

				} else {
					// 提交完成的工作，我们要和服务器交互数据
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The toasts are posted to the main thread, so this worker thread
							// ends when the request is done.
							String string = getResources().getString(
									R.string.serverurlhead)
									+ "/Appdata/Members_Add";
							// Free-text fields are URL-encoded as UTF-8 so that '&' or '=' inside
							// them cannot split the form. For example, the name "a b&c" is sent as
							// "a+b%26c".
							String data = "MemName=" + encodeParam(userName);
							data += "&Password=" + encodeParam(passWord);
							// This is the value the submit handler set before starting the thread;
							// Thread.start makes that write visible here.
							data += "&Sex=" + sex_selector_text;
							data += "&Question=";
							data += "&GroupId=";
							data += "&Company=";
							data += "&Address=";
							data += "&ZipCode=";
							data += "&Fax=";
							data += "&Telephone=";
							data += "&Mobile=";
							data += "&Email=";
							data += "&HomePage=";
							data += "&RealName=" + encodeParam(nickname);
							data += "&AppId=" + Public.appId;
							data += "&ImgUrl=";
							try {
								String result = PostUrl.sendPost(string, data);
								System.out.println("result-------------------------->"
										+ result);
								LoginResult loginResult = JsonPrise
										.LoginResultPrise(result);
								System.out
										.println("loginResult.getMSG().------------------->"
												+ loginResult.getMSG());
								// Success is MSG equal to "true" in any letter case, but
								// "Error_MemName" must match exactly. Any other value falls to the
								// busy message, and a null MSG throws into the catch below.
								if (loginResult.getMSG().toLowerCase()
										.equals("true")) {
									// 成功
									postToast("注册成功");
									// The new credentials are stored in the shared Public fields
									// before the delayed switch to LeavaMeassage.
									Public.username_ = userName;
									Public.password_ = passWord;
									// myTask runs on the main thread 500 ms later; it opens
									// LeavaMeassage and finishes this screen.
									handler.postDelayed(new myTask(userName,
											passWord), 500);
								} else if (loginResult.getMSG().equals(
										"Error_MemName")) {
									// 帐号已经存在
									postToast("会员帐号已经存在请更换");
								} else {
									// 服务器忙
									postToast("服务器忙，请稍后再试");
								}
							} catch (Exception e) {
								// Network and parse failures, and an empty reply, are reported as
								// the server being busy.
								e.printStackTrace();
								postToast("服务器忙，请稍后再试");
							}
						}
					}).start();

				}
			}

		}
	}

	/**
	 * Every Java platform must support UTF-8, so the checked exception cannot occur in practice
	 * and is rethrown unchecked instead of being declared.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 从工作线程经handler在主线程显示提示
	private void postToast(final String text) {
		// Toasts are made on the main thread by posting to handler, so the worker thread can call
		// this directly.
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 延迟接口
	class myTask implements Runnable {

		/**
		 * These hold the credentials captured at successful registration, which are forwarded as
		 * intent extras.
		 */
		private String userNameString;
		private String passWordString;

		public myTask(String userNameString, String passWordString) {
			this.userNameString = userNameString;
			this.passWordString = passWordString;
		}

		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setClass(Registration.this, LeavaMeassage.class);
			intent.putExtra("title", "留言");
			intent.putExtra("userNameString", userNameString);
			intent.putExtra("passWordString", passWordString);
			startActivity(intent);
			// Finishing removes the registration screen from the back stack, so Back from
			// LeavaMeassage does not return to it.
			Registration.this.finish();
		}

	}

}
