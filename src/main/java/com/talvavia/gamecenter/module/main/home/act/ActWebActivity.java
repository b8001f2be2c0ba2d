/*
 * Shows one event page in a WebView and lets the page launch the related game. The game id and
 * page URL come from saved state or the launch intent. When no id is given, they come from a
 * MiPush message in the intent, and onNewIntent repeats that lookup and reloads. loadUrl() appends
 * the user id, plus the session id for push launches, and shows a loading dialog that the
 * WebViewClient hides when the page finishes or fails. Back steps through web history first and,
 * when this screen is the task root, opens the main tabs before finishing. TaskManager tracks the
 * screen from creation to destruction.
 */
package com.talvavia.gamecenter.module.main.home.act;

import android.content.Context;
import android.content.Intent;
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
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.manager.ActManager;
import com.talvavia.gamecenter.module.play.GamePlayActivity;
import com.talvavia.gamecenter.module.play.PlayUtil;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.LogUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class ActWebActivity extends BaseActivity {
    private Context mContext;
    private TitleView titleView;
    private ProgressDialogUtil mProgressDialogUtil;
    private WebView webView;

    /**
     * Read by the JavaScript bridge when the page asks to open the game; 0 means no id was
     * supplied.
     */
    public int game_id;
    private String act_page_url;
    private boolean fromPush=false;  // 是不是从push唤醒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // Saved state wins over the intent, so a recreated screen keeps the values it had,
        // including those taken from a push.
        if (savedInstanceState != null) {
            game_id = savedInstanceState.getInt("game_id");
            act_page_url = savedInstanceState.getString("act_page_url");
        } else {
            game_id = getIntent().getIntExtra("game_id", 0);
            act_page_url = getIntent().getStringExtra("act_page_url");
        }

        fromPush=false;
        // getIntExtra returns 0 when the intent has no game_id, which sends the screen to the push
        // lookup.
        if(game_id==0){
            getInfoFromPush(getIntent());
        }

        setContentView(R.layout.activity_act_detail_view);
        mProgressDialogUtil = new ProgressDialogUtil();
        init();

        TaskManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.i("777", "----->onNewIntent");
        // Reset before reading the new intent; if it holds no push message, game_id stays 0 and
        // the previous act_page_url is reloaded.
        game_id=0;
        fromPush=false;
        getInfoFromPush(intent);
        loadUrl();
    }

    // 尝试接受push的信息
    private void getInfoFromPush(Intent intent) {
        // Any failure here is logged, and values already assigned are kept; act_page_url is set
        // before the id is parsed, so a non-numeric or missing game_id still replaces the URL but
        // leaves game_id unchanged.
        try {
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (message != null) {
                String gid = message.getExtra().get("game_id");
                act_page_url = message.getExtra().get("page_url");
                game_id = Integer.valueOf(gid);
                fromPush = true;
                ActManager.getInstance().getServerActInfos(null);
            }
        }catch (Exception e){
            LogUtil.e(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("act_page_url", act_page_url);
        outState.putInt("game_id", game_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The page, its script bridge and this screen are released with the WebView.
        webView.destroy();
        super.onDestroy();
        TaskManager.getInstance().popActivity(this);
    }

    /**
     * 初始化view
     */
    private void init() {
        titleView = (TitleView) findViewById(R.id.act_detail_info_title);
        webView = (WebView) findViewById(R.id.act_detail_info_webview);

        titleView.setTitle("活动详情");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing sits below this screen in its task, the main tabs are started so
                // closing it does not leave the app.
                if(isTaskRoot()){
                    JumpHelper.gotoMainTabActivity(mContext);
                }
                finish();
            }
        });

        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String UserAgent=webSettings.getUserAgentString();
        if (!UserAgent.endsWith(GamePlayActivity.UA)) {
            webSettings.setUserAgent(UserAgent + GamePlayActivity.UA);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressDialogUtil.hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgressDialogUtil.hideLoading();
            }
        });

        // Exposed to page scripts as AndroidFunction; only methods marked @JavascriptInterface can
        // be called from JavaScript.
        webView.addJavascriptInterface(new Object() {
            //该方法被“JavaScriptInterface”的对象调用时，该方法应该在某个线程中，所以要用到Handler，否则报错
            @JavascriptInterface
            public void openGame() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        PlayUtil.openGame(mContext, game_id);
                    }
                });
            }

            // Returns true unconditionally, so the page can tell it runs inside this app.
            @JavascriptInterface
            public boolean isAndroid() {
                return true;
            }

        }, "AndroidFunction");

        loadUrl();
    }

    private void loadUrl() {
        // Hidden again by onPageFinished or onReceivedError.
        mProgressDialogUtil.showLoading(mContext, null, true);
        // A URL without '?' gets '?userId=…' and one with '?' gets '&userId=…'; for example a.html
        // becomes a.html?userId=42 and a.html?x=1 becomes a.html?x=1&userId=42. A push launch then
        // adds &sid=….
        String url = act_page_url+(act_page_url.contains("?")?"&":"?")+"userId="+ LoginHelper.getLoginUid();
        if(fromPush)
            url+="&sid="+LoginHelper.getSid();

        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first moves through pages visited inside the WebView; only with no history left
        // does it leave the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if(isTaskRoot()){
                JumpHelper.gotoMainTabActivity(mContext);
            }
            finish();
        }
    }
}
