package com.fenvatro.updateInterface;

import com.fenvatro.function.HttpURLConnectionGetUnit;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Form POST to the app's backend.
 */
public class PostUrl {
	/**
	 * Posts param (key=value pairs joined by "&") as a form and returns the body as UTF-8 text, or
	 * null when the server answers other than 200.
	 */
	public static String sendPost(String url, String param) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(param.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				return null;
			}
			return HttpURLConnectionGetUnit.read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
