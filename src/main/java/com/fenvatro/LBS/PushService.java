/*
 * Requests the app's push message from Push_GetModel on a new thread. When the trimmed body is
 * non-empty, it starts Push_Dialog with that body as the content extra.
 */
package com.fenvatro.LBS;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvatro.e201209201601453855.Push_Dialog;
import com.fenvatro.e201209201601453855.R;
import com.fenvatro.function.HttpURLConnectionGetUnit;
import com.fenvatro.function.Public;

/**
 * Fetches the app's push message from the backend and, when there is one, shows it in
 * Push_Dialog.
 */
public class PushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = getResources().getString(R.string.serverurlhead)
				+ "/appdata/Push_GetModel?AppId=" + Public.appId;
		// The HTTP call runs off the main thread, which Android requires for network access.
		new Thread() {
			public void run() {
				try {
					String content = HttpURLConnectionGetUnit.httpget(url);
					if (content != null && !content.trim().equals("")) {
						Intent dialog = new Intent(PushService.this, Push_Dialog.class);
						dialog.putExtra("content", content.trim());
						// A service has no task of its own, so this flag is needed to start an
						// activity.
						dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(dialog);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stops only if this is the latest start, so a later pending request keeps the
				// service alive.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}
}
