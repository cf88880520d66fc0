/*
 * Opens a web address, passed as the "url" extra by start, in a WebView. initView finds the view,
 * and initData configures its settings, loads the address and installs a client that logs each
 * navigation while letting the WebView load it.
 */
package com.calvolio.corelib.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvolio.corelib.R;
import com.calvolio.corelib.base.BaseActivity;

import app.util.LogUtils;

/**
 * 声明辅助Webivew
 */
public class MyWebviewActivity extends BaseActivity {

    /**
     * Assigned in initView and used in initData, which relies on initView having run first.
     */
    public WebView webView;

    /**
     * 启动加载url地址的webView
     *
     * @param context 当前上下文
     * @param url     地址
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, MyWebviewActivity.class);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_webview;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.protocol_wv);
    }

    @Override
    public void initData(Bundle intentBundle) {
        String url = getIntent().getStringExtra("url");

        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // LOAD_NO_CACHE fetches pages from the network instead of the cache; flush writes cookies
        // held in memory to storage.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieManager.getInstance().flush();

        // setMixedContentMode exists from API 21 onward, so the check skips it on older devices;
        // NEVER_ALLOW stops an https page from loading http resources.
        if (Build.VERSION.SDK_INT >= 21)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.loadUrl(url);
        // Returning false lets this WebView load the link itself rather than handing it to another
        // app; each address is logged under the tag "hdl".
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logWithTag("hdl", "url=" + url);
                return false;
            }
        });
    }

    /**
     * The View parameter fits the signature of a click handler; the method just closes the
     * activity.
     */
    public void onBack(View view) {
        finish();
    }
}
