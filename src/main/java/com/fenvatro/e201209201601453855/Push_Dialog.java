/*
 * Shows the text of a push notification, taken from the "content" extra, in a window without a
 * title. It has two buttons: one opens Welcome and closes this screen, and the other only closes
 * it.
 */
package com.fenvatro.e201209201601453855;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Push_Dialog extends Activity {

	Activity activity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_notification);
		Intent intent=getIntent();
		String content=intent.getStringExtra("content");
		
		TextView text=(TextView) findViewById(R.id.text123);
		text.setText(content);


		// 跳转到详情
		((Button) findViewById(R.id.btp1))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(Push_Dialog.this, Welcome.class);
						// With CLEAR_TOP, if Welcome is already in the task, the activities above
						// it are closed instead of a new copy being stacked on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

					}
				});
		// 取消
		((Button) findViewById(R.id.btp2))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

	};
}
