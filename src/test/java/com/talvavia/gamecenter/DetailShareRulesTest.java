/*
 * Checks the rules beneath detail, sharing and push by calling managers, activities and ShareInfo
 * directly rather than walking from the launcher. fromServer turns one ranking request into a list
 * and fails at once on an error. uids reduces players to their ids so orders can be compared.
 * detail builds the detail screen from a game id alone. The ranking test compares the server's
 * lists with what GameRankManager keeps in memory and, after clear, with what it reads back from
 * its store.
 */
package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvavia.gamecenter.helper.push.MIPushHelper;
import com.talvavia.gamecenter.helper.share.ShareInfo;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.module.game.detail.activity.GameInfoActivity;
import com.talvavia.gamecenter.module.login.LoginActivity;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.manager.GameRankManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules game detail, sharing and push rest on: the ranking caches, where the detail page
 * takes its game from, which view it shows, the share texts, and the push registration retry.
 */
public class DetailShareRulesTest extends AppTestBase {

    /** Rankings come from the cache first, then the server; only the first 10 world rows are stored. */
    @Test
    public void rankingsCacheThenServerAndStoreTenWorldRows() {
        logIn(10001);
        // Adds seven world scores for game 1, uids 20001 to 20007 with scores 99 down to 93, so
        // the world ranking reaches 12 rows with the seeded ones, more than the ten stored.
        for (int i = 1; i <= 7; i++) {
            JsonObject score = new JsonObject();
            score.addProperty("game_id", 1);
            score.addProperty("uid", 20000 + i);
            score.addProperty("score", 100 - i);
            score.addProperty("last_play_time", 1718000000 + i);
            server.data.getAsJsonArray("scores").add(score);
        }
        GameRankManager ranks = GameRankManager.getInstance();
        // Before any server call both caches are empty.
        assertEquals(0, ranks.getLocalGameFriendRanking(1).size());
        assertEquals(0, ranks.getLocalGameWorldRanking(1).size());

        List<Integer> friends = uids(fromServer(true));
        List<Integer> world = uids(fromServer(false));
        // Friends come in score order: 10002, then 10001 itself, then 10003.
        assertEquals(List.of(10002, 10001, 10003), friends);
        assertEquals(12, world.size());
        // Right after the server call, the in-memory world ranking holds all 12 rows in server
        // order.
        assertEquals(world, uids(ranks.getLocalGameWorldRanking(1)));

        // The store write is asynchronous, so each poll clears the manager and reloads until the
        // stored lists show 10 world rows and 3 friend rows.
        idleUntil(() -> {
            GameRankManager.clear();
            return GameRankManager.getInstance().getLocalGameWorldRanking(1).size() == 10
                    && GameRankManager.getInstance().getLocalGameFriendRanking(1).size() == 3;
        });
        // The ten stored rows are the first ten of the server's order.
        assertEquals(world.subList(0, 10), uids(GameRankManager.getInstance().getLocalGameWorldRanking(1)));
        assertEquals(friends, uids(GameRankManager.getInstance().getLocalGameFriendRanking(1)));
    }

