/*
 * Central place for moving between screens: each static method builds an explicit Intent for one
 * target Activity, attaches the extras that screen reads under fixed string keys, and starts it
 * from the given context. The key strings must match what the receiving activities read, so
 * renaming one here means changing it there as well. No Intent flags are added, so the context
 * should be an Activity; Android can reject startActivity from another context without
 * FLAG_ACTIVITY_NEW_TASK. Two methods differ: gotoLoginActivityForResult starts login for a
 * result, and gotoUMFeedbackActivity hands off to the Umeng feedback agent instead of an Intent.
 */
package com.talvavia.gamecenter.helper.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.fb.FeedbackAgent;
import com.talvavia.gamecenter.module.game.detail.activity.GameInfoActivity;
import com.talvavia.gamecenter.module.game.detail.activity.InfoMoreActivity;
import com.talvavia.gamecenter.module.login.LoginActivity;
import com.talvavia.gamecenter.module.main.home.act.ActListActivity;
import com.talvavia.gamecenter.module.main.home.act.ActWebActivity;
import com.talvavia.gamecenter.module.main.home.cate.CateListActivity;
import com.talvavia.gamecenter.module.main.home.cate.GameListActivity;
import com.talvavia.gamecenter.module.main.home.cate.NewGameActivity;
import com.talvavia.gamecenter.module.main.home.friend.FriendGameActivity;
import com.talvavia.gamecenter.module.main.home.recent.RecentPlayActivity;
import com.talvavia.gamecenter.module.main.home.search.SearchActivity;
import com.talvavia.gamecenter.module.main.home.search.SearchResultActivity;
import com.talvavia.gamecenter.module.main.me.AboutActivity;
import com.talvavia.gamecenter.module.main.me.EditNickActivity;
import com.talvavia.gamecenter.module.main.me.SelfInfoActivity;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.play.GamePlayActivity;

/**
 * 页面间交互跳转方法类。
 */

public class JumpHelper {

    public static void gotoLoginActivity(Context context, boolean enterNewTab) {
        Intent intent = new Intent(context, LoginActivity.class);
        // enterNewTab is passed as a boolean extra for LoginActivity to read.
        intent.putExtra("login_enter_new_tab", enterNewTab);
        context.startActivity(intent);

    }

    /**
     * 进入登录页面, 由activity管理登录状态
     *
     * @param activity
     */
    public static void gotoLoginActivityForResult(Activity activity) {
        // The new-tab flag is forced off and "egret_log_for_result" is set to true; the result
        // returns to this activity's onActivityResult with request code 1, which the caller must
        // match.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("login_enter_new_tab", false);
        intent.putExtra("egret_log_for_result", true);
        activity.startActivityForResult(intent, 1);

    }


    public static void gotoMainTabActivity(Context context) {
        Intent intent = new Intent(context, TabActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入个人游戏中心页面
     *
     * @param context
     */
    public static void gotoSelfInfoActivity(Context context) {

        Intent intent = new Intent(context, SelfInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入游戏详情页面
     *
     * @param context
     * @param game_id
     */
    public static void gotoGameDetailInfoActivity(Context context, int game_id) {

        Intent intent = new Intent(context, GameInfoActivity.class);
        // The game id goes under "game_id", the same key used by the ranking, play and
        // activity-detail screens.
        intent.putExtra("game_id", game_id);
        context.startActivity(intent);
    }

    /**
     * 进入最近玩的页面
     *
     * @param context
     */
    public static void gotoRecentGameListActivity(Context context) {

        Intent intent = new Intent(context, RecentPlayActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入好友正在玩游戏列表页面
     *
     * @param context
     */
    public static void gotoFriendGameListActivity(Context context) {

        Intent intent = new Intent(context, FriendGameActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入游戏排行详情页面
     *
     * @param context
     */
    public static void gotoGameRankingDetailActivity(Context context, int game_id, int type) {

        Intent intent = new Intent(context, InfoMoreActivity.class);
        intent.putExtra("game_id", game_id);
        // type is passed through unchecked under its own key, alongside the game id.
        intent.putExtra("game_friend_play_type", type);
        context.startActivity(intent);

    }

    /**
     * 进入游戏页面
     *
     * @param context
     */
    public static void gotoGamePlayActivity(Context context, int game_id) {

        Intent intent = new Intent(context, GamePlayActivity.class);
        // Only the game id is sent; GamePlayActivity has to resolve everything else from it.
        intent.putExtra("game_id", game_id);
        context.startActivity(intent);
    }

    /**
     * 进入编辑昵称页面
     *
     * @param context
     */
    public static void gotoEditNickActivity(Context context) {

        Intent intent = new Intent(context, EditNickActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入关于页面
     *
     * @param context
     */
    public static void gotoAboutActivity(Context context, boolean is_from_mask) {

        Intent intent = new Intent(context, AboutActivity.class);
        // is_from_mask is forwarded as a boolean extra for AboutActivity to read.
        intent.putExtra("is_from_mask", is_from_mask);
        context.startActivity(intent);

    }

    /**
     * 进入活动内容详情页面
     *
     * @param context
     * @param act_id
     * @param act_page_url
     */
    public static void gotoActDetailActivity(Context context, int act_id, String act_page_url, int game_id) {

        Intent intent = new Intent(context, ActWebActivity.class);
        intent.putExtra("act_id", act_id);
        // The page URL is sent as a String extra; a null value is allowed and arrives as null.
        intent.putExtra("act_page_url", act_page_url);
        intent.putExtra("game_id", game_id);
        context.startActivity(intent);
    }

    /**
     * 进入友盟反馈页面
     *
     * @param context
     */
    public static void gotoUMFeedbackActivity(Context context) {
        // A new FeedbackAgent is created per call and opens Umeng's own feedback screen, so no
        // Intent or extras from this class are involved.
        FeedbackAgent fba = new FeedbackAgent(context);
        fba.startFeedbackActivity();
    }

    /**
     * 进入最新游戏页面
     *
     * @param context
     */
    public static void gotoNewGameActivity(Context context) {
        Intent intent = new Intent(context, NewGameActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入游戏分类页面
     *
     * @param context
     */
    public static void gotoSortGameActivity(Context context) {

        Intent intent = new Intent(context, CateListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入活动列表页面
     *
     * @param context
     */
    public static void gotoActListActivity(Context context) {

        Intent intent = new Intent(context, ActListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入某分类游戏列表页
     *
     * @param context
     */
    public static void gotoOnlineGameActivity(Context context, int cate_id, String cate_name) {
        // The target is GameListActivity, with the category given both by cate_id and by
        // cate_name.
        Intent intent = new Intent(context, GameListActivity.class);
        intent.putExtra("cate_id", cate_id);
        intent.putExtra("cate_name", cate_name);
        context.startActivity(intent);
    }

    /**
     * 进入搜索页面
     *
     * @param context
     */
    public static void gotoSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入搜索结果页面
     *
     * @param context
     * @param search_word
     */
    public static void gotoSearchResultActivity(Context context, String search_word) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        // The query text goes under "search_word"; an empty or null word is passed on unchanged.
        intent.putExtra("search_word", search_word);
        context.startActivity(intent);
    }


}
