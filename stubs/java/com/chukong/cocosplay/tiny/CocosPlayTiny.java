/*
 * Stand-in for the Cocos Play SDK's CocosPlayTiny, the engine that downloads and runs Cocos
 * games. Plain: the engine is always ready, a game runs as a plain screen in the given activity
 * whose 退出 button ends it through the game exit listener, and the game list comes from the
 * server stand-in (POST http://server.example/cocos_api/game_list).
 */
package com.chukong.cocosplay.tiny;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chukong.cocosplay.tiny.callback.CocosPlayDownloadCancelListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayDownloadInBackgroundListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayGameExitListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayIncompatibleListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayLoadingGameFailedListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayRequestGameInfoListListener;
import com.chukong.cocosplay.tiny.callback.OnCocosPlaySDKDownloadListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app key, folders, flags and listeners in static fields shared by every call; of these,
 * runGame reads only the load-failure and exit listeners and the additional JSON, and
 * prepareCocosPlaySDK reads only the base folder. requestGameInfoList fetches on a new thread and
 * posts to the main looper either the list or, on any exception, the failure callback.
 * fetchGameList sends an empty POST and keeps entries from offset up to offset plus count, so
 * offset 2 and count 5 on a four-item list give items 2 and 3.
 */
public class CocosPlayTiny {
    private static final String TAG = "CocosPlayTiny";
    private static final String GAME_LIST_URL = "http://server.example/cocos_api/game_list";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static Context sContext;
    private static String sAppKey;
    private static String sBaseFolder;
    private static Activity sActivity;

    private static boolean sAutoAddShortcut;
    private static boolean sNetworkStatusPrompt;
    private static boolean sNetworkStatusPromptForResourceOnly;
    private static boolean sAutoDownloadInMobileNetwork;
    private static boolean sLoadingMusicPlay;
    private static boolean sLoadingBgShow;
    private static boolean sGameExitActivityEnabled;
    private static Class<?> sGameExitActivity;
    private static String sCocosAdditional;

    private static CocosPlayDownloadInBackgroundListener sDownloadInBackgroundListener;
    private static CocosPlayDownloadCancelListener sDownloadCancelListener;
    private static CocosPlayIncompatibleListener sIncompatibleListener;
    private static CocosPlayLoadingGameFailedListener sLoadingGameFailedListener;
    private static CocosPlayGameExitListener sGameExitListener;