    /** The game comes from the intent, else the saved state, else the push message; none is an error. */
    @Test
    public void gameIdFromIntentThenSavedStateThenPush() {
        Bundle saved = new Bundle();
        saved.putInt("game_id", 3);
        Intent both = DetailShareJobsTest.pushIntent(GameInfoActivity.class, "6").putExtra("game_id", 1);
        // An intent game_id of 1 wins over saved state 3 and the push message's "6".
        assertEquals(1, Robolectric.buildActivity(GameInfoActivity.class, both).setup(saved).get().game_id);
        Intent push = DetailShareJobsTest.pushIntent(GameInfoActivity.class, "6");
        // Without the intent extra the saved 3 wins; with no saved state either, the push's "6" is
        // read as 6.
        assertEquals(3, Robolectric.buildActivity(GameInfoActivity.class, push).setup(saved).get().game_id);
        assertEquals(6, Robolectric.buildActivity(GameInfoActivity.class, push).setup().get().game_id);

        Intent none = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class);
        // With no source the id stays 0, 游戏信息错误 is toasted and the home page's API is then
        // requested.
        assertEquals(0, Robolectric.buildActivity(GameInfoActivity.class, none).setup().get().game_id);
        idleUntil(() -> "游戏信息错误".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> server.requests().contains("server.example/home_api_v3/page_android"));
    }

    /** Logged out: the description only, and sharing asks for a login first. */
    @Test
    public void loggedOutDetailShowsDescriptionAndShareAsksLogin() {
        // No login is made in this test, so the description shows while the ranking and
        // friends-playing views are GONE.
        View root = detail(1);
        idleUntil(() -> showsText(root, "2048 Plus：经典数字合成，挑战更高分。"));
        assertEquals(View.GONE, root.findViewById(R.id.game_info_ranking_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.game_info_friend_play_view).getVisibility());

        // Share, then WeChat friend, opens a dialog asking for a login, and its 确定 leads to
        // LoginActivity.
        tap(clickable(findText(root, "分享")));
        tap(clickable(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友")));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(showsText(ask, "亲，请先登录再分享哦"));
        tap(clickable(findText(ask, "确定")));
        follow(LoginActivity.class);
    }

    /** Logged in: an empty friend ranking turns to the world tab; a game without a top list shows friends playing. */
    @Test
    public void loggedInDetailShowsRankingOrFriendsPlaying() {
        // For uid 10005 and game 6 the world tab shows 阿强, and the friend tab shows the no-friends
        // message.
        logIn(10005);
        View ranking = detail(6);
        idleUntil(() -> showsText(ranking, "阿强"));
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.game_info_world_content_lay).getVisibility());
        tap(clickable(findText(ranking, "好友排行")));
        assertTrue(showsText(ranking, "还没有好友玩过这个游戏"));

        // Now as 10001, with plays of game 4 added for 10002 and 10003, the detail shows Alice and
        // 阿强 playing while the ranking view stays GONE.
        logIn(10001);
        for (long uid : new long[]{10002, 10003}) {
            JsonObject play = new JsonObject();
            play.addProperty("uid", uid);
            play.addProperty("game_id", 4);
            play.addProperty("time", 1718800000 + uid);
            server.plays().add(play);
        }
        View friends = detail(4);
        idleUntil(() -> showsText(friends, "Alice") && showsText(friends, "阿强"));
        assertEquals(View.GONE, friends.findViewById(R.id.game_info_ranking_view).getVisibility());
    }

    /** A share to friends takes the friend texts, one to the timeline the timeline texts (desc defaults to the title). */
    @Test
    public void shareInfoTakesFriendOrTimelineTexts() throws Exception {
        ShareInfo info = new ShareInfo();
        // The texts use single quotes and unquoted keys, which org.json's parser accepts.
        info.shareFriendJson = new JSONObject("{imgUrl:'f.png',title:'F',desc:'friend desc',link:'http://f'}");
        info.shareTimelineJson = new JSONObject("{imgUrl:'t.png',title:'T',link:'http://t'}");
        // shareType 0 takes the friend texts; with 1 the timeline texts are used, and their
        // missing desc becomes the title T.
        info.shareType = 0;
        info.initDescJson();
        assertEquals("F|friend desc|f.png|http://f", info.title + "|" + info.desc + "|" + info.icon_url + "|" + info.link);
        info.shareType = 1;
        info.initDescJson();
        assertEquals("T|T|t.png|http://t", info.title + "|" + info.desc + "|" + info.icon_url + "|" + info.link);
    }

    /** A failed push registration is retried 5 s later, and the id then reaches the server. */
    @Test
    public void failedPushRegistrationRetries() {
        logIn(10001);
        // A register command with result code 70000004 is broadcast to this app's package as a
        // failed registration.
        Intent failed = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage("register", null, 70000004L));
        RuntimeEnvironment.getApplication().sendBroadcast(failed);
        // After 4 simulated seconds no push id exists yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("", MIPushHelper.getPushId());

        // One more second passes 5 s in all; the retried registration then sets an id, which is
        // stored for the user and sent to the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> !"".equals(LoginHelper.getUserPushId()));
        assertEquals(MIPushHelper.getPushId(), server.pushId(10001));
    }

    /** The detail page of a game as JumpHelper opens it. */
    private static View detail(int gameId) {
        // The intent carries only game_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameInfoActivity.class).putExtra("game_id", gameId);
        return Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    /**
     * onFail throws an AssertionError from the callback, so a server error fails the test instead
     * of timing out in idleUntil.
     */
    private static ArrayList<GamePlayer> fromServer(boolean friends) {
        final ArrayList<GamePlayer> result = new ArrayList<>();
        final boolean[] done = new boolean[1];
        GameRankingCallback callback = new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                result.addAll(gamePlayers);
                done[0] = true;
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        };
        if (friends) {
            GameRankManager.getInstance().getServerGameFriendRanking(1, callback);
        } else {
            GameRankManager.getInstance().getServerGameWorldRanking(1, callback);
        }
        idleUntil(() -> done[0]);
        return result;
    }

    /**
     * Every player must be non-null; only the uids are kept, in list order.
     */
    private static List<Integer> uids(List<GamePlayer> players) {
        List<Integer> out = new ArrayList<>();
        for (GamePlayer player : players) {
            assertNotNull(player);
            out.add(player.uid);
        }
        return out;
    }
}
