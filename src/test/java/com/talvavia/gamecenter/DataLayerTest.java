/*
 * Calls the app's API classes and managers directly against the StubServer and checks how answers
 * reach callbacks and the SQLite store. heardCommon, heardLogin and refreshActivities each turn
 * one asynchronous request into a plain value: they record callback events and spin idleUntil
 * until the last expected one arrives. The store test first changes the signed-in uid so the
 * database file is reopened. After each write it calls storeWritten, and only then clears a
 * manager's in-memory state and reloads from the database, so each check reads what was really
 * written.
 */
package com.talvavia.gamecenter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.talvavia.gamecenter.http.WPHttpClient;
import com.talvavia.gamecenter.http.api.CateApi;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.api.LoginApi;
import com.talvavia.gamecenter.http.api.UserApi;
import com.talvavia.gamecenter.http.callback.ActInfoCallBack;
import com.talvavia.gamecenter.http.callback.CommonCallback;
import com.talvavia.gamecenter.http.callback.GetGameInfoCallback;
import com.talvavia.gamecenter.http.callback.LoginCallback;
import com.talvavia.gamecenter.http.handler.CateListHanlder;
import com.talvavia.gamecenter.http.handler.CommonHandler;
import com.talvavia.gamecenter.model.baseStore.DBHelper;
import com.talvavia.gamecenter.model.baseStore.WGStore;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.model.entity.CateInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.manager.ActManager;
import com.talvavia.gamecenter.module.manager.CateInfoManager;
import com.talvavia.gamecenter.module.manager.GameInfoManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** BaseHandler's envelope rules, the login and common handlers, and the SQLite store the managers rest on. */
public class DataLayerTest extends AppTestBase {

    @Test
    public void loginAndCommonHandlersCarryTheUserAndTheOutcome() {
        // The WeChat code wx_code_10001 logs in uid 10001; the returned sid must be the session
        // the server now holds, and the name and avatar its seeded ones.
        User user = (User) heardLogin(cb -> LoginApi.doWechatLogin("wx_code_10001", cb));
        assertEquals(10001, user.getUid());
        assertEquals(server.sessionOf(10001), user.getSid());
        assertEquals(server.nickname(10001), user.getNickname());
        assertEquals(server.avatarUrl(10001), user.getAvatar_url());
        // Stored so the UserApi calls below are made with this session.
        com.talvavia.gamecenter.module.login.LoginHandler.handlerLoginSuccess(user);

        // A successful update fires start, success and finish in that order, and the server then
        // holds the new name.
        assertEquals(asList("start", "success", "finish"), heardCommon(cb -> UserApi.updateUserInfo(null, "小明二号", cb)));
        assertEquals("小明二号", server.nickname(10001));
        // updatePushInfo answers through a LoginCallback with the updated User, whose push id the
        // server also keeps.
        user = (User) heardLogin(cb -> UserApi.updatePushInfo("2", "push-t7", cb));
        assertEquals("push-t7", user.getPush_id());
        assertEquals("push-t7", server.pushId(10001));
    }

    @Test
    public void envelopeCodesOtherThan200EndInOnFail() {
        logIn(10001);
        // 500 passes its message on
        assertEquals(asList("start", "failure:昵称不能为空", "finish"), heardCommon(cb -> UserApi.updateUserInfo(null, " ", cb)));
        // A one-slot array lets the anonymous callback hand its message out; onSuccess does
        // nothing, so a success would end in the idleUntil timeout.
        String[] msg = new String[1];
        GameApi.getGameInfo(99999, new GetGameInfoCallback() {
            @Override
            public void onSuccess(GameInfo gameInfo) {
            }

            @Override
            public void onFail(String errorInfo) {
                msg[0] = errorInfo;
            }
        });
        idleUntil(() -> msg[0] != null);
        // The failure text for an unknown game carries the id, here 99999.
        assertEquals("游戏不存在: 99999", msg[0]);
        // another code (the stand-in's 404) and a body that is no JSON (an article page)
        for (String url : new String[]{"http://server.example/no_such_api", "http://gamecenter.example/article/news_1.html"}) {
            // Both the unknown path and the HTML page end in the same generic message 服务器出错, with
            // start and finish still around it.
            assertEquals(asList("start", "failure:服务器出错", "finish"),
                    heardCommon(cb -> WPHttpClient.post(url, new RequestParams(), new CommonHandler(cb))));
        }
        // 401: the session was replaced by a login elsewhere
        server.login(10001);
        // Here heardLogin returns the failure string, not a User.
        assertEquals("您的账号已在其他设备上登录", heardLogin(cb -> UserApi.updatePushInfo("2", "push-t7", cb)));
    }