    public static void init(Context context, String appKey, String baseFolder) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
        sBaseFolder = baseFolder;
    }

    /**
     * The engine needs no download here: reports onStart, then onSuccess with its folder, on the
     * main looper.
     */
    public static void prepareCocosPlaySDK(final OnCocosPlaySDKDownloadListener listener) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart("cocosplay_sdk");
                listener.onSuccess(sBaseFolder + "sdk");
            }
        });
    }

    public static void initCocosPlaySDK(Activity activity) {
        sActivity = activity;
    }

    public static void setAutoAddShortcutEnabled(boolean enabled) {
        sAutoAddShortcut = enabled;
    }

    public static void setNetworkStatusPromptEnabled(boolean enabled) {
        sNetworkStatusPrompt = enabled;
    }

    public static void setNetworkStatusPromptForResourceOnly(boolean enabled) {
        sNetworkStatusPromptForResourceOnly = enabled;
    }

    public static void setResourceAutoDownloadInMobileNetworkEnabled(boolean enabled) {
        sAutoDownloadInMobileNetwork = enabled;
    }

    /**
     * @param musicPath the music to play while loading, or null for the engine's own
     */
    public static void setLoadingMusicPlayEnabled(String gameKey, boolean enabled, String musicPath) {
        sLoadingMusicPlay = enabled;
    }

    public static void setLoadingBgShowEnabled(String gameKey, boolean enabled) {
        sLoadingBgShow = enabled;
    }

    /**
     * @param exitActivity the activity to open when a game ends, or null
     */
    public static void setGameExitActivityEnabled(boolean enabled, String gameKey, Class<?> exitActivity) {
        sGameExitActivityEnabled = enabled;
        sGameExitActivity = exitActivity;
    }

    /**
     * JSON about the user, handed to the game.
     */
    public static void setCocosAdditional(String json) {
        sCocosAdditional = json;
    }

    public static void setOnDownloadInBackgroundListener(CocosPlayDownloadInBackgroundListener listener) {
        sDownloadInBackgroundListener = listener;
    }

    public static void setOnDownloadCancelListener(CocosPlayDownloadCancelListener listener) {
        sDownloadCancelListener = listener;
    }

    public static void setOnIncompatibleListener(CocosPlayIncompatibleListener listener) {
        sIncompatibleListener = listener;
    }

    public static void setOnLoadingGameFailedListener(CocosPlayLoadingGameFailedListener listener) {
        sLoadingGameFailedListener = listener;
    }

    public static void setOnGameExitListener(CocosPlayGameExitListener listener) {
        sGameExitListener = listener;
    }

    /**
     * Shows the game in the activity: its background, the game key, and a 退出 button that ends
     * the game through the game exit listener. A game without a key fails to load.
     */
    public static void runGame(Activity activity, final String gameKey, Drawable background) {
        if (TextUtils.isEmpty(gameKey)) {
            if (sLoadingGameFailedListener != null) {
                sLoadingGameFailedListener.onFailed(gameKey);
            }
            return;
        }
        Log.i(TAG, "runGame " + gameKey + ", additional=" + sCocosAdditional);
        FrameLayout screen = new FrameLayout(activity);
        screen.setBackground(background);

        TextView name = new TextView(activity);
        name.setText(gameKey);
        name.setTextColor(Color.WHITE);
        screen.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Button exit = new Button(activity);
        exit.setText("退出");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sGameExitListener != null) {
                    sGameExitListener.onGameExit(gameKey);
                }
            }
        });
        screen.addView(exit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        activity.setContentView(screen);
    }

    public static void resume() {
    }

    public static void pause() {
    }

    public static void destroy() {
        sActivity = null;
    }

    /**
     * Asks the server for the game list and answers, on the main looper, with the games from
     * offset on, at most count of them.
     */
    public static void requestGameInfoList(final int offset, final int count,
                                           final CocosPlayRequestGameInfoListListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CocosPlayGameInfo> games = null;
                try {
                    games = fetchGameList(offset, count);
                } catch (Exception e) {
                    Log.e(TAG, "requestGameInfoList failed", e);
                }
                final List<CocosPlayGameInfo> result = games;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onSuccessOfRequestGameInfoList(result);
                        } else {
                            listener.onFailureOfRequestGameInfoList();
                        }
                    }
                });
            }
        }).start();
    }

    private static List<CocosPlayGameInfo> fetchGameList(int offset, int count) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(GAME_LIST_URL).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.getOutputStream().close();
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        JSONObject root;
        try (InputStream in = conn.getInputStream()) {
            root = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
        conn.disconnect();
        if (root.getInt("code") != 200) {
            throw new IOException("code " + root.getInt("code"));
        }
        JSONArray list = root.getJSONArray("result");
        long end = Math.min((long) offset + count, list.length());
        List<CocosPlayGameInfo> games = new ArrayList<CocosPlayGameInfo>();
        for (int i = Math.max(offset, 0); i < end; i++) {
            JSONObject item = list.getJSONObject(i);
            CocosPlayGameInfo info = new CocosPlayGameInfo();
            info.mGameKey = item.optString("game_key");
            info.mGameName = item.optString("name");
            info.mIconLink = item.optString("logo_url");
            info.mDescription = item.optString("game_desc");
            info.mOrientation = "landscape".equals(item.optString("screen"))
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            games.add(info);
        }
        return games;
    }
}
