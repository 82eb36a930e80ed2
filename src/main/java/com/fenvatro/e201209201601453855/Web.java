/*
 * In-app browser: it loads the URL from the intent's url extra into a WebView and shows the title
 * extra in the header. The WebViewClient keeps every navigation inside the view except tel: links,
 * which open the dialer. Downloads are handed to whatever app handles the link. The
 * WebChromeClient drives a progress bar that is shown when a load starts and hidden when progress
 * reaches its maximum. Back steps through WebView history before closing the screen, and the
 * screen is held in portrait.
 */
package com.fenvatro.e201209201601453855;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatro.function.FenvatroActivity;
import com.fenvatro.function.Public;

public class Web extends FenvatroActivity {
    private WebView webView;
    String url;
    private ProgressBar progressBar;
    WebChromeClient wcc = new WebChromeClient() {
        public void onProgressChanged(final WebView view, final int newProgress) {// 进度
            progressBar.setProgress(newProgress);// newProgress>=progressBar.getMax()时，自动隐藏progressBar
            // Resetting to 0 after hiding means the next load starts its bar from empty.
            if (newProgress == progressBar.getMax()) {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }
    };
    private Button back;

    private TextView textView;

    /**
     * 增加延迟方法 *
     */
    private Handler handler = new Handler();
    WebViewClient wvc = new WebViewClient() {
        private boolean pageLoaded = false;// 页面加载标识

        // Returning true tells the WebView that this method handled the link. Ordinary links are
        // loaded here through loadUrl, and tel: links never reach the WebView at all.
        public boolean shouldOverrideUrlLoading(final WebView view,
                final String url) {// 截取url 判断是否为电话链接
            if (url.startsWith("tel:")) {
                // 拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                Web.this.startActivity(intent);
            } else {
                view.loadUrl(url);
                // WebView加载页面优先调用此方法 所以进度条在这里显示
                progressBar.setVisibility(View.VISIBLE);
            }
            return true;
        }

        public void onReceivedError(final WebView view, final int errorCode,
                final String description, final String failingUrl) {
            // 加载出错的时候回调，不做处理
        }

        public void onPageStarted(final WebView view, final String url,
                final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // 页面加载完后调用此方法
        public void onPageFinished(final WebView view, final String url) {
            if (pageLoaded) {
            }
            super.onPageFinished(view, url);
        }
    };

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // port
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            // hard keyboard is visible
        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            // hard keyboard is hidden
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces portrait each time the screen resumes; the check skips the request when portrait
        // is already set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this comes
        // before the layout is set.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent intent = this.getIntent();
        url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        if (Public.Debug_State) {
            Log.v(Public.Debug_Tag, "传进来的url为" + url);
            Log.v(Public.Debug_Tag, "传进来的title为" + title);
        }
        setContentView(R.layout.web_zd);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        back = (Button) findViewById(R.id.backbutton);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textView = (TextView) findViewById(R.id.ll_top_view);
        textView.setText(title);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(wcc);
        webView.setWebViewClient(wvc);
        // The WebView does not perform downloads itself; the link is passed to another app through
        // an ACTION_VIEW intent.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(final String url, final String userAgent,
                    final String contentDisposition, final String mimetype,
                    final long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.loadUrl(url);
        // The bar is shown here for the first load; later loads show it in
        // shouldOverrideUrlLoading.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returns true for every key, so no key falls through to the default handling. Back goes
        // back in page history while there is any, then closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_MENU)) {
            this.openOptionsMenu();
        }
        return true;
    }

    /**
     * A click listener that closes the screen, the same as the inline back-button handler.
     */
    public class backbutton implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Web.this.finish();

        }
    }

}
