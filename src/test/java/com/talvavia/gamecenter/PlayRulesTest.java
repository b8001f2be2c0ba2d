/*
 * Tests of the rules the play jobs depend on. A Cocos game must start even when its screen is
 * paused while the SDK prepares. PlayUtil.openGame chooses the Cocos player or GamePlayActivity,
 * and builds the intent. The ranking dialog shows an own rank beyond 500 as ">500" and lets the
 * user share only once that rank has arrived. nextStarted turns the started activities of a plain
 * host activity into assertions without launching them.
 */
package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvavia.gamecenter.helper.share.ShareDialogView;
import com.talvavia.gamecenter.helper.share.ShareInfo;
import com.talvavia.gamecenter.module.cocos.CosConfig;
import com.talvavia.gamecenter.module.cocos.CosEntry;
import com.talvavia.gamecenter.module.cocos.CosPlayActivity;
import com.talvavia.gamecenter.module.game.ranking.RankingUtil;
import com.talvavia.gamecenter.module.manager.GameInfoManager;
import com.talvavia.gamecenter.module.play.GamePlayActivity;
import com.talvavia.gamecenter.module.play.PlayUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The rules the play jobs rest on: which player a game opens in, and the in-game ranking's own rank. */
public class PlayRulesTest extends AppTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next started
     * activity in order; the one-slot array lets the lambda hand the value out.
     */
    private static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void cosGameLeftWhileTheSdkPreparesStartsWhenTheScreenReturns() {
        // A prepare is already under way when the screen opens; the user leaves before it ends.
        ReflectionHelpers.setStaticField(CosEntry.class, "status", 2);
        // The Cocos player needs the game key and name in its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CosPlayActivity.class)
                .putExtra(CosConfig.GAME_KEY, "cos_tank_battle").putExtra(CosConfig.GAME_NAME, "坦克大战 Tank Battle");
        ActivityController<CosPlayActivity> play = Robolectric.buildActivity(CosPlayActivity.class, intent).setup();
        // Pausing before the prepare ends makes the SDK finish while the screen is not resumed.
        play.pause();
        CosEntry.prepareCocosPlaySDK();
        // Running the main looper's queued work lets the prepare complete while the activity is
        // still paused.
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming must then start the game, which shows its key.
        play.resume();
        idleUntil(() -> showsText(play.get().getWindow().getDecorView(), "cos_tank_battle"));
    }

    @Test
    public void playUtilOpensCosGamesInCocosPlayerAndOthersInPlayScreen() {
        // Clearing the cache makes openGame fetch game 6 from the server before it picks a player.
        GameInfoManager.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Not cached: fetched from the server first.
        PlayUtil.openGame(activity, 6);
        Intent cos = nextStarted(activity);
        assertEquals(CosPlayActivity.class.getName(), cos.getComponent().getClassName());
        assertEquals("cos_tank_battle", cos.getStringExtra(CosConfig.GAME_KEY));
        assertEquals("坦克大战 Tank Battle", cos.getStringExtra(CosConfig.GAME_NAME));
        // The default of -1 makes a missing orientation extra fail rather than pass.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, cos.getIntExtra(CosConfig.GAME_ORIENTATION, -1));

        // An Egret H5 game plays in the play screen.
        PlayUtil.openGame(activity, 2);
        Intent h5 = nextStarted(activity);
        assertEquals(GamePlayActivity.class.getName(), h5.getComponent().getClassName());
        // The play screen gets only the game id; the default of 0 makes a missing id fail.
        assertEquals(2, h5.getIntExtra("game_id", 0));
    }

    @Test
    public void rankingShowsOwnRankAbove500AsCappedAndSharesOnlyAfterIt() {
        logIn(10001);
        // The 600 other users, uids 20000 to 20599, all score above 15600, the own score the test
        // waits for. That puts user 10001 past place 500.
        for (int i = 0; i < 600; i++) {
            JsonObject score = new JsonObject();
            score.addProperty("game_id", 3);
            score.addProperty("uid", 20000 + i);
            score.addProperty("score", 20000 + i);
            score.addProperty("last_play_time", 1718000000);
            server.data.getAsJsonArray("scores").add(score);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.context = activity;
        shareInfo.game_id = 3;
        RankingUtil.showRankingDialog(activity, 3, "方块消消乐", shareInfo, () -> { });
        View ranking = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        // Before the own rank arrives, share is refused.
        tap(findText(ranking, "分享"));
        assertEquals("暂无排行信息，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The share view must not open before the rank arrives, only the toast.
        assertNull(findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ShareDialogView.class));

        idleUntil(() -> showsText(ranking, "15600分"));
        // A rank past 500 is shown capped as ">500" rather than as its number.
        assertTrue(showsText(ranking, ">500"));
        tap(findText(ranking, "分享"));
        assertNotNull(findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ShareDialogView.class));
    }
}