    @Test
    public void storeKeepsGamesCategoriesAndActivityReadFlags() {
        // Signing in as -1 and opening the database first makes the following sign-in as 0 a
        // change of user.
        signIn(-1);
        DBHelper.getSQLiteDatabase();
        signIn(0);  // a switch of user opens this test's own file; DBHelper keeps one open across tests
        Gson gson = new Gson();

        // a game from the server comes back from the DB with every stored field
        GameInfo[] served = new GameInfo[1];
        // The asynchronous getGameInfo fetches game 4 from the server and writes it to the store.
        GameInfoManager.getInstance().getGameInfo(4, new GetGameInfoCallback() {
            @Override
            public void onSuccess(GameInfo gameInfo) {
                served[0] = gameInfo;
            }

            @Override
            public void onFail(String errorInfo) {
            }
        });
        idleUntil(() -> served[0] != null);
        storeWritten();
        // Clearing the manager drops its in-memory copy, so the synchronous getGameInfo(4) must
        // read the row back from SQLite; comparing Gson JSON checks every serialized field at
        // once.
        GameInfoManager.clear();
        assertEquals(gson.toJson(served[0]), gson.toJson(GameInfoManager.getInstance().getGameInfo(4)));

        // the categories are kept, and a later list replaces them
        List<CateInfo> cates = new ArrayList<>();
        CateApi.getCateInfoList(new CateListHanlder.CateListCallback() {
            @Override
            public void onFail(String info) {
            }

            @Override
            public void onSuccess(ArrayList<CateInfo> cateInfos) {
                cates.addAll(cateInfos);
            }
        });
        idleUntil(() -> !cates.isEmpty());
        // Every category in the server's data must arrive.
        assertEquals(server.data.getAsJsonArray("categories").size(), cates.size());
        CateInfoManager.getInstance().saveCateInfo(cates);
        storeWritten();
        assertEquals(gson.toJson(cates), gson.toJson(CateInfoManager.getInstance().loadCateInfoFromDB()));
        // Saving the one-element sublist (index 1 only) replaces the stored list rather than
        // adding to it, so the reload holds just that element.
        CateInfoManager.getInstance().saveCateInfo(cates.subList(1, 2));
        storeWritten();
        assertEquals(gson.toJson(cates.subList(1, 2)), gson.toJson(CateInfoManager.getInstance().loadCateInfoFromDB()));

        // activities arrive unread; the read flags survive a reload and a refresh, a new activity is unread
        ActManager.clear();
        // With the manager cleared, a server refresh yields only unread activities, so the unread
        // count equals the number served.
        int count = refreshActivities();
        assertEquals(count, ActManager.getInstance().getUnReadNum());
        // clearReadInfo marks all as read; after the write finishes and the manager is cleared,
        // the reload from the store shows 0 unread, proving the flags were persisted.
        ActManager.getInstance().clearReadInfo();
        storeWritten();
        ActManager.clear();
        assertEquals(0, ActManager.getInstance().getUnReadNum());
        // A copy of the first activity with id 999 is appended on the server; the next refresh
        // returns one more, and after a reload only that new one is unread.
        JsonObject added = server.data.getAsJsonArray("activities").get(0).getAsJsonObject().deepCopy();
        added.addProperty("activity_id", 999);
        server.data.getAsJsonArray("activities").add(added);
        assertEquals(count + 1, refreshActivities());
        storeWritten();
        ActManager.clear();
        assertEquals(1, ActManager.getInstance().getUnReadNum());
    }

    /** Stores a user without a session as the app does after a login (uid 0: logged out). */
    private static void signIn(long uid) {
        // Leaves the uid's sid empty.
        User user = new User();
        user.setUid(uid);
        user.setSid("");
        LoginHelper.saveLoginUser(user);
    }

    /** The CommonCallback events of one request, in order. */
    private static List<String> heardCommon(Consumer<CommonCallback> request) {
        // Records events in the order the callbacks run; a failure carries its message after
        // "failure:".
        List<String> events = new ArrayList<>();
        request.accept(new CommonCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailure(String errorInfo) {
                events.add("failure:" + errorInfo);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        // Returns once "finish" is recorded.
        idleUntil(() -> events.contains("finish"));
        return events;
    }

    /** The User a LoginCallback hears, or its failure message. */
    private static Object heardLogin(Consumer<LoginCallback> request) {
        // The one slot holds either a User or a String, so callers tell success from failure by
        // its type.
        Object[] heard = new Object[1];
        request.accept(new LoginCallback() {
            @Override
            public void onSuccess(User user) {
                heard[0] = user;
            }

            @Override
            public void onFail(String errorInfo) {
                heard[0] = errorInfo;
            }
        });
        idleUntil(() -> heard[0] != null);
        return heard[0];
    }

    /** ActManager's refresh from the server; the number of activities. */
    private static int refreshActivities() {
        // -1 means no answer yet; an empty list gives 0, which still ends the wait, while onFail
        // leaves -1 and the wait times out.
        int[] count = {-1};
        ActManager.getInstance().getServerActInfos(new ActInfoCallBack() {
            @Override
            public void onSuccess(ArrayList<ActInfo> actInfos) {
                count[0] = actInfos.size();
            }

            @Override
            public void onFail(String errorInfo) {
            }
        });
        idleUntil(() -> count[0] >= 0);
        return count[0];
    }

    /** Waits until the store's background writes queued so far are done. */
    private static void storeWritten() {
        boolean[] done = new boolean[1];
        // The query's result is ignored; only its callback matters, and it ends the wait.
        WGStore.fetchListAsync(new CateInfo(), "select * from CateInfo", (list, e) -> done[0] = true);
        idleUntil(() -> done[0]);
    }
}
