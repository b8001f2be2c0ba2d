/*
 * Plays the cached game for the intent's game_id on a FrameLayout built in code. Egret games of
 * the runtime type get the runtime's game view, with a share view and a loading view above it;
 * every other game gets a WebView under a loading view. The float button is added last so it sits
 * over both. An H5 page's share, ranking and back-to-home requests arrive through the
 * "AndroidFunction" object and are posted to the main thread. Share results reach the game through
 * a receiver that the chosen path registers and onDestroy unregisters, and login and pay results
 * reach the Nest plug-ins through onActivityResult.
 */
package com.talvavia.gamecenter.module.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.helper.dialog.DialogUtil;
import com.talvavia.gamecenter.helper.dialog.InnerDialogUtil;
import com.talvavia.gamecenter.helper.share.QQShareUtil;
import com.talvavia.gamecenter.helper.share.ShareInfo;
import com.talvavia.gamecenter.helper.share.ShareUtil;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.game.ranking.RankingUtil;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.manager.GameInfoManager;
import com.talvavia.gamecenter.wxapi.WXEntryActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.egret.egretruntimelauncher.EgretPayActivity;
import org.egret.egretruntimelauncher.GameShareView;
import org.egret.egretruntimelauncher.RuntimeLoadingView;
import org.egret.egretruntimelauncher.config.GameConfiguration;
import org.egret.egretruntimelauncher.config.RuntimeConfiguration;
import org.egret.egretruntimelauncher.nest.NestLoginImpl;
import org.egret.egretruntimelauncher.nest.NestPayImpl;
import org.egret.egretruntimelauncher.nest.NestShareImpl;
import org.egret.egretruntimelauncher.runtime.EgretRuntime;

/**
 * 游戏页面
 * Plays one game: an H5 game in a web page, or an Egret runtime game through the runtime and the
 * Nest plug-ins. The float button (close and share) lies over both.
 */
public class GamePlayActivity extends BaseActivity {
    /**
     * Appended to the web views' user agent, so pages know they run in the app.
     */
    public static final String UA = "TalvaviaFanqieGameAndroid";

    /**
     * Read from the intent with 0 as the default; it keys the cached GameInfo, the share info and
     * the ranking dialog.
     */
    private int game_id;
    /**
     * Looked up in onCreate and dereferenced at once in startGame, so a game_id with nothing
     * cached throws NullPointerException there.
     */
    private GameInfo gameInfo;
    /**
     * Built once in startGame and reused by every share, the ranking dialog included.
     */
    private ShareInfo shareInfo;

    /**
     * Root of the screen; children draw in the order they are added, so later views lie over
     * earlier ones.
     */
    private FrameLayout rootLay;
    private FloatView floatView;
    /**
     * Registered by exactly one of the two start paths, each with its own action, and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver shareReceiver;

    // H5游戏
    private WebView webView;
    /**
     * Covers the web view until onPageFinished hides it.
     */
    private GameLoadingView loadingView;

    // 白鹭Runtime游戏
    private EgretRuntime egretRuntime;
    /**
     * Covers the runtime's game view until the load listener's onLoaded hides it.
     */
    private RuntimeLoadingView runtimeLoadingView;
    /**
     * Hidden until the float button's share is tapped on a runtime game.
     */
    private GameShareView gameShareView;
    /**
     * The three Nest plug-ins exist only on the runtime path; on the H5 path they stay null.
     */
    private NestLoginImpl nestLoginImpl;
    private NestPayImpl nestPayImpl;
    private NestShareImpl nestShareImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which then has to match a cached game.
        game_id = getIntent().getIntExtra("game_id", 0);

        rootLay = new FrameLayout(mContext);
        setContentView(rootLay);

