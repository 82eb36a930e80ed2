/*
 * Shows an OAuth authorization page in a WebView, with a stored user value added to its URL, and
 * watches page loads for the callback URL. The first load that starts at a URL containing the
 * callback scheme is sent back to ShareActivity as authurl, and this activity closes. A missing or
 * empty url extra returns straight to ShareActivity, and downloads are handed to other apps.
 */
package com.fenvatro.WeiboShare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenvatro.e201209201601453855.R;

public class ShareWeb extends Activity {
	ProgressDialog pd; 
	LinearLayout statu;
	boolean first = true;
    /**
     * Only a value of 0 allows forwarding, so a repeated callback load does not start
     * ShareActivity twice.
     */
    private int   index  = 0;
    String uurl;
    
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.xwebview);
		WebView webview = (WebView) findViewById(R.id.webview);
		// The cache, saved passwords and form data are disabled, so no earlier login data is kept
		// or offered.
		webview.clearCache(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		
		WebSettings ws = webview.getSettings();
        ws.setSavePassword(false);
        ws.setSaveFormData(false);
        
        webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				view.loadUrl(url);
				return true;
			}
		});
        
        // A download is opened by another app through ACTION_VIEW, and this page closes.
        webview.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				ShareWeb.this.finish();
			}
		});
        webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The progress dialog is created only on the first page start. Later starts reuse
				// it, and onPageFinished dismisses it each time.
				if( pd == null){
					pd = new ProgressDialog(ShareWeb.this);
					pd.setMessage("\u6b63\u5728\u6253\u5f00\u7f51\u9875...");
					pd.show();
				}
				
				// The full callback URL, with oauth_verifier in its query, becomes ShareActivity's
				// authurl. CLEAR_TOP removes the activities above an existing ShareActivity in the
				// task.
				if (url.contains("c00000001://ShareActivity")) {				
				if( index == 0 ){
					index++;
					Intent intent = new Intent( ShareWeb.this, ShareActivity.class);
					intent.putExtra("authurl", url);
					intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					ShareWeb.this.startActivity(intent);
					pd.dismiss();
					ShareWeb.this.finish();
				}
				}
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pd.dismiss();
			}
		});
       
        String url = getIntent().getExtras().getString("url");
        if( url != null && url.length() > 0 ){
        	uurl = addQuery(url);
        	webview.loadUrl(uurl);
            
        } else {
        	Intent intent = new Intent(ShareWeb.this, ShareActivity.class);
        	startActivity(intent);
        	ShareWeb.this.finish();
        }

	}
	
	/**
	 * Appends z=<user> when a user is stored, otherwise l=<tempuser>, each URI-encoded. A URL with
	 * no query gets ? first and any other gets &, so a?x=1 with user "u 1" becomes a?x=1&z=u%201.
	 */
	private String addQuery( String url ){
		final SharedPreferences prefs = this.getSharedPreferences(C.DATA_SAVED, MODE_PRIVATE);
		
		String user = prefs.getString(C.USER, "");
		String tempuser = prefs.getString(C.TEMPUSER, "");
		
		String query = "";
		
		if( !"".equals(user)){
			query = "z=" + Uri.encode(user);
		} else {
			query = "l=" + Uri.encode(tempuser);
		}
		
		Uri uri = Uri.parse( url );
		if( uri.getQuery() == null){
			return url.concat("?"+query);
		}
		return url.concat("&"+query);
	}

	
	
}
