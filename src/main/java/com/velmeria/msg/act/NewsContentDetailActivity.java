/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript enabled, and exposes
 * this activity to page scripts under the name "jsi". Tapping the reload layout reloads the page.
 * The methods a page can call only write to the log.
 */
package com.velmeria.msg.act;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.velmeria.msg.all.R;

public class NewsContentDetailActivity extends Activity {

    WebView mWebView;
    LinearLayout reloadLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newsdetail);

        mWebView = findViewById(R.id.news_detail);
        reloadLayout=findViewById(R.id.re);
        // The page reloads on finger lift; returning true consumes every event, so this layout
        // receives the whole gesture.
        reloadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    mWebView.reload();
                return true;
            }
        });

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Scripts may open windows, and a default WebChromeClient handles them.
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setSupportMultipleWindows(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Pages can call only methods marked @JavascriptInterface, so error() is not reachable
        // from script.
        mWebView.addJavascriptInterface(this, "jsi");
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @JavascriptInterface
    public void onPageContentLoad() {
        Log.d("jjjjj", "---------------");
    }

    @JavascriptInterface
    public void _getHtmlContent(String html) {
        Log.d("jjj", html);
    }

    public void error(String err) {
        Log.d("jjjsss", err);
    }
}
