/*
 * Stand-in for the Egret runtime host (the runtime and its game engine cannot be had). It holds the
 * engine options and the app's Nest plug-ins, and "runs" a game as a plain screen: on start the game
 * asks the login plug-in (isSupport, checkLogin); its pay and share buttons call the pay plug-in with
 * an order and the share plug-in (isSupport, share), as a game does through the runtime. Every answer
 * that comes back through a NestProxy is written on the screen.
 */
package org.egret.egretruntimelauncher.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.egret.egretruntimelauncher.nest.NestLoginImpl;
import org.egret.egretruntimelauncher.nest.NestPayImpl;
import org.egret.egretruntimelauncher.nest.NestShareImpl;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class EgretRuntime {
    private Context mContext;
    private HashMap<String, Object> options = new HashMap<>();

    private NestLoginImpl loginPlugin;
    private NestPayImpl payPlugin;
    private NestShareImpl sharePlugin;
    private View shareView;

    private LinearLayout gameView;
    private TextView answerTx;
    private String userId = "";

    public EgretRuntime(Context context) {
        mContext = context;
    }

    public void setOption(String key, Object value) {
        options.put(key, value);
    }

    public Object getOption(String key) {
        return options.get(key);
    }

    /**
     * The app's plug-ins, and the view the runtime shows when the game asks to share.
     */
    public void setNestPlugins(NestLoginImpl login, NestPayImpl pay, NestShareImpl share, View shareView) {
        this.loginPlugin = login;
        this.payPlugin = pay;
        this.sharePlugin = share;
        this.shareView = shareView;
    }

    /**
     * The game's screen: its address, a pay and a share button, and the answers from the plug-ins.
     */
    public View getGameView() {
        if (gameView == null) {
            gameView = new LinearLayout(mContext);
            gameView.setOrientation(LinearLayout.VERTICAL);
            gameView.setBackgroundColor(0xffffffff);

            TextView urlTx = new TextView(mContext);
            urlTx.setText("Egret runtime: " + getOption("egret.runtime.gameUrl"));
            gameView.addView(urlTx);

            Button payBt = new Button(mContext);
            payBt.setText("支付");
            payBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay();
                }
            });
            gameView.addView(payBt);

            Button shareBt = new Button(mContext);
            shareBt.setText("分享");
            shareBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
            gameView.addView(shareBt);

            answerTx = new TextView(mContext);
            gameView.addView(answerTx);
        }
        return gameView;
    }

    /**
     * Loads the game (nothing to fetch here), reports the load to the listener, then starts it.
     */
    public void run(final LoadListener listener) {
        getGameView();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(String.valueOf(getOption("egret.runtime.gameUrl")), 1, 1);
                listener.onLoaded();
                startGame();
            }
        });
    }

    private void startGame() {
        loginPlugin.isSupport(answerProxy("login.isSupport", null));
        loginPlugin.checkLogin(new NestProxy(null, new NestProxy.Callback() {
            @Override
            public void onResult(JSONObject json) {
                showAnswer("login.checkLogin", json);
                userId = json.optString("userId");
            }
        }));
    }

    private void pay() {
        JSONObject param = new JSONObject();
        try {
            param.put("name", "钻石");
            param.put("money", "1");
            param.put("game_id", String.valueOf(getOption("egret.runtime.gameId")));
            param.put("uid", userId);
            param.put("ext", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payPlugin.pay(answerProxy("pay", param));
    }

    private void share() {
        sharePlugin.isSupport(answerProxy("share.isSupport", null));
        sharePlugin.share(answerProxy("share", null));
        shareView.setVisibility(View.VISIBLE);
    }

    private NestProxy answerProxy(final String call, JSONObject param) {
        return new NestProxy(param, new NestProxy.Callback() {
            @Override
            public void onResult(JSONObject json) {
                showAnswer(call, json);
            }
        });
    }

    private void showAnswer(String call, JSONObject json) {
        answerTx.append(call + ": " + json + "\n");
    }

    public interface LoadListener {
        void onProgress(String name, int process, int total);

        void onLoaded();
    }
}
