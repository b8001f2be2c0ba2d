/*
 * Tests that drive the app from its launcher to play a game. The helpers above the tests open a
 * game the way a user does: openFromHome launches StartActivity, follows it to TabActivity and
 * passes the home page root to tapOpen, which presses the row's open button. The H5 test runs the
 * page's ranking bridge, reload and float menu. The Cocos tests check the player screen, the
 * recent-play list and the Cocos test list. Play counts are read back from the server, so each
 * game must be counted exactly once per visit. The tall-screen qualifier gives lists room to lay
 * out their rows, so a named row can be found among the views.
 */
package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talvavia.gamecenter.helper.share.ShareDialogView;
import com.talvavia.gamecenter.module.cocos.CosEntry;
import com.talvavia.gamecenter.module.cocos.CosGameTestActivity;
import com.talvavia.gamecenter.module.cocos.CosPlayActivity;
import com.talvavia.gamecenter.module.game.view.CommonGameItemView;
import com.talvavia.gamecenter.module.login.StartActivity;
import com.talvavia.gamecenter.module.main.home.recent.RecentPlayActivity;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.play.FloatBtView;
import com.talvavia.gamecenter.module.play.GamePlayActivity;
import com.talvavia.gamecenter.wxapi.WXEntryActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Playing an H5 game and a Cocos game, and the Cocos test list. */
@Config(qualifiers = "h2000dp")
public class PlayJobsTest extends AppTestBase {

    /** Starts the app and taps 打开 on the home page row of the game. */
    private TabActivity openFromHome(String name) {
        // setup runs the launcher through create, start and resume; follow then picks up the
        // activity it started.
        Robolectric.buildActivity(StartActivity.class).setup();
        TabActivity tabs = follow(TabActivity.class);
        tapOpen(tabs.getWindow().getDecorView(), name);
        return tabs;
    }

    /**
     * The row text may come from an asynchronous load, so this waits for it before searching; the
     * text's ancestors must include a CommonGameItemView, or the climb below runs off the view
     * tree.
     */
    private static void tapOpen(View root, String name) {
        idleUntil(() -> showsText(root, name));
        View row = findText(root, name);
        while (!(row instanceof CommonGameItemView)) {
            row = (View) row.getParent();
        }
        tap(((CommonGameItemView) row).openBt);
    }

    /**
     * Only the most recently created dialog is searched, so any dialog opened later hides earlier
     * ones from this helper.
     */
    private static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * FloatBtView reacts to raw touches, so a tap is sent as a down and an up at the same
     * view-local point and time, with no move between that could read as a drag.
     */
    private static void tapFloatButton(Activity activity) {
        FloatBtView button = findView(activity.getWindow().getDecorView(), FloatBtView.class);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void h5GamePlaysInPageWithRankingAndFloatClose() throws Exception {
        // Logging in as 10001 lets the server count this user's plays and return an own rank for
        // the ranking.
        logIn(10001);
        JsonObject score = new JsonObject();
        score.addProperty("game_id", 10);
        score.addProperty("uid", 10001);
        score.addProperty("score", 1600);
        score.addProperty("score_string", "1600积分");
        score.addProperty("last_play_time", 1718000000);
        // This user's own score for game 10, whose score_string should appear in the ranking
        // dialog.
        server.data.getAsJsonArray("scores").add(score);

        openFromHome("中国象棋");
        GamePlayActivity play = follow(GamePlayActivity.class);
        View root = play.getWindow().getDecorView();
        assertTrue(showsText(root, "游戏加载中，请稍候..."));
        android.webkit.WebView page = (android.webkit.WebView) findView(root, WebView.class).getView();
        assertEquals("http://server.example/game/10/index.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().getUserAgentString().endsWith(GamePlayActivity.UA));
        // The Robolectric WebView never finishes a load by itself, so the installed client's
        // onPageFinished is called by hand; that hides the loading text and counts the play.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idleUntil(() -> !showsText(root, "游戏加载中，请稍候...") && server.playCount(10001, 10) == 1);

        // The page asks for the ranking: world list first, own rank and score below.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidFunction");
        // The bridge is reached by reflection under its registered JavaScript name; setAccessible
        // lets the call go through even when the bridge class is not public.
        Method showRanking = bridge.getClass().getMethod("showRanking");
        showRanking.setAccessible(true);
        showRanking.invoke(bridge);
        // Waits for a shown dialog holding both the own score and a name that is only on the world
        // list, so both requests have been answered.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && showsText(dialogRoot(), "1600积分")
                && showsText(dialogRoot(), "Bob"));
        View ranking = dialogRoot();
        assertTrue(showsText(ranking, "2"));
        // The label's parent is the clickable tab, so the label itself is not tapped; switching to
        // the friend list drops the world-only name.
        tap((View) findText(ranking, "好友排行").getParent());
        idleUntil(() -> showsText(ranking, "Alice") && !showsText(ranking, "Bob"));
        // 再玩一次 must reload the page exactly once and not count a new play.
        tap(findText(ranking, "再玩一次"));
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // Float button: share opens the share dialog for the page, close asks and finishes.
        tapFloatButton(play);
        tap(play.findViewById(R.id.float_share_lay));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(findView(share.getWindow().getDecorView(), ShareDialogView.class) != null);
        // The share from the float menu marks itself as coming from an H5 page through this static
        // flag.
        assertTrue(WXEntryActivity.shareFromH5);
        share.dismiss();
        tap(play.findViewById(R.id.float_close_lay));
        assertTrue(showsText(dialogRoot(), "确定要退出游戏？"));
        tap(findText(dialogRoot(), "确定"));
        assertTrue(play.isFinishing());
        // Neither the reload nor the close added a play, so the count stays at the one from the
        // finished load.
        assertEquals(1, server.playCount(10001, 10));
    }

    @Test
    public void cosGameRunsInCocosPlayerUntilExitAndIsRecordedAsPlayed() {
        logIn(10001);
        // The returned tabs are kept so the test can open the recent-play list from them after the
        // game exits.
        TabActivity tabs = openFromHome("泡泡龙 Bubble Pop");
        CosPlayActivity play = follow(CosPlayActivity.class);
        // The player shows the game key and counts one play for game 7 before the test exits it.
        idleUntil(() -> showsText(play.getWindow().getDecorView(), "cos_bubble_pop") && server.playCount(10001, 7) == 1);
        tap(findText(play.getWindow().getDecorView(), "退出"));
        assertTrue(play.isFinishing());

        tap(clickable(findText(tabs.getWindow().getDecorView(), "更多")));
        ListView recent = follow(RecentPlayActivity.class).findViewById(R.id.game_list_view);
        // The game just played must be the first row of the recent-play list, and it is still
        // counted only once.
        idleUntil(() -> recent.getChildCount() > 0 && showsText(recent.getChildAt(0), "泡泡龙 Bubble Pop"));
        assertEquals(1, server.playCount(10001, 7));
    }

    @Test
    public void cosTestListOpensGameInCocosPlayer() {
        Robolectric.buildActivity(StartActivity.class).setup();
        TabActivity tabs = follow(TabActivity.class);
        // The test list is opened straight from the entry point, with the tab screen as its
        // context.
        CosEntry.gotoCosTestActivity(tabs);
        CosGameTestActivity list = follow(CosGameTestActivity.class);
        tapOpen(list.getWindow().getDecorView(), "坦克大战 Tank Battle");
        CosPlayActivity play = follow(CosPlayActivity.class);
        idleUntil(() -> showsText(play.getWindow().getDecorView(), "cos_tank_battle"));
        // The game reached the player and the player is still running.
        assertFalse(play.isFinishing());
    }
}
