/*
 * Contact screen whose three buttons share one click handler. One opens the dialler with the
 * service number, one opens a mail composer addressed to the service mail, and any other id, which
 * here is the back button, closes the screen.
 */
package com.fenvatro.e201209201601453855;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The contact screen: call the service number or write to the service mail.
 */
public class Service extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service);
		findViewById(R.id.backbutton).setOnClickListener(this);
		findViewById(R.id.contact_service).setOnClickListener(this);
		findViewById(R.id.send_email).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_service:
			// ACTION_DIAL only fills in the number; the user still places the call, so no call
			// permission is needed.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ getString(R.string.Contact_service_number))));
			break;
		case R.id.send_email:
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
					+ getString(R.string.Contact_service_mail))));
			break;
		default:
			finish();
			break;
		}
	}
}
