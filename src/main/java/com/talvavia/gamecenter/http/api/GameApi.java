/*
 * Game-related requests, each of which builds its parameters, picks an endpoint and posts through
 * WPHttpClient with a handler matching the response shape. The friend and world rankings and the
 * recent friends for a game all use GameRankingHandler. The top, new-game and category lists share
 * MainRankHandler, so one callback type serves all of them.
 */
package com.talvavia.gamecenter.http.api;

import com.loopj.android.http.RequestParams;
import com.talvavia.gamecenter.http.WPHttpClient;
import com.talvavia.gamecenter.http.callback.FriendPlayCallback;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.http.callback.GetGameInfoCallback;
import com.talvavia.gamecenter.http.callback.PlayCallback;
import com.talvavia.gamecenter.http.callback.RecentPlayCallback;
import com.talvavia.gamecenter.http.callback.SelfRankCallback;
import com.talvavia.gamecenter.http.handler.FriendPlayHandler;
import com.talvavia.gamecenter.http.handler.GameRankingHandler;
import com.talvavia.gamecenter.http.handler.GetGameInfoHandler;
import com.talvavia.gamecenter.http.handler.MainRankHandler;
import com.talvavia.gamecenter.http.handler.PlayHandler;
import com.talvavia.gamecenter.http.handler.RecentPlayHandler;
import com.talvavia.gamecenter.http.handler.SelfRankHandler;
import com.talvavia.gamecenter.module.login.LoginHelper;

public class GameApi {
    /**
     * Sends no parameters of its own; the user is identified only by the uid and sid that
     * WPHttpClient adds.
     */
    public static void getRecentPlayGames(final RecentPlayCallback recentPlayCallback) {
        RequestParams params = new RequestParams();

        String url = "https://server.example/game_api/recent_play";

        WPHttpClient.post(url, params, new RecentPlayHandler(recentPlayCallback));
    }

    /**
     * Like getRecentPlayGames, this depends only on the session fields added by WPHttpClient.
     */
    public static void getFriendPlayGames(final FriendPlayCallback friendPlayCallback) {
        RequestParams params = new RequestParams();

        String url = "https://server.example/game_api/friend_recent_play";

        WPHttpClient.post(url, params, new FriendPlayHandler(friendPlayCallback));
    }

    /**
     * isFriendList true uses the friend ranking endpoint and false the world ranking; both
     * responses go through the same handler.
     */
    public static void getFriendWorldTopList(int gameId, boolean isFriendList, final GameRankingCallback friendListCallback) {
        RequestParams params = new RequestParams();
        params.put("game_id", gameId + "");

        String url = "https://server.example/game_api/friend_score_top_list";
        if (!isFriendList) {
            url = "https://server.example/game_api/world_score_top_list";
        }

        WPHttpClient.post(url, params, new GameRankingHandler(friendListCallback));
    }

    /**
     * Reuses GameRankingHandler, so its callback receives the same type as the ranking lists.
     */
    public static void getGameRecentFriend(int gameId, final GameRankingCallback friendListCallback) {
        RequestParams params = new RequestParams();
        params.put("game_id", gameId + "");

        String url = "https://server.example/game_api/recent_friend_with_game";

        WPHttpClient.post(url, params, new GameRankingHandler(friendListCallback));
    }


    public static void getSelfRank(int gameId, final SelfRankCallback selfRankCallback) {
        RequestParams params = new RequestParams();
        params.put("game_id", gameId + "");
        String url = "https://server.example/game_api/game_user_rank_and_score";

        WPHttpClient.post(url, params, new SelfRankHandler(selfRankCallback));
    }


    public static void getGameInfo(int gameId, final GetGameInfoCallback getGameInfoCallback) {
        RequestParams params = new RequestParams();
        params.put("game_id", gameId + "");
        String url = "https://server.example/game_api/get_game_info";

        WPHttpClient.post(url, params, new GetGameInfoHandler(getGameInfoCallback));
    }

    /**
     * The "uid" set here from getLoginUid is overwritten in WPHttpClient by the login user's uid
     * whenever that is not DEFAULT_UID, so this value reaches the server only when the uid is the
     * default.
     */
    public static void play(int gameId, final PlayCallback playCallback) {
        RequestParams params = new RequestParams();
        params.put("game_id", gameId + "");
        params.put("game_play_type", "1");
        params.put("uid", LoginHelper.getLoginUid() + "");

        String url = "https://server.example/game_api/play";
        WPHttpClient.post(url, params, new PlayHandler(playCallback));
    }

    public static void getMainRankInfo(int cateId, final MainRankHandler.MainRankCallback mainRankCallback) {
        RequestParams params = new RequestParams();
        // -1 leaves cate_id out entirely; for example cateId 3 sends "3", while -1 sends only the
        // session and version fields.
        if (cateId != -1) {
            params.put("cate_id", cateId + "");
        }
        String url = "https://server.example/game_api/get_game_top_list";
        WPHttpClient.post(url, params, new MainRankHandler(mainRankCallback));
    }

    /**
     * Same handler and callback type as the top lists, so the same list code can display it.
     */
    public static void getNewGame(final MainRankHandler.MainRankCallback callback) {
        RequestParams params = new RequestParams();
        String url = "https://server.example/game_api/get_new_game";
        WPHttpClient.post(url, params, new MainRankHandler(callback));
    }
}
