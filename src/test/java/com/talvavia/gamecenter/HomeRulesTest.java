/*
 * Checks the caches behind the home tab: the home page cached per logged-in user, activity read
 * flags kept in SQLite and merged into new server lists, and saved game id lists read back in
 * order. Callback results land in one-element arrays or lists that the test polls with idleUntil.
 * To imitate a restart, a manager singleton is cleared inside the idleUntil loop, which retries
 * until writes on the store's thread have landed.
 */
package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.ActInfoCallBack;
import com.talvavia.gamecenter.http.callback.HomePageCallback;
import com.talvavia.gamecenter.http.handler.MainRankHandler;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.HomePage;
import com.talvavia.gamecenter.module.login.LoginHandler;
import com.talvavia.gamecenter.module.manager.ActManager;
import com.talvavia.gamecenter.module.manager.GameInfoManager;
import com.talvavia.gamecenter.module.manager.GameListManager;
import com.talvavia.gamecenter.module.manager.HomeManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The caches the home tab's jobs rest on. */
public class HomeRulesTest extends AppTestBase {

    /** The cached page of the logged-in user, or null when getCacheData fails. */
    private static HomePage cachedPage() {
        // page[0] is read straight after the call, so a page comes back only when onSuccess runs
        // before getCacheData returns; onFail or a later callback leaves null.
        final HomePage[] page = new HomePage[1];
        HomeManager.getInstance().getCacheData(new HomePageCallback() {
            @Override
            public void onSuccess(HomePage homePage) {
                page[0] = homePage;
            }

            @Override
            public void onFail(String errInfo) {
            }
        });
        return page[0];
    }

    @Test
    public void homeCacheIsTheLoggedInUsersLastServerPage() {
        logIn(10001);
        final HomePage[] served = new HomePage[1];
        HomeManager.getInstance().getServerData(new HomePageCallback() {
            @Override
            public void onSuccess(HomePage homePage) {
                served[0] = homePage;
            }

            @Override
            public void onFail(String errInfo) {
            }
        });
        // Loading the server page for 10001 is what fills that user's cache.
        idleUntil(() -> served[0] != null);

        // Another user gets no page from 10001's cache.
        logIn(10004);
        assertNull(cachedPage());

        logIn(10001);
        // The unchanged request count shows the cached page is read without a request.
        int requests = server.requests().size();
        HomePage page = cachedPage();
        assertEquals(requests, server.requests().size());
        assertEquals("2048 Plus", page.recentGames.get(0).getName());
        assertEquals("方块消消乐", page.recentGames.get(1).getName());
        assertEquals("阿强", page.friendGames.get(0).getUser().getNickname());
    }

    @Test
    public void activityReadFlagsSurviveARestartAndMergeIntoTheServerList() {
        LoginHandler.clearManager();
        final boolean[] loaded = new boolean[1];
        ActInfoCallBack done = new ActInfoCallBack() {
            @Override
            public void onSuccess(ArrayList<ActInfo> actInfos) {
                loaded[0] = true;
            }

            @Override
            public void onFail(String errorInfo) {
            }
        };
        ActManager.getInstance().getServerActInfos(done);
        idleUntil(() -> loaded[0]);
        // All three activities start unread; after clearReadInfo the restarted manager reports 0
        // unread.
        assertEquals(3, ActManager.getInstance().getUnReadNum());
        ActManager.getInstance().clearReadInfo();

        // a restart reads the flags back from SQLite (written on the store's own thread)
        idleUntil(() -> {
            // Dropping the singleton makes getInstance rebuild from SQLite on each poll, until the
            // flags written on the store's thread are read back.
            ActManager.clear();
            return ActManager.getInstance().getLocalActInfos().size() == 3 && ActManager.getInstance().getUnReadNum() == 0;
        });

        // A copy of the first activity under id 104; after reloading, the list has 4 entries, only
        // 104 is unread, and 101 keeps its read flag.
        JsonObject fresh = server.data.getAsJsonArray("activities").get(0).getAsJsonObject().deepCopy();
        fresh.addProperty("activity_id", 104);
        server.data.getAsJsonArray("activities").add(fresh);
        loaded[0] = false;
        ActManager.getInstance().getServerActInfos(done);
        idleUntil(() -> loaded[0]);
        assertEquals(4, ActManager.getInstance().getLocalActInfos().size());
        assertEquals(1, ActManager.getInstance().getUnReadNum());
        assertFalse(ActManager.getInstance().getActInfo(104).isRead());
        assertTrue(ActManager.getInstance().getActInfo(101).isRead());
    }

    @Test
    public void savedIdListComesBackInOrderFromTheStoreAfterARestart() {
        final List<GameInfo> served = new ArrayList<>();
        GameApi.getNewGame(new MainRankHandler.MainRankCallback() {
            @Override
            public void onFail(String info) {
            }

            @Override
            public void onSuccess(ArrayList<GameInfo> gameInfos) {
                // Stores the games in the database and their ids, in server order, under the
                // list's file name.
                GameListManager manager = new GameListManager(RuntimeEnvironment.getApplication());
                manager.saveGameInfosInDB(gameInfos);
                manager.saveIDInLocal(gameInfos, "rules_IdList.json");
                served.addAll(gameInfos);
            }
        });
        idleUntil(() -> !served.isEmpty());

        idleUntil(() -> {
            // Clearing GameInfoManager makes each poll load from the database; the list holds null
            // for an id whose game is not stored yet, so the loop waits for the write.
            GameInfoManager.clear();
            return !new GameListManager(RuntimeEnvironment.getApplication()).loadGameInfoFromDB("rules_IdList.json").contains(null);
        });
        List<GameInfo> cached = new GameListManager(RuntimeEnvironment.getApplication()).loadGameInfoFromDB("rules_IdList.json");
        assertEquals(served.size(), cached.size());
        // Ids and names are compared index by index, so the order must match the server's.
        for (int i = 0; i < served.size(); i++) {
            assertEquals(served.get(i).getGame_id(), cached.get(i).getGame_id());
            assertEquals(served.get(i).getName(), cached.get(i).getName());
        }
    }
}
