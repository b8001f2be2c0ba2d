/*
 * Lazily created singleton that tracks, per game, which players recently played it. Lists are
 * cached in a map keyed by the game id as a string. The local read fills the cache from
 * GameFriendPlay rows, resolving each uid through GamePlayerManager. The server read stores the
 * players and link rows and replaces the cached list.
 */
package com.talvavia.gamecenter.module.manager;

import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.model.baseModel.BaseModel;
import com.talvavia.gamecenter.model.baseStore.WGStore;
import com.talvavia.gamecenter.model.entity.GameFriendPlay;
import com.talvavia.gamecenter.model.entity.GamePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameFriendPlayManager {
    private HashMap<String, ArrayList<GamePlayer>> gameFriendPlayMap = new HashMap<>();
    private static GameFriendPlayManager instance;

    private GameFriendPlayManager() {
    }

    public static GameFriendPlayManager getInstance() {
        if (instance == null) {
            instance = new GameFriendPlayManager();
        }
        return instance;
    }

    /**
     * The first call for a game reads the table and caches the result, even when it is empty.
     * Later calls return the cached list without touching storage until a server result replaces
     * it.
     */
    public ArrayList<GamePlayer> getGameFriendPlayerFromLocal(int game_id) {
        String key = game_id + "";
        if (!gameFriendPlayMap.containsKey(key)) {
            ArrayList<GamePlayer> gameFriendPlays = loadLocalData(game_id);
            gameFriendPlayMap.put(key, gameFriendPlays);
        }
        return gameFriendPlayMap.get(key);
    }

    /**
     * The callback is used without a null check, so it must not be null. Players go to
     * GamePlayerManager as well as into link rows, because the local read resolves players by uid.
     */
    public void getGameFriendPlayerFromServer(final int game_id, final GameRankingCallback callback) {
        GameApi.getGameRecentFriend(game_id, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> list) {
                GamePlayerManager.getInstance().saveGamePlayer(list);
                saveFriendPlayer(game_id, list);
                gameFriendPlayMap.put(game_id + "", list);

                callback.onSuccess(list);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * Old rows for this game are deleted synchronously before the new rows are queued, so the
     * stored links hold only the latest list. For example, game 7's rows become exactly the uids
     * in the newest response.
     */
    private void saveFriendPlayer(int game_id, ArrayList<GamePlayer> gamePlayers) {
        ArrayList<BaseModel> gameFriendPlays = new ArrayList<>();
        for (GamePlayer gamePlayer : gamePlayers) {
            GameFriendPlay gameFriendPlay = new GameFriendPlay();
            gameFriendPlay.game_id = game_id;
            gameFriendPlay.uid = gamePlayer.uid;
            gameFriendPlays.add(gameFriendPlay);
        }
        GameFriendPlay play = new GameFriendPlay();
        String sql = "delete from " + play.getTableName() + " where game_id = " + game_id;
        WGStore.execSql(sql);
        WGStore.saveListAsyncByTransaction(gameFriendPlays, null);
    }

    /**
     * Each stored row becomes a player looked up by uid through GamePlayerManager, in the order
     * the store returns the rows.
     */
    private ArrayList<GamePlayer> loadLocalData(int game_id) {
        ArrayList<GamePlayer> gamePlayers = new ArrayList<>();
        GameFriendPlay play = new GameFriendPlay();
        String sql = "select * from " + play.getTableName() + " where game_id = " + game_id;
        List<BaseModel> baseModels = WGStore.fetchListSync(play, sql);
        for (BaseModel baseModel : baseModels) {
            GameFriendPlay gameFriendPlay = (GameFriendPlay) baseModel;
            GamePlayer gamePlayer = GamePlayerManager.getInstance().getGamePlayer(gameFriendPlay.uid);
            gamePlayers.add(gamePlayer);
        }

        return gamePlayers;
    }

    /**
     * Drops the instance together with its per-game cache.
     */
    public static void clear() {
        instance = null;
    }
}
