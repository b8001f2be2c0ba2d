package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.module.login.StartActivity;
import com.talvavia.gamecenter.module.main.me.AboutActivity;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.mask.http.callback.MaskInfoCallback;
import com.talvavia.gamecenter.module.mask.manager.MaskInfoUtil;
import com.talvavia.gamecenter.module.mask.model.Article;
import com.talvavia.gamecenter.module.mask.model.Focus;
import com.talvavia.gamecenter.module.mask.module.ArticleItemCell;
import com.talvavia.gamecenter.module.mask.module.ArticleItemInfoCell;
import com.talvavia.gamecenter.module.mask.module.FocusItemCell;
import com.talvavia.gamecenter.module.mask.module.MaskDetailActivity;
import com.talvavia.gamecenter.module.mask.module.MaskInfoView;
import com.talvavia.gamecenter.module.mask.tab.MaskTabActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The start's mask branch, the mask tabs' articles, their pages, and the About switch back to the main tab. */
public class MaskJobsTest extends AppTestBase {

    @Test
    public void maskTabsShowArticlesOpenPagesAndSwitchBackToMainTabs() {
        server.data.addProperty("show_mask", 1);
        Robolectric.buildActivity(StartActivity.class).setup();
        MaskTabActivity tabs = follow(MaskTabActivity.class);
        View root = tabs.getWindow().getDecorView();

        // 资讯: the focus row, then the news as logo-size rows
        JsonObject news = article("news", "article_list", 1);
        idleUntil(() -> showsText(root, news.get("title").getAsString()));
        View row = rowOf(findText(root, news.get("title").getAsString()));
        ListView list = (ListView) row.getParent();
        assertTrue(list.getChildAt(0) instanceof FocusItemCell);
        assertTrue(row instanceof ArticleItemInfoCell);
        tap(row);
        opensPage(news);
        JsonObject focus = article("news", "focus_list", 0);
        tap((View) findText(list.getChildAt(0), focus.get("title").getAsString()).getParent());
        opensPage(focus);

        // 网游: big-image rows, and the about button whose switch returns to the main tab
        tap(tabs.getTabCell(3));
        JsonObject online = article("online_game", "article_list", 0);
        idleUntil(() -> showsText(root, online.get("title").getAsString()));
        assertTrue(rowOf(findText(root, online.get("title").getAsString())) instanceof ArticleItemCell);
        tap(findText(root, "关于"));
        AboutActivity about = follow(AboutActivity.class);
        for (int i = 0; i < 24; i++) {
            tap(about.findViewById(R.id.activity_about_icon_01));
        }
        assertTrue(tabs.isFinishing());
        follow(TabActivity.class);
    }

    @Test
    public void maskListParsesArticlesAndFocusesAndShowsTheCacheFirst() {
        // the server's lists, mapped in order, are written to the tab's cache
        ArrayList<Object> heard = new ArrayList<>();
        MaskInfoUtil.getServerInfos(MaskInfoUtil.TYPE_INFO, record(heard));
        idleUntil(() -> !heard.isEmpty());
        ArrayList<Article> articles = (ArrayList<Article>) heard.get(0);
        ArrayList<Focus> focuses = (ArrayList<Focus>) heard.get(1);
        JsonObject served = server.data.getAsJsonObject("mask").getAsJsonObject("news");
        assertEquals(served.getAsJsonArray("article_list").size(), articles.size());
        assertEquals(served.getAsJsonArray("focus_list").size(), focuses.size());
        JsonObject a = article("news", "article_list", 2);
        assertEquals(a.get("image").getAsString(), articles.get(2).getImage());
        assertEquals(a.get("title").getAsString(), articles.get(2).getTitle());
        assertEquals(a.get("pub_time").getAsString(), articles.get(2).getPub_time());
        assertEquals(a.get("url").getAsString(), articles.get(2).getUrl());
        JsonObject f = article("news", "focus_list", 1);
        assertEquals(f.get("image").getAsString(), focuses.get(1).getImage());
        assertEquals(f.get("title").getAsString(), focuses.get(1).getTitle());
        assertEquals(f.get("url").getAsString(), focuses.get(1).getUrl());

        // a new tab shows the cached lists at once (focus row first), then the server's answer,
        // which has no focus row when there are no focus items
        served.getAsJsonArray("article_list").remove(0);
        served.add("focus_list", new JsonArray());
        MaskInfoView view = new MaskInfoView(RuntimeEnvironment.getApplication());
        ListAdapter adapter = ((ListView) view.findViewById(R.id.mask_list)).getAdapter();
        assertEquals(articles.size() + 1, adapter.getCount());
        assertTrue(adapter.getView(0, null, view) instanceof FocusItemCell);
        idleUntil(() -> adapter.getCount() == articles.size() - 1);
        View first = adapter.getView(0, null, view);
        assertTrue(first instanceof ArticleItemInfoCell);
        assertTrue(showsText(first, articles.get(1).getTitle()));

        // an article that does not map is a server error and leaves the cache as it was
        served.getAsJsonArray("article_list").get(0).getAsJsonObject().add("title", new JsonObject());
        heard.clear();
        MaskInfoUtil.getServerInfos(MaskInfoUtil.TYPE_INFO, record(heard));
        idleUntil(() -> !heard.isEmpty());
        assertEquals("服务器出错", heard.get(0));
        heard.clear();
        MaskInfoUtil.getLocalInfos(MaskInfoUtil.TYPE_INFO, record(heard));
        assertEquals(articles.size() - 1, ((ArrayList<?>) heard.get(0)).size());
    }

    @Test
    public void failedShowMaskRequestOpensMainTabs() {
        server.data.remove("show_mask");  // the stand-in then answers 500
        Robolectric.buildActivity(StartActivity.class).setup();
        follow(TabActivity.class);
        assertTrue(server.requests().contains("gamecenter.example/mask_api/show_mask_android"));
    }

    /** Item i of a mask list in the stand-in's data ("news"/"online_game", "article_list"/"focus_list"). */
    private JsonObject article(String type, String list, int i) {
        return server.data.getAsJsonObject("mask").getAsJsonObject(type).getAsJsonArray(list).get(i).getAsJsonObject();
    }

    /** The list row holding a view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The tapped item's page: MaskDetailActivity titled with its title, loading its url. */
    private static void opensPage(JsonObject item) {
        MaskDetailActivity detail = follow(MaskDetailActivity.class);
        assertTrue(showsText(detail.getWindow().getDecorView(), item.get("title").getAsString()));
        WebView web = (WebView) detail.findViewById(R.id.mask_detail_webview);
        assertEquals(item.get("url").getAsString(), web.getUrl());
        detail.finish();
    }

    /** Records the articles and focuses heard, or the failure message. */
    private static MaskInfoCallback record(ArrayList<Object> heard) {
        return new MaskInfoCallback() {
            @Override
            public void onSuccess(String json, ArrayList<Article> articles, ArrayList<Focus> focuses) {
                heard.add(articles);
                heard.add(focuses);
            }

            @Override
            public void onFail(String msg) {
                heard.add(msg);
            }
        };
    }
}
