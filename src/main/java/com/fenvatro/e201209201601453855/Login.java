/*
 * Lets a member log in, then opens the message screen with the member's credentials. onCreate
 * fills the fields from SharedPreferences and wires three buttons to one onClick listener. The
 * login button calls Resolve, which checks the input, updates the preferences and runs Resolves on
 * a new thread. Resolves posts the form to the logon endpoint and parses the reply. On success it
 * reports through handler2 and schedules myTask. On failure it sends a Message to handler, where
 * UIHandler calls createDialog to open one of two dialogs.
 */
package com.fenvatro.e201209201601453855;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.bean.LoginResult;
import com.fenvatro.function.CustomDialog;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.function.Public;
import com.fenvatro.updateInterface.PostUrl;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Login extends Activity {
	/**
	 * Preferences file holding the keys userNameString, rememberPassword and passWordString.
	 */
	private static final String SHARED_MAIN_XML = "SHARED_MAIN_XML";
	private Button back;
	private String url;
	private String title_content;
	private TextView textView;
	private EditText passWord;
	private EditText UserName;//输入账号
	private LoginResult loginResult;
	private CheckBox password_checkBox;
	private Handler handler2 = new Handler();
	/**
	 * Set on the worker thread before the failure Message is sent, then read by
	 * createDialog(Common_faile) on the main thread.
	 */
	private String  faileMessage;
	private Button dicretMessage;
	private Button Regisbutton;
	private LinearLayout layout;
	final int Common_eorr = 1;// 提示
	final int Common_faile = 2;// 错误
	private LayoutInflater inflater;
	private CustomDialog dialog;
	private SharedPreferences mShared;
	private Button loginButton;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);// 标题栏进度条
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 软键盘弹出时平移窗口
		mShared = getSharedPreferences(SHARED_MAIN_XML, MODE_PRIVATE);
		setContentView(R.layout.login);

		back = (Button) findViewById(R.id.backbutton);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});


		// 登陆界面
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title_content = intent.getStringExtra("title");
		// 顶部显示的标题
		textView = ((TextView) findViewById(R.id.ll_top_view));
		textView.setText(title_content);
		/* ---------------------------- 初始化id ------------------------------- */
		password_checkBox = (CheckBox) findViewById(R.id.checkbox_rememberme);
		UserName = (EditText) findViewById(R.id.et_username); 
		UserName.setText(mShared.getString("userNameString", ""));
		passWord = ((EditText) findViewById(R.id.et_password));
		// The user name is always restored, with an empty default. The password and checkbox are
		// restored only when rememberPassword is true.
		if (mShared.getBoolean("rememberPassword", false)) {
			passWord.setText(mShared.getString("passWordString", ""));
			password_checkBox.setChecked(true);
		}
		/* ------------------------ Button 设置监听 ---------------------------- */
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(new onClick());
		/* ----------留言button---- */
		dicretMessage = (Button) findViewById(R.id.dicrtmessage_button);
		dicretMessage.setOnClickListener(new onClick());
		/* 注册 button */
		Regisbutton = (Button) findViewById(R.id.regisbutton);
		Regisbutton.setOnClickListener(new onClick());
	}
	/* ---------------------------- 初始化对话框 ---------------------------- */
	private void createDialog(int id) {
		AlertDialog.Builder builder;
		switch (id) {
		// Used for a missing reply or an exception. Pressing OK closes the dialog and finishes
		// Login.
		case Common_eorr:
			builder = new AlertDialog.Builder(this).setTitle(
					R.string.fenvatro_dialog_title)
					.setMessage(R.string.fenvatro_loadContent_error)
					.setPositiveButton(R.string.fenvatro_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int i) {
									dialog.dismiss();
									finish();
								}
							});
			builder.show();
			break;
		// Shows the server's reason and keeps the screen open so the user can try again.
		case Common_faile:
			builder = new AlertDialog.Builder(this).setTitle(
					R.string.Login_faile).setMessage(faileMessage)
					.setPositiveButton(R.string.fenvatro_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int i) {
									dialog.dismiss();
									
								}
							});
			builder.show();
			break;
		}
	}
	/* ---------------------- 校验输入并启动登陆线程 -------------------------- */
	@SuppressWarnings("deprecation")
	public void Resolve(String userNameString, String passWordString) {
		System.out.println("userNameString----------------------->" + userNameString);
		// The user name is checked first, so when both fields are empty only the user-name message
		// appears.
		if (userNameString == null || userNameString.equals("")) {
			Toast.makeText(this,"帐号不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (passWordString == null || passWordString.equals("")) {
				Toast.makeText(this,"密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The preferences below are written right after the thread starts, whatever the
				// login outcome, so the user name is saved even when the login fails.
				new Thread(new Resolves(userNameString,passWordString)).start();
				mShared.edit().putString("userNameString",userNameString).commit();
				if (password_checkBox.isChecked()) {
					mShared.edit().putBoolean("rememberPassword", true)
							.commit();
					mShared.edit().putString("passWordString", passWordString)
							.commit();
				} else {
					mShared.edit().putBoolean("rememberPassword", false)
							.commit();
					// With the box unchecked, the stored password is replaced by an empty string,
					// so nothing is filled in on the next launch.
					mShared.edit().putString("passWordString", "").commit();
				}
			}
		}
	}
	/* ---------------------------- 登陆解析线程 ----------------------------- */
	@SuppressWarnings("deprecation")
	public class Resolves implements Runnable {
		private String userNameString;
		private String passWordString;

		public Resolves(String userNameString, String passWordString) {
			this.userNameString = userNameString;
			this.passWordString = passWordString;
		}

		public void run() {
			Message message = new Message();
			// -1 is the default outcome. It becomes 1 only when the server replies with something
			// other than success.
			message.what = -1;
			String ssr;
			try {
				// Encoded as Registration sends them, so & or + in a password survive.
				String param="AppId="+Public.appId+"&MemName="+URLEncoder.encode(userNameString,"UTF-8")+"&Password="+URLEncoder.encode(passWordString,"UTF-8");
				String url= getResources().getString(R.string.serverurlhead)+"/appdata/Members_Logon";
				ssr = PostUrl.sendPost(url, param);				
				System.out.println("resultString------------------------->" + ssr);
				if (ssr == null) {
					handler.sendMessage(message);
				} else {
					loginResult = JsonPrise.LoginResultPrise(ssr);
					// Success is matched without regard to case, so "true" and "True" both pass.
					// The failure codes below are compared exactly.
					if(loginResult.getMSG().toLowerCase().equals("true")){
						handler2.post(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),"登陆成功", Toast.LENGTH_SHORT).show();
							}
						});
						Public.username_=userNameString;//保存用户名
						Public.password_=passWordString;//保存密码
						// The toast posted just above runs first. myTask follows 500 ms later on
						// the main thread.
						handler2.postDelayed(new myTask(userNameString,passWordString),500);												
					}else{
						// "Error_MemName" maps to the unknown-user text and exactly "False" maps
						// to the wrong-password text. Any other reply is shown as it is.
						if(loginResult.getMSG().equals("Error_MemName")){
							faileMessage = "用户名不存在";
						}else if(loginResult.getMSG().equals("False")){
							faileMessage = "密码不正确";
						}else{
							faileMessage = loginResult.getMSG();
						}
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("解析报错");
				// Any exception, including one from parsing, ends in the -1 dialog, which closes
				// the screen.
				handler.sendMessage(message);
			}
		}
	}
	/**
	 * Opens LeavaMeassage with a fixed title and the credentials, then finishes Login so that back
	 * does not return here.
	 */
	class myTask implements Runnable {
		private String userNameString;
		private String passWordString;
		public myTask(String userNameString,String passWordString) {
			this.userNameString = userNameString;
			this.passWordString = passWordString;		
		}
		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setClass(Login.this, LeavaMeassage.class);
			intent.putExtra("title", "留言");
			intent.putExtra("userNameString", userNameString);
			intent.putExtra("passWordString", passWordString);
			Login.this.startActivity(intent);
			finish();
		}
	}
	/*----------------------- 处理数据 ------------------------ */
	public static String ChuliData(String str) {
		String res = str.replace("/Date(", "");
		res = res.replace(")/", "");
		Long j = Long.parseLong(res, 10);
		Date ddate = new Date(j);
		return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(ddate);
	}
	
	/* ------ 跳转到下一页面 ------ */
	private class onClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.login_button://登录
				// 获取输入的内容
				String userName = UserName.getText().toString().trim();
				String passWordInput = passWord.getText().toString();
				Resolve(userName,passWordInput);
				break;
			case R.id.dicrtmessage_button://快速留言
				intent.setClass(getApplicationContext(),
						QuickLeaveMeassage.class);
				startActivity(intent);
				// Login is finished after the other screen starts, so back does not return to it.
				finish();
				break;
			case R.id.regisbutton://注册
				intent.setClass(getApplicationContext(), Registration.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	}
	/* ------- 弹出相关Dialog ---------- */
	private final class UIHandler extends Handler {
		/**
		 * -1 opens the load-error dialog and 1 opens the login-failure dialog. Other values are
		 * ignored.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				createDialog(Common_eorr);
				break;
			case 1:
				createDialog(Common_faile);
				break;
			}
		}
	}
	/**
	 * Initialised when the activity is constructed, on the main thread, so it exists before any
	 * Resolves thread sends to it.
	 */
	private Handler handler = new UIHandler();
}
