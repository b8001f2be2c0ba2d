/*
 * Drives the home tab end to end under Robolectric: each test starts the app through
 * StartActivity, waits for the TabActivity home page, then taps texts and checks which activity is
 * started next and with which extras. The helpers form one path: home resets login state and
 * optionally logs in, tapText turns a text into its clickable ancestor, and followGame checks the
 * game_id extra of the next started activity. Tests also edit server.data between steps so that
 * later requests fail or return other lists, and advance the main looper to move the banner. The
 * 360 by 2000 dp screen lets the list lay out rows far down the page.
 */
package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.talvavia.gamecenter.module.game.detail.activity.GameInfoActivity;
import com.talvavia.gamecenter.module.login.LoginHandler;
import com.talvavia.gamecenter.module.login.StartActivity;
import com.talvavia.gamecenter.module.main.home.act.ActListActivity;
import com.talvavia.gamecenter.module.main.home.act.ActWebActivity;
import com.talvavia.gamecenter.module.main.home.cate.CateListActivity;
import com.talvavia.gamecenter.module.main.home.cate.GameListActivity;
import com.talvavia.gamecenter.module.main.home.cate.NewGameActivity;
import com.talvavia.gamecenter.module.main.home.friend.FriendGameActivity;
import com.talvavia.gamecenter.module.main.home.recent.RecentPlayActivity;
import com.talvavia.gamecenter.module.main.home.search.SearchActivity;
import com.talvavia.gamecenter.module.main.home.search.SearchResultActivity;
import com.talvavia.gamecenter.module.main.home.view.ItemBanner;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.manager.ActManager;
import com.talvavia.gamecenter.module.play.GamePlayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** The home tab and the screens it opens, run from the launcher against the server stand-in. */
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class HomeJobsTest extends AppTestBase {

    /** Starts the app (logged in as uid, or logged out for 0) and waits for the home page. */
    private View home(long uid) {
        // Reset before the optional login, so that home(0) after an earlier home(10001) in the
        // same test runs logged out, as the method comment promises.
        LoginHandler.clearManager();
        if (uid != 0) {
            logIn(uid);
        }
        Robolectric.buildActivity(StartActivity.class).setup();
        View root = follow(TabActivity.class).getWindow().getDecorView();
        // This is the last home row the first test lists, so the page data is on screen before
        // callers look for any row.
        idleUntil(() -> showsText(root, "像素农场"));
        return root;
    }

    /** Taps a text as a finger does: the touch goes to the nearest view that handles clicks. */
    private static void tapText(View root, String text) {
        View view = findText(root, text);
        // The text is the failure message, so a missing text is named in the report.
        assertNotNull(text, view);
        tap(clickable(view));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * follow checks the class of the next started activity; the game_id extra defaults to 0, so a
     * missing extra fails for every nonzero expected id.
     */
    private static <T extends Activity> T followGame(Class<T> expected, int gameId) {
        T next = follow(expected);
        assertEquals(gameId, next.getIntent().getIntExtra("game_id", 0));
        return next;
    }

    @Test
    public void homePageShowsItsRowsAndKeepsTheCacheWhenTheRequestFails() {
        View root = home(0);
        ListView list = root.findViewById(R.id.main_page_list_view);
        // The banner is the list's first child.
        assertTrue(list.getChildAt(0) instanceof ItemBanner);
        for (String text : new String[]{"搜索游戏", "新品", "分类", "网游", "活动", "热门游戏", "Sky Racer 天空赛车",
                "休闲益智", "精品推荐", "泡泡龙 Bubble Pop", "像素农场"}) {
            assertTrue(text, showsText(root, text));
        }
        assertTrue(server.requests().contains("server.example/home_api_v3/page_android"));

        // Without banners the next page request fails; the toast carries the server error text
        // while rows from the earlier load stay shown, so the cached page is kept.
        server.data.remove("banners");
        LoginHandler.clearManager();
        Robolectric.buildActivity(StartActivity.class).setup();
        View again = root(follow(TabActivity.class));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("服务器内部错误"));
        assertTrue(showsText(again, "像素农场"));
        assertTrue(showsText(again, "Sky Racer 天空赛车"));
    }

    @Test
    public void bannerAdvancesAndOpensTheActivityOrTheGame() throws Exception {
        View root = home(0);
        ViewPager pager = root.findViewById(R.id.frag_game_recommend_pager);
        // The first banner opens the activity page for game 1 with its URL extra.
        tap(shownPage(pager));
        ActWebActivity act = followGame(ActWebActivity.class, 1);
        assertEquals("http://server.example/activity/101.html", act.getIntent().getStringExtra("act_page_url"));

        // Idling 4000 ms lets the banner timer move the pager from item 0 to item 1, whose page
        // opens the details of game 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, pager.getCurrentItem());
        tap(shownPage(pager));
        followGame(GameInfoActivity.class, 6);

        // The server's single banner replaces the three cached ones shown first, and keeps moving.
        JsonArray single = new JsonArray();
        // A one-banner list made from the second banner, the one for game 6.
        single.add(server.data.getAsJsonArray("banners").get(1));
        server.data.add("banners", single);
        View again = home(0);
        ViewPager onePager = again.findViewById(R.id.frag_game_recommend_pager);
        ViewGroup dots = again.findViewById(R.id.frag_game_dots_group);
        // One dot means the server's single banner has replaced the three cached ones.
        idleUntil(() -> dots.getChildCount() == 1);
        tap(shownPage(onePager));
        followGame(GameInfoActivity.class, 6);
        // Although there is one banner, the current item becomes 1, so the pager holds more pages
        // than banners and each still opens game 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, onePager.getCurrentItem());
        tap(shownPage(onePager));
        followGame(GameInfoActivity.class, 6);
    }

    /** The pager page laid out where the current item scrolls to. */
    private static View shownPage(ViewPager pager) {
        // Picks the child whose left edge equals current item times pager width, e.g. item 1 on a
        // 360-pixel pager is the child at left 360; null when no child sits there.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void searchShowsHotWordsAndTheMatchingGamesOrTheEmptyText() {
        View root = home(0);
        tapText(root, "搜索游戏");
        SearchActivity search = follow(SearchActivity.class);
        idleUntil(() -> showsText(root(search), "象棋"));
        // With an empty field the button only shows the toast and starts no search.
        tap(search.findViewById(R.id.search_bt));
        assertEquals("请填写搜索词", ShadowToast.getTextOfLatestToast());

        // Tapping a hot word searches for it directly.
        tapText(root(search), "坦克");
        SearchResultActivity result = follow(SearchResultActivity.class);
        idleUntil(() -> showsText(root(result), "坦克大战 Tank Battle"));
        tapText(root(result), "坦克大战 Tank Battle");
        followGame(GameInfoActivity.class, 6);

        ((EditText) search.findViewById(R.id.search_edit)).setText("没有这个");
        tap(search.findViewById(R.id.search_bt));
        SearchResultActivity none = follow(SearchResultActivity.class);
        idleUntil(() -> showsText(root(none), "没有找到相关游戏"));
    }

    @Test
    public void newGamesShowTheCachedListThenTheServerList() {
        View root = home(0);
        tapText(root, "新品");
        NewGameActivity first = follow(NewGameActivity.class);
        // The first visit loads the list and saves it for the next one.
        idleUntil(() -> showsText(root(first), "塔防守卫"));
        tapText(root(first), "塔防守卫");
        followGame(GameInfoActivity.class, 12);

        // Without new_game_ids the next request fails; both games are asserted without waiting, so
        // they come from the list saved by the first visit, and the failure then shows a toast.
        server.data.remove("new_game_ids");
        tapText(root, "新品");
        NewGameActivity second = follow(NewGameActivity.class);
        assertTrue(showsText(root(second), "塔防守卫"));
        assertTrue(showsText(root(second), "坦克大战 Tank Battle"));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void categoriesOpenTheirGameListsAsDoTheOnlineCellAndTags() {
        View root = home(0);
        // Category index 2 gets an empty game list so its row shows the empty text.
        server.data.getAsJsonArray("categories").get(2).getAsJsonObject().add("game_ids", new JsonArray());
        tapText(root, "分类");
        CateListActivity cates = follow(CateListActivity.class);
        // Three category rows; row 1 carries cate_id 2.
        idleUntil(() -> ((ListView) cates.findViewById(R.id.cate_info_list)).getChildCount() == 3);
        ListView rows = cates.findViewById(R.id.cate_info_list);
        tap(rows.getChildAt(1));
        GameListActivity action = follow(GameListActivity.class);
        assertEquals(2, action.getIntent().getIntExtra("cate_id", 0));
        idleUntil(() -> showsText(root(action), "Star Jumper"));
        assertTrue(showsText(root(action), "动作射击"));
        tap(rows.getChildAt(2));
        GameListActivity empty = follow(GameListActivity.class);
        idleUntil(() -> showsText(root(empty), "暂无游戏"));

        // The online cell opens category 1 under its name; the 休闲益智 row title opens the same
        // category, and the 坦克大战 tag opens game 6.
        tapText(root, "网游");
        GameListActivity online = follow(GameListActivity.class);
        assertEquals(1, online.getIntent().getIntExtra("cate_id", 0));
        assertEquals("网游", online.getIntent().getStringExtra("cate_name"));
        tapText(root, "休闲益智");
        assertEquals(1, follow(GameListActivity.class).getIntent().getIntExtra("cate_id", 0));
        tapText(root, "坦克大战");
        followGame(GameInfoActivity.class, 6);
    }

    @Test
    public void activitiesShowUnreadInRedAndTheirPageOpensTheGame() throws Exception {
        // Logged in, the activities cell shows its red dot once unread activities load; tapping
        // the cell hides it at once.
        View root = home(10001);
        View dot = root.findViewById(R.id.main_sort_red_dot_04);
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);
        tapText(root, "活动");
        assertEquals(View.INVISIBLE, dot.getVisibility());
        ActListActivity list = follow(ActListActivity.class);
        idleUntil(() -> ActManager.getInstance().getUnReadNum() == 0);
        // The list built before the unread count drops to 0 still draws the activity in the unread
        // red.
        assertEquals(Color.parseColor("#e03e3f"), findText(root(list), "2048 周末冲分赛").getCurrentTextColor());

        tapText(root(list), "2048 周末冲分赛");
        ActWebActivity act = followGame(ActWebActivity.class, 1);
        // The com.tencent.smtt WebView wraps a platform WebView; getView gives that one, which
        // Robolectric shadows.
        android.webkit.WebView page = (android.webkit.WebView)
                ((com.tencent.smtt.sdk.WebView) act.findViewById(R.id.act_detail_info_webview)).getView();
        // The page URL gains the user id as a query parameter.
        assertEquals("http://server.example/activity/101.html?userId=10001", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getUserAgentString().endsWith(GamePlayActivity.UA));
        // The page's script bridge is registered as AndroidFunction; openGame is called by
        // reflection as page script would, and setAccessible lets the call through when the bridge
        // class is not public.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidFunction");
        Method openGame = bridge.getClass().getMethod("openGame");
        openGame.setAccessible(true);
        openGame.invoke(bridge);
        followGame(GamePlayActivity.class, 1);

        tapText(root, "活动");
        ActListActivity again = follow(ActListActivity.class);
        // Reopened after the read, the same activity is drawn in black.
        assertEquals(Color.parseColor("#000000"), findText(root(again), "2048 周末冲分赛").getCurrentTextColor());
    }

    @Test
    public void recentGamesPlayFromTheRowAndTheMoreListOpensDetails() {
        View root = home(10001);
        // A game in the recent row starts play directly, not details.
        tapText(root, "方块消消乐");
        followGame(GamePlayActivity.class, 3);
        idleUntil(() -> server.playCount(10001, 3) == 2);

        tapText(root, "更多");
        RecentPlayActivity recent = follow(RecentPlayActivity.class);
        ListView list = recent.findViewById(R.id.game_list_view);
        // Waits until the first row shows the game just played.
        idleUntil(() -> showsText(list.getChildAt(0), "方块消消乐"));
        tapText(root(recent), "2048 Plus");
        followGame(GameInfoActivity.class, 1);
    }

    @Test
    public void friendsPlayingCardsOpenDetailsAndTheFullListPlays() {
        View root = home(10001);
        tapText(root, "Star Jumper");
        followGame(GameInfoActivity.class, 2);

        // A play record for user 10003 and game 10, with a large time value, which the first row
        // of the full list then shows.
        JsonObject play = new JsonObject();
        play.addProperty("uid", 10003);
        play.addProperty("game_id", 10);
        play.addProperty("time", 1800000000L);
        server.plays().add(play);
        tap(root.findViewById(R.id.friend_home_all_bt));
        FriendGameActivity friends = follow(FriendGameActivity.class);
        ListView list = friends.findViewById(R.id.game_list_view);
        idleUntil(() -> showsText(list.getChildAt(0), "中国象棋"));
        // The row's open button starts play of game 10 rather than its details.
        tap(list.getChildAt(0).findViewById(R.id.friend_home_cell_open_bt));
        followGame(GamePlayActivity.class, 10);
    }
}
