/*
 * Takes a url and title from the intent, or from saved state after re-creation, and shows the page
 * in the SDK's WebView under a TitleView. A cancelable loading dialog is shown until the first
 * page finishes or fails. Links open inside the same view, and Back walks the page history before
 * closing.
 */
package com.talvavia.gamecenter.module.mask.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.module.view.TitleView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows a mask article's or focus item's page, titled with its title.
 */
public class MaskDetailActivity extends BaseActivity {
    /**
     * Each key is used both as an intent extra and as a saved-state key.
     */
    private static final String EXTRA_URL = "mask_detail_url";
    private static final String EXTRA_TITLE = "mask_detail_title";

    private TitleView titleView;
    private WebView webView;

    private String url;
    private String title;

    public static void go(Context context, String url, String title) {
        Intent intent = new Intent(context, MaskDetailActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation the saved values are read, so url and title survive even if the intent
        // was not kept.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(EXTRA_URL);
            title = savedInstanceState.getString(EXTRA_TITLE);
        } else {
            url = getIntent().getStringExtra(EXTRA_URL);
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }

        // The content view is set before init, because init finds its views in it.
        setContentView(R.layout.activity_mask_detail);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_URL, url);
        outState.putString(EXTRA_TITLE, title);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the activity is torn down; webView is always set in
        // onCreate.
        webView.destroy();
        super.onDestroy();
    }

    private void init() {
        titleView = (TitleView) findViewById(R.id.mask_detail_title);
        webView = (WebView) findViewById(R.id.mask_detail_webview);

        titleView.setTitle(title);
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript is switched on, so scripted pages can run.
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps it inside this view, adding it
                // to the history that onBackPressed walks.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is hidden on whichever of onPageFinished or onReceivedError comes
                // first; a later call finds no dialog and does nothing.
                mProgressDialogUtil.hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressDialogUtil.hideLoading();
            }
        });

        // The dialog is shown before loading starts, so the loading callbacks always have a dialog
        // to hide.
        mProgressDialogUtil.showLoading(mContext, null, true);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is one, and only then closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
