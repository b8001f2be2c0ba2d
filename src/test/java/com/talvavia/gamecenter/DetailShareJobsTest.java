/*
 * Runs three journeys from the launcher through the real activities, as a user would. follow
 * reaches each next screen, and what the screens show is checked against the StubServer's seeded
 * data. openDetailFromHome is the shared path: log in, start StartActivity, follow to TabActivity,
 * scroll the home list to the hot games and tap a game to reach GameInfoActivity. pushIntent
 * builds a notification-click intent whose MiPushMessage names the game; DetailShareRulesTest uses
 * it too.
 */
package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talvavia.gamecenter.helper.progressdialog.ProgressDialog;
import com.talvavia.gamecenter.helper.push.MIPushHelper;
import com.talvavia.gamecenter.module.game.detail.activity.GameInfoActivity;
import com.talvavia.gamecenter.module.game.detail.activity.InfoMoreActivity;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.login.StartActivity;
import com.talvavia.gamecenter.module.main.home.act.ActWebActivity;
import com.talvavia.gamecenter.module.main.home.view.HotGameView;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.manager.GameInfoManager;
import com.talvavia.gamecenter.module.play.GamePlayActivity;
import com.talvavia.gamecenter.wxapi.WXEntryActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.StandInQQActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

/**
 * Game detail, sharing a game and push, each run from the launcher as a user does.
 */
public class DetailShareJobsTest extends AppTestBase {

    /** A hot game's icon opens its detail: friend and world rankings, "more", and 打开. */
    @Test
    public void gameIconOpensDetailWithRankings() {
        GameInfoActivity detail = openDetailFromHome(10001, "2048 Plus");
        View root = detail.getWindow().getDecorView();

        // The friend ranking is shown first: Alice and 阿强 appear, while Bob, who shows up only
        // after the world tab is chosen, does not.
        idleUntil(() -> showsText(root, "Alice"));
        assertTrue(showsText(root, "阿强"));
        assertFalse(showsText(root, "Bob"));

        // findText finds the label, and clickable climbs to the ancestor that holds the tab's
        // click listener.
        tap(clickable(findText(root, "世界排行")));
        idleUntil(() -> showsText(root, "Bob"));
        tap(root.findViewById(R.id.game_info_world_more));
        InfoMoreActivity more = follow(InfoMoreActivity.class);
        View moreRoot = more.getWindow().getDecorView();
        assertTrue(showsText(moreRoot, "世界排行"));
        // The "more" screen lists 5 world-ranking rows for this game.
        assertEquals(5, ((ListView) moreRoot.findViewById(R.id.game_friend_ranking_list)).getAdapter().getCount());

        tap(clickable(findText(root, "打开")));
        // The play intent is read directly rather than followed, and must carry game_id 1, the id
        // of 2048 Plus.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("game_id", 0));
    }

    /** 分享 on the detail → WeChat friend (link from the server) and QQ friend, each toasting success. */
    @Test
    public void shareGameToWeChatAndQQ() {
        GameInfoActivity detail = openDetailFromHome(10001, "2048 Plus");
        tap(clickable(findText(detail.getWindow().getDecorView(), "分享")));
        // The share dialog's view is kept so the QQ option can be tapped after the WeChat share.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        tap(clickable(findText(dialog, "微信好友")));
        // WXEntryActivity is created from the intent the share started; the success toast follows,
        // and the share link must have been requested from the server.
        follow(WXEntryActivity.class);
        idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests().contains("server.example/game_api/get_share_url"));

