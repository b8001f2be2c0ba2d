package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.talvavia.gamecenter.module.game.detail.activity.GameInfoActivity;
import com.talvavia.gamecenter.module.login.LoginActivity;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.login.StartActivity;
import com.talvavia.gamecenter.module.main.tab.Fragment2;
import com.talvavia.gamecenter.module.main.tab.Fragment3;
import com.talvavia.gamecenter.module.main.tab.Fragment4;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.play.GamePlayActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The ranking, community and me tabs and the check of a stored login, each run
 * from the launcher; then the tab rules they rest on.
 */
public class TabsJobsTest extends AppTestBase {
    private static final String INVALID = "登录已失效，请重新登录";

    /** Launches the app as a user does and returns the main tabs. */
    private static TabActivity start() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return follow(TabActivity.class);
    }

    /** The game ids of the server's top list for cate_id (0 = the list sent without a cate_id). */
    private int[] topList(int cateId) {
        for (JsonElement e : server.data.getAsJsonArray("top_lists")) {
            if (e.getAsJsonObject().get("cate_id").getAsInt() == cateId) {
                return new Gson().fromJson(e.getAsJsonObject().get("game_ids"), int[].class);
            }
        }
        throw new AssertionError("no top list " + cateId);
    }

    /** The name the server gives the game. */
    private String gameName(int gameId) {
        for (JsonElement e : server.data.getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("game_id").getAsInt() == gameId) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        throw new AssertionError("no game " + gameId);
    }

    /** The shown dialog that reads the text, or null. */
    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && showsText(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    /** Both ranking lists come from the server, page 0 is marked, a title turns the page, a row opens the game. */
    @Test
    public void rankingTabShowsBothListsAndOpensAGame() {
        TabActivity tabs = start();
        tap(tabs.getTabCell(1));
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.main_rank_viewPager);
        ListView all = (ListView) tabs.findViewById(R.id.main_rank_list_01);
        ListView online = (ListView) tabs.findViewById(R.id.main_rank_list_02);
        int[] allIds = topList(0);
        int[] onlineIds = topList(1);
        idleUntil(() -> all.getCount() == allIds.length && online.getCount() == onlineIds.length
                && online.getChildCount() > 0);
        assertTrue(showsText(all.getChildAt(0), gameName(allIds[0])));
        assertEquals(1f, tabs.findViewById(R.id.main_rank_tl_icon_01).getAlpha(), 0f);
        assertEquals(0f, tabs.findViewById(R.id.main_rank_tl_icon_02).getAlpha(), 0f);

        tap(tabs.findViewById(R.id.main_rank_tl_lay_02));
        assertEquals(1, pager.getCurrentItem());
        tap(online.getChildAt(0));
        assertEquals(onlineIds[0], follow(GameInfoActivity.class).getIntent().getIntExtra("game_id", 0));
    }

    /** A later visit shows the saved lists even when the server cannot be reached. */
    @Test
    public void rankingListsComeFromTheCacheWhenTheServerFails() {
        TabActivity tabs = start();
        tap(tabs.getTabCell(1));
        ListView all = (ListView) tabs.findViewById(R.id.main_rank_list_01);
        ListView online = (ListView) tabs.findViewById(R.id.main_rank_list_02);
        idleUntil(() -> all.getCount() == topList(0).length && online.getCount() == topList(1).length);
        server.stop();

        TabActivity again = start();
        tap(again.getTabCell(1));
        assertEquals(topList(0).length, ((ListView) again.findViewById(R.id.main_rank_list_01)).getCount());
        assertEquals(topList(1).length, ((ListView) again.findViewById(R.id.main_rank_list_02)).getCount());
    }

    /** The community page loads with the UA suffix, links stay in the view, Back walks back. */
    @Test
    public void communityTabLoadsItsPageAndBackWalksTheHistory() {
        TabActivity tabs = start();
        tap(tabs.getTabCell(2));
        assertTrue(tabs.fragments[2] instanceof Fragment3);
        WebView web = (WebView) tabs.findViewById(R.id.micro_com_webview);
        android.webkit.WebView engine = (android.webkit.WebView) web.getView();
        ShadowWebView page = shadowOf(engine);
        String home = "http://s.p.qq.com/pub/jump?d=AAAVVg73";
        assertEquals(home, page.getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(GamePlayActivity.UA));

        String link = "http://s.p.qq.com/pub/topic/1";
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(engine, link));
        assertEquals(link, page.getLastLoadedUrl());
        page.pushEntryToHistory(home);
        page.pushEntryToHistory(link);

        // The host gives the engine's view no frame, so it cannot hold the focus a touch gives
        // it; the key goes to the community view as the focus path hands it on.
        View community = tabs.fragments[2].getView();
        community.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(community.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(community.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    /** Without a login tab 3 opens the login and stays put; with one it shows the user. */
    @Test
    public void meTabNeedsALoginThenShowsTheStoredUser() {
        TabActivity tabs = start();
        tap(tabs.getTabCell(3));
        assertFalse(follow(LoginActivity.class).getIntent().getBooleanExtra("login_enter_new_tab", true));
        assertEquals(0, tabs.getCurrentTabIndex());
        assertNull(tabs.fragments[3]);
        assertTrue(tabs.fragments[0].isVisible());

        logIn(10001);
        tap(tabs.getTabCell(3));
        assertTrue(tabs.fragments[3] instanceof Fragment4);
        View me = tabs.fragments[3].getView();
        assertTrue(showsText(me, server.nickname(10001)));
        ImageView head = (ImageView) me.findViewById(R.id.me_self_image);
        idleUntil(() -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    /** A stored session that was replaced elsewhere asks for a new login; 确定 opens it. */
    @Test
    public void anEndedSessionAsksForANewLogin() {
        logIn(10001);
        server.login(10001);
        TabActivity tabs = start();
        idleUntil(() -> dialogWith(INVALID) != null);
        tap(findText(dialogWith(INVALID).getWindow().getDecorView(), "确定"));
        assertFalse(follow(LoginActivity.class).getIntent().getBooleanExtra("login_enter_new_tab", true));
        assertFalse(LoginHelper.isLogin());
        assertEquals(0, tabs.getCurrentTabIndex());
    }

    /** A live session passes quietly; a failed check only shows its toast and keeps the login. */
    @Test
    public void aLiveSessionOrAFailedCheckKeepsTheLogin() {
        logIn(10001);
        start();
        idleUntil(() -> server.requests().contains("server.example/login_api_v2/check_login"));
        idleFor(1000);
        assertNull(dialogWith(INVALID));
        assertTrue(LoginHelper.isLogin());

        server.stop();
        start();
        idleUntil(() -> ShadowToast.showedToast("请求失败"));
        assertNull(dialogWith(INVALID));
        assertTrue(LoginHelper.isLogin());
    }

    /** Tab rules: a tab's fragment is added once, then only shown; the others are hidden. */
    @Test
    public void aTabFragmentIsAddedOnceThenShown() {
        TabActivity tabs = start();
        tap(tabs.getTabCell(1));
        Fragment ranking = tabs.fragments[1];
        assertTrue(ranking instanceof Fragment2);
        assertTrue(tabs.fragments[0].isHidden());

        tap(tabs.getTabCell(0));
        assertTrue(ranking.isHidden());
        tap(tabs.getTabCell(1));
        assertSame(ranking, tabs.fragments[1]);
        assertTrue(ranking.isVisible());
        assertTrue(tabs.fragments[0].isHidden());
        int added = 0;
        for (Fragment f : tabs.getFragmentManager().getFragments()) {
            added += f instanceof Fragment2 ? 1 : 0;
        }
        assertEquals(1, added);
    }
}
