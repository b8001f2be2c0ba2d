/*
 * Shows one activity's web page inside the app and lets that page launch the linked game. onCreate
 * reads the ids and page url and sets the layout, then init sets up the title and the WebView,
 * which appends the logged-in user id to the url and loads the page behind a progress dialog. The
 * page calls back through a script bridge to open the game. Back navigation walks the page history
 * before closing, and the activity registers with TaskManager on create and unregisters on
 * destroy.
 */
package com.talvavia.gamecenter.module.fragment.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.base.TaskManager;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.play.PlayUtil;
import com.talvavia.gamecenter.module.view.TitleView;

public class ActWebActivity extends BaseActivity {
    private TitleView titleView;
    private WebView webView;
    private Context mContext;
    private int act_id;
    private int game_id;
    private String act_page_url;

    private ProgressDialogUtil mProgressDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // game_id always comes from the intent, which is kept when the activity is recreated, so
        // it is not written to the saved state.
        game_id = getIntent().getIntExtra("game_id", 0);
        if ( savedInstanceState != null ){
            act_id = savedInstanceState.getInt("act_id" , 0);
            act_page_url = savedInstanceState.getString("act_page_url");
        } else {
            act_id = getIntent().getIntExtra("act_id" , 0);
            act_page_url = getIntent().getStringExtra("act_page_url");
        }
        // The layout has to be set before init, which looks up the title and the WebView by id.
        setContentView(R.layout.activity_act_detail_view);

        mProgressDialogUtil = new ProgressDialogUtil();

        init();

        TaskManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("act_id" , act_id);
        outState.putString("act_page_url" , act_page_url);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The page, its script bridge and this screen are released with the WebView.
        webView.destroy();
        super.onDestroy();
        TaskManager.getInstance().popActivity(this);
    }

    private void init(){
        titleView = (TitleView) findViewById(R.id.act_detail_info_title);
        webView = (WebView) findViewById(R.id.act_detail_info_webview);

        titleView.setTitle("活动详情");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActWebActivity.this.finish();
            }
        });

        initWebView();
    }

    private void initWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // user agent
        String agent = webSettings.getUserAgentString();
        // The check keeps the marker from being appended again to a user agent that already ends
        // with it.
        if (!agent.endsWith("TalvaviaFanqieGameAndroid")){
            webSettings.setUserAgent(agent + "TalvaviaFanqieGameAndroid");
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads in this same view, so it joins the history that
                // onBackPressed walks.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Both a finished load and a load error hide the dialog, so a failing page does
                // not leave it showing.
                mProgressDialogUtil.hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                mProgressDialogUtil.hideLoading();
            }
        });

        // Exposed to page script as AndroidFunction; only the methods marked @JavascriptInterface
        // can be called from the page.
        webView.addJavascriptInterface(new Object(){

            @JavascriptInterface
            public void openGame(){
                // Posting to the main looper makes PlayUtil.openGame run on the main thread,
                // whatever thread the script call arrives on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PlayUtil.openGame(mContext , game_id);
                    }
                });
            }

            @JavascriptInterface
            public boolean isAndroid(){
                return true;
            }
        }, "AndroidFunction");

        mProgressDialogUtil.showLoading(mContext , null , true);
        // Uses & if the url already has a query and ? otherwise; for example, page?a=1 becomes
        // page?a=1&userId=42, and page becomes page?userId=42.
        String url = act_page_url+( act_page_url.contains("?") ?  "&" : "?" )+"userId=" + LoginHelper.getLoginUid();
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView and closes the screen only when
        // there is no earlier page.
        if ( webView.canGoBack() ){
            webView.goBack();
        } else {
            finish();
        }
    }
}