        // Resetting the toasts makes the next wait see only the QQ share's toast.
        ShadowToast.reset();
        tap(clickable(findText(dialog, "QQ好友")));
        // The QQ share starts an activity for result; StandInQQActivity is built from that intent,
        // and its result code and intent are handed back to the detail screen, which then toasts.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        ActivityController<StandInQQActivity> qq = Robolectric.buildActivity(StandInQQActivity.class, request.intent).setup();
        shadowOf(detail).receiveResult(request.intent, shadowOf(qq.get()).getResultCode(), shadowOf(qq.get()).getResultIntent());
        idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The main tabs register for push and upload the id; a notification opens the game it names. */
    @Test
    public void pushIdUploadedAndNotificationOpensGame() {
        logIn(10001);
        Robolectric.buildActivity(StartActivity.class).setup();
        follow(TabActivity.class);
        // Waits until the stored user has a push id; the SDK's id, the stored one and the server's
        // must then be one value.
        idleUntil(() -> !"".equals(LoginHelper.getUserPushId()));
        assertNotEquals("", MIPushHelper.getPushId());
        assertEquals(MIPushHelper.getPushId(), LoginHelper.getUserPushId());
        assertEquals(MIPushHelper.getPushId(), server.pushId(10001));

        // With the game cache cleared, the pushed detail must load from the server; the earlier
        // dialog count makes the index point at the first dialog this screen shows, which must be
        // a ProgressDialog.
        GameInfoManager.clear();
        int dialogs = ShadowDialog.getShownDialogs().size();
        ActivityController<GameInfoActivity> detail = Robolectric.buildActivity(GameInfoActivity.class, pushIntent(GameInfoActivity.class, "5")).setup();
        View root = detail.get().getWindow().getDecorView();
        assertTrue(ShadowDialog.getShownDialogs().get(dialogs) instanceof ProgressDialog);
        idleUntil(() -> showsText(root, "水果连连看"));

        // A new push intent to the live screen switches it to game 10, and the old game's name
        // must be gone.
        detail.newIntent(pushIntent(GameInfoActivity.class, "10"));
        idleUntil(() -> showsText(root, "中国象棋"));
        assertFalse(showsText(root, "水果连连看"));
        // The screen made again, as on rotation, keeps the pushed game.
        View again = detail.recreate().get().getWindow().getDecorView();
        idleUntil(() -> showsText(again, "中国象棋"));
        assertFalse(showsText(again, "水果连连看"));

        // An activity push adds a page_url to the message; the web view must load it with userId
        // and sid appended, and the activity list must be requested once more than before.
        Intent actPush = pushIntent(ActWebActivity.class, "1");
        ((MiPushMessage) actPush.getSerializableExtra("key_message")).getExtra().put("page_url", StubServer.BASE + "/activity/101.html");
        String actList = "server.example/activity_api_v2/activity_list";
        int actLoads = Collections.frequency(server.requests(), actList);
        ActWebActivity act = Robolectric.buildActivity(ActWebActivity.class, actPush).setup().get();
        WebView web = act.findViewById(R.id.act_detail_info_webview);
        assertEquals(StubServer.BASE + "/activity/101.html?userId=10001&sid=" + server.sessionOf(10001), web.getUrl());
        idleUntil(() -> Collections.frequency(server.requests(), actList) > actLoads);
    }

    /** A notification click as the push SDK makes it: the message under "key_message" names the game. */
    static Intent pushIntent(Class<? extends Activity> target, String gameId) {
        // The game id is put as a string in the message's extras; the detail screen reads it back
        // from there.
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("game_id", gameId);
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(app, target).putExtra("key_message", message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Starts the app logged in and taps the game's icon in the home page's hot games. */
    GameInfoActivity openDetailFromHome(long uid, String gameName) {
        logIn(uid);
        Robolectric.buildActivity(StartActivity.class).setup();
        ListView list = findView(follow(TabActivity.class).getWindow().getDecorView(), ListView.class);
        idleUntil(() -> {
            // Each poll scrolls to position 4 and looks for the game's name in the hot-games view,
            // since the home data arrives asynchronously and the row may appear only after several
            // polls.
            list.setSelection(4);
            HotGameView hot = findView(list, HotGameView.class);
            return hot != null && showsText(hot, gameName);
        });
        tap(clickable(findText(findView(list, HotGameView.class), gameName)));
        return follow(GameInfoActivity.class);
    }
}
