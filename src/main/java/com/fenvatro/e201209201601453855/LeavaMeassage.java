/*
 * Feedback form for a logged-in member. The launching intent supplies the page title and the
 * member's name and password, and the user types a title and a message. message_submit checks the
 * inputs, then submitContent posts them on a worker thread and sends the outcome back through
 * handler. The result is shown in a toast, and on success the page closes a second later.
 */
package com.fenvatro.e201209201601453855;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.bean.LoginResult;
import com.fenvatro.function.JsonPrise;
import com.fenvatro.function.Public;
import com.fenvatro.updateInterface.PostUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LeavaMeassage extends Activity
{
	private Button back;
	private TextView textView;
	private String title;
	private EditText et_title;								//标题
	private EditText et_content;						//内容
	private String username;
	private String password;
	private LoginResult loginResult = new LoginResult();
	/**
	 * Created on the main thread during field setup, so the runnables the worker posts run where
	 * toasts and finish are allowed.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.leavemessage);
		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		username = intent.getStringExtra("userNameString");
		password = intent.getStringExtra("passWordString");
		textView = (TextView) findViewById(R.id.ll_top_view);
		textView.setText(title);
		back = (Button) findViewById(R.id.backbutton);
		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		et_title = (EditText)findViewById(R.id.leave_message_title);
		et_content = (EditText)findViewById(R.id.leave_message_content);
	}
	/**
	 * 提交信息
	 * @param view
	 */
	public void message_submit(View view){
		// Checks run in order and stop at the first failure: an empty title, a title of one to
		// four characters ("abcd" is refused, "abcde" passes), then empty content; only after all
		// three pass does the post start.
		if(et_title.getText().toString()==null||et_title.getText().toString().equals("")){
			Toast.makeText(LeavaMeassage.this, "标题不能为空", Toast.LENGTH_SHORT).show();
		}else if(et_title.getText().toString().length()<5 && et_title.getText().toString().length()>0){
			Toast.makeText(LeavaMeassage.this, "请在标题中输入至少5个以上字符", Toast.LENGTH_SHORT).show();
		}else if(et_content.getText().toString()==null||et_content.getText().toString().equals("")){
			Toast.makeText(LeavaMeassage.this, "留言内容不能为空", Toast.LENGTH_SHORT).show();
		}else{
			submitContent(Public.appId,username,password,et_title.getText().toString(),et_content.getText().toString());	
		}
	}
	
	/**
	 * 向服务器提交留言内容，成功后稍后关闭页面
	 */
	private void submitContent(final String appId,final String memberName,final String memberPassword,final String titleText,final String contentText)
	{
		// The network call runs off the main thread, since Android forbids network I/O there;
		// results come back through handler.
		new Thread(new Runnable(){
			public void run() {
		String url = getResources().getString(R.string.serverurlhead) + "/Appdata/Feedback_Add";
		try
		{
			// Each value is URL-encoded as UTF-8, so characters such as & or = in the text can't
			// split the form body.
			String param = "AppId="+encodeParam(appId)+"&MemName="+encodeParam(memberName)+"&Password="+encodeParam(memberPassword)+"&Title="+encodeParam(titleText)+"&Content="+encodeParam(contentText);
			// The log line writes *** in place of the password.
			System.out.println("留言部分的param--------------->" + "AppId="+appId+"&MemName="+memberName+"&Password=***&Title="+titleText+"&Content="+contentText);
			String result = PostUrl.sendPost(url,param);
			System.out.println("返回字符串result----------------------->"+result);
			loginResult = JsonPrise.LoginResultPrise(result);
			// The reply counts as success only when MSG equals "true", ignoring case; a null MSG
			// throws here and, through the catch, also ends in the failure toast.
			if(loginResult.getMSG().toLowerCase().equals("true")){
				handler.post(new Runnable(){
					public void run() {
						Toast.makeText(getApplicationContext(), "留言成功", Toast.LENGTH_SHORT).show();
					}
				});
				// r finishes the activity one second later, leaving time for the success toast to
				// appear.
				handler.postDelayed(r, 1000);
			}else{
				handler.post(failed);
			}
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("提交留言----------------->post出错");
			handler.post(failed);
		}
	}   }).start(); }

	private static String encodeParam(String value) throws UnsupportedEncodingException
	{
		// String.valueOf turns a null argument into the text "null" before encoding; for example,
		// "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	Runnable r = new Runnable()
	{
	
	    public void run()
	    {

	       finish();
	    }

	};
	// 留言未能提交时的提示
	Runnable failed = new Runnable()
	{

	    public void run()
	    {
	       Toast.makeText(getApplicationContext(), "留言失败", Toast.LENGTH_SHORT).show();
	    }

	};
}