        // PlayUtil has cached the game before opening this screen
        gameInfo = GameInfoManager.getInstance().getGameInfo(game_id);
        // Must follow setContentView, because each start path adds its views to rootLay.
        startGame();
    }

    @Override
    protected void onDestroy() {
        // Null only if no start path registered a receiver; unregistering here keeps the receiver
        // from outliving the activity.
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void startGame() {
        setRequestedOrientation(gameInfo.getOrientation());

        // The share title, text and icon come from the game info.
        shareInfo = new ShareInfo();
        shareInfo.context = mContext;
        shareInfo.game_id = game_id;
        shareInfo.title = gameInfo.getName();
        shareInfo.desc = "我正在玩" + gameInfo.getName() + "，快来试试吧～";
        shareInfo.icon_url = gameInfo.getLogo_url();

        // Only games that are both Egret-sourced and of the runtime type take the runtime path;
        // Egret games of other types, and games from every other source, load as web pages.
        if (gameInfo.getGame_source() == GameInfo.SOURCE_TYPE_EGRET && gameInfo.getEgret_game_type() == GameInfo.EGRET_TYPE_RUNTIME) {
            startRuntimeGame();
        } else {
            startH5Game();
        }

        // 悬浮按钮
        floatView = new FloatView(mContext);
        // Added after the game views, so it stays on top and reachable over either kind of game.
        rootLay.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        floatView.registerOnEventListener(new FloatMoreView.EventListener() {
            @Override
            public void onClickClose() {
                // Closing asks first; only the dialog's confirm finishes the activity, and cancel
                // does nothing.
                DialogUtil.showExitGameDialog(mContext, new InnerDialogUtil.DialogCallback() {
                    @Override
                    public void onClickSure() {
                        finish();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            }

            @Override
            public void onClickShare() {
                // egretRuntime is non-null only on the runtime path, where sharing goes through
                // the runtime's share view so the result can reach the game; H5 games open the
                // app's share dialog directly.
                if (egretRuntime != null) {
                    gameShareView.setVisibility(View.VISIBLE);
                } else {
                    doShare();
                }
            }
        });
    }

    /**
     * The web page of play_url, under the loading view until it has loaded.
     */
    private void startH5Game() {
        webView = new WebView(mContext);
        rootLay.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadingView = new GameLoadingView(mContext);
        loadingView.setBackgroundColor(Color.WHITE);
        loadingView.setGravity(Gravity.CENTER);
        // Added after the web view, so it covers the page until loading ends.
        rootLay.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.update(gameInfo.getName(), gameInfo.getLogo_url());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String UserAgent = webSettings.getUserAgentString();
        // The marker is appended with no separator, and only when the string doesn't already end
        // with it, so it never appears twice.
        if (!UserAgent.endsWith(UA)) {
            webSettings.setUserAgent(UserAgent + UA);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same view instead of leaving the app; returning true
                // marks the navigation as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each page finishes, so the view hidden after the first load stays
                // hidden.
                loadingView.stopProgress();
                loadingView.setVisibility(View.GONE);
            }
        });

        // Exposed to the page as window.AndroidFunction; only methods marked @JavascriptInterface
        // can be called from script.
        webView.addJavascriptInterface(new Object() {
            //该方法被“JavaScriptInterface”的对象调用时，该方法应该在某个线程中，所以要用到Handler，否则报错
            @JavascriptInterface
            public void share() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        doShare();
                    }
                });
            }

            @JavascriptInterface
            public void showRanking() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        RankingUtil.showRankingDialog(mContext, game_id, gameInfo.getName(), shareInfo, new RankingUtil.OnReplayListener() {
                            @Override
                            public void onReplay() {
                                // Replay reloads the page the view currently shows.
                                webView.reload();
                            }
                        });
                    }
                });
            }

            @JavascriptInterface
            public void backToHome() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The static flag on TabActivity is set before finish, so it is already
                        // set when the screen underneath resumes.
                        TabActivity.resumeFromJS = true;
                        finish();
                    }
                });
            }
        }, "AndroidFunction");

        // 分享结果告诉页面
        shareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The page must define a global onShareResult, which is called as
                // onShareResult(true) or onShareResult(false); a missing extra gives false.
                webView.loadUrl("javascript:onShareResult(" + intent.getBooleanExtra("share_result", false) + ")");
            }
        };
        // H5 results come on action_share_result and runtime results on egret_share_success, each
        // with its own extra, so each path listens only for its own.
        registerReceiver(shareReceiver, new IntentFilter("action_share_result"));

        // Loaded last, once the client, the interface and the receiver are in place, so the first
        // page can already call AndroidFunction.
        webView.loadUrl(gameInfo.getPlay_url());
    }

    /**
     * The game runs in the Egret runtime, which calls the Nest plug-ins made here.
     */
    private void startRuntimeGame() {
        // Configured before the runtime is created, with this app's game_id as a string; the
        // runtime itself gets the separate Egret game id below.
        GameConfiguration.getInstance(mContext).init(game_id + "", gameInfo.getName(), gameInfo.getLogo_url());

        egretRuntime = new EgretRuntime(mContext);
        egretRuntime.setOption("egret.runtime.gameId", gameInfo.getEgret_game_id() + "");
        egretRuntime.setOption("egret.runtime.spid", RuntimeConfiguration.getInstance().getSpId());
        egretRuntime.setOption("egret.runtime.gameUrl", gameInfo.getRuntime_url());

        // Login completion comes back through onActivityResult with type 1, which calls doLogin on
        // this plug-in.
        nestLoginImpl = new NestLoginImpl(this, egretRuntime);
        nestPayImpl = new NestPayImpl(this);
        nestShareImpl = new NestShareImpl();
        gameShareView = new GameShareView(mContext);
        gameShareView.setVisibility(View.GONE);
        gameShareView.setOnClickHideListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameShareView.setVisibility(View.GONE);
            }
        });
        // A share that fails inside the share view is reported to the game as false, just like a
        // false broadcast result.
        gameShareView.registerShareFailListener(new GameShareView.ShareFailListener() {
            @Override
            public void onShareFail() {
                nestShareImpl.doShareResult(false);
            }
        });
        egretRuntime.setNestPlugins(nestLoginImpl, nestPayImpl, nestShareImpl, gameShareView);

        runtimeLoadingView = new RuntimeLoadingView(mContext);
        // Stacked bottom to top: game view, share view, then the loading view, which onLoaded
        // hides.
        rootLay.addView(egretRuntime.getGameView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLay.addView(gameShareView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLay.addView(runtimeLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 分享结果告诉游戏
        shareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as a failed share.
                nestShareImpl.doShareResult(intent.getBooleanExtra("egret_share_result", false));
            }
        };
        registerReceiver(shareReceiver, new IntentFilter("egret_share_success"));

        // Started last, once the options, plug-ins and views are all in place.
        egretRuntime.run(new EgretRuntime.LoadListener() {
            @Override
            public void onProgress(String name, int process, int total) {
                runtimeLoadingView.updateProgress(name, process, total);
            }

            @Override
            public void onLoaded() {
                runtimeLoadingView.stopProgress();
                runtimeLoadingView.setVisibility(View.GONE);
            }
        });
    }

    private void doShare() {
        // The static flag is set before the dialog opens, so any share started from the dialog
        // finds it set.
        WXEntryActivity.shareFromH5 = true;
        ShareUtil.showShareDialog(mContext, shareInfo, true);
    }

    /**
     * Login (LoginActivity) and pay (EgretPayActivity) both answer request code 1; their
     * "activity_result_type" tells them apart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQShareUtil sees every result, whatever its request code.
        QQShareUtil.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pay still returns RESULT_OK, with the outcome carried in its pay
        // code, so it reaches the pay plug-in here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // Defaults to 0, which matches neither branch.
            int type = data.getIntExtra("activity_result_type", 0);
            if (type == 1) {
                nestLoginImpl.doLogin();
            } else if (type == EgretPayActivity.ACTIVITY_RESULT_TYPE_PAY) {
                // A missing pay code counts as NEST_PAY_FAIL.
                nestPayImpl.doPayResult(data.getIntExtra(EgretPayActivity.PAY_CODE, NestPayImpl.NEST_PAY_FAIL));
            }
        }
    }
}
