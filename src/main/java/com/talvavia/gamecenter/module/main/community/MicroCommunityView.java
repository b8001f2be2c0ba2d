/*
 * Web view that shows a fixed community page inside the main tabs. init() inflates the layout and,
 * when TabActivity.checkIsKITKAT() is true, shows a colored strip the height of the status bar. It
 * then enables JavaScript, database and DOM storage, appends the app's user agent suffix and loads
 * the page. Link clicks stay inside the same WebView. dispatchKeyEvent lets the back key walk the
 * WebView history before the event reaches the rest of the view tree.
 */
package com.talvavia.gamecenter.module.main.community;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.play.GamePlayActivity;
import com.talvavia.gamecenter.util.ScreenUtil;

public class MicroCommunityView extends LinearLayout {
    private WebView webView;
    private Context mContext;
    private ImageView statusImage;

    public MicroCommunityView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MicroCommunityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.main_micro_community_view, this);
        webView = (WebView) findViewById(R.id.micro_com_webview);

        statusImage= (ImageView) findViewById(R.id.micro_com_status_image);
        // The strip gets full width and exactly the status bar height, so the web content starts
        // below it.
        if(TabActivity.checkIsKITKAT()){
            statusImage.setBackgroundColor(Color.parseColor("#e03e3f"));
            LinearLayout.LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,ScreenUtil.getStatusBarHeight());
            statusImage.setLayoutParams(layoutParams);
            statusImage.setVisibility(View.VISIBLE);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        String UserAgent=webSettings.getUserAgentString();
        // The suffix is added only when the string does not already end with it, so the agent
        // never carries it twice.
        if (!UserAgent.endsWith(GamePlayActivity.UA)) {
            webSettings.setUserAgentString(UserAgent + GamePlayActivity.UA);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each link in this view and returning true keeps navigation inside the
                // WebView instead of leaving the app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("http://s.p.qq.com/pub/jump?d=AAAVVg73");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean rtn;
        // Only the key-up of BACK is consumed, and only while there is history; the matching
        // key-down and every other event go to super, so the activity handles back normally once
        // the history is empty.
        if(event.getAction()==KeyEvent.ACTION_UP&&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK&&
                webView!=null&&
                webView.canGoBack()){
            webView.goBack();
            rtn = true;
        }else{
            rtn = super.dispatchKeyEvent(event);
        }
        return rtn;
    }
}
