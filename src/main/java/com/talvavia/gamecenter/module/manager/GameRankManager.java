/*
 * Caches friend and world leaderboards per game, as lists of GamePlayer, both in memory and in the
 * WGStore rank tables. The local getters fill the memory map once from the database and resolve
 * each stored uid through GamePlayerManager. The server getters call GameApi and, on success, save
 * the players, rewrite that game's rank rows, replace the memory entry and then pass the list to
 * the caller. clear drops the singleton, so the next getInstance starts with empty maps.
 */
package com.talvavia.gamecenter.module.manager;

import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.model.baseModel.BaseModel;
import com.talvavia.gamecenter.model.baseStore.WGStore;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.model.entity.GameRankFriend;
import com.talvavia.gamecenter.model.entity.GameRankWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏排行榜缓存
 */
public class GameRankManager {
    private static GameRankManager instance;

    /**
     * Keyed by the game id written as a string, e.g. game 7 maps to "7", so the local and server
     * paths must build the key the same way.
     */
    private HashMap<String, ArrayList<GamePlayer>> friendPlayerMap = new HashMap<>();
    private HashMap<String, ArrayList<GamePlayer>> worldPlayerMap = new HashMap<>();

    private GameRankManager() {
    }

    public static GameRankManager getInstance() {
        if (instance == null) {
            instance = new GameRankManager();
        }
        return instance;
    }

    public ArrayList<GamePlayer> getLocalGameFriendRanking(int game_id) {
        String key = game_id + "";
        // An empty list loaded from the database is still stored, so a game with no rank rows is
        // not queried again until a server fetch or clear.
        if (!friendPlayerMap.containsKey(key)) {
            ArrayList<GamePlayer> gamePlayers = loadLocalRankFriend(game_id);
            friendPlayerMap.put(key, gamePlayers);
        }
        return friendPlayerMap.get(key);
    }

    public ArrayList<GamePlayer> getLocalGameWorldRanking(int game_id) {
        String key = game_id + "";
        if (!worldPlayerMap.containsKey(key)) {
            ArrayList<GamePlayer> gamePlayers = loadLocalRankWorld(game_id);
            worldPlayerMap.put(key, gamePlayers);
        }
        return worldPlayerMap.get(key);
    }

    /*from server*/
    public void getServerGameFriendRanking(final int game_id, final GameRankingCallback callback) {
        GameApi.getFriendWorldTopList(game_id, true, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                //同时更新gameplay、game_rank_friend 到数据库及内存中
                GamePlayerManager.getInstance().saveGamePlayer(gamePlayers);
                saveGameRankFriend(game_id, gamePlayers);
                // The memory entry is replaced after the saves are issued, so a later
                // getLocalGameFriendRanking returns this list without touching the database.
                friendPlayerMap.put(game_id + "", gamePlayers);
                callback.onSuccess(gamePlayers);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    public void getServerGameWorldRanking(final int game_id, final GameRankingCallback callback) {
        GameApi.getFriendWorldTopList(game_id, false, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                ArrayList<GamePlayer> tempPlayers = new ArrayList<>();
                // Only the first ten players are persisted. With 25 returned, tempPlayers holds
                // indices 0 to 9, while the memory map and the callback still get all 25, so after
                // a restart the local world ranking holds at most ten.
                for (int i = 0, size = gamePlayers.size(); i < size && i < 10; i++) {
                    tempPlayers.add(gamePlayers.get(i));
                }
                //同时更新gameplay、game_rank_world 到数据库及内存中
                GamePlayerManager.getInstance().saveGamePlayer(tempPlayers);
                saveGameRankWorld(game_id, tempPlayers);
                worldPlayerMap.put(game_id + "", gamePlayers);
                callback.onSuccess(gamePlayers);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * Only the singleton reference is dropped; the database rows stay and are reloaded on first
     * access.
     */
    public static void clear() {
        instance = null;
    }


    private void saveGameRankFriend(int game_id, ArrayList<GamePlayer> gamePlayers) {
        ArrayList<BaseModel> gameRankFriend = new ArrayList<>();
        for (GamePlayer gamePlayer : gamePlayers) {
            GameRankFriend rankFriend = new GameRankFriend();
            rankFriend.game_id = game_id;
            rankFriend.uid = gamePlayer.uid;
            gameRankFriend.add(rankFriend);
        }
        GameRankFriend baseModel = new GameRankFriend();
        // The game's old rows are deleted before the new list is queued, so the table ends up
        // holding only the latest ranking for that game.
        String sql = "delete from " + baseModel.getTableName() + " where game_id = " + game_id;
        WGStore.execSql(sql);
        WGStore.saveListAsyncByTransaction(gameRankFriend, null);

    }

    private void saveGameRankWorld(int game_id, ArrayList<GamePlayer> gamePlayers) {
        ArrayList<BaseModel> gameRankWorld = new ArrayList<>();
        for (GamePlayer gamePlayer : gamePlayers) {
            GameRankWorld rankWorld = new GameRankWorld();
            rankWorld.game_id = game_id;
            rankWorld.uid = gamePlayer.uid;
            gameRankWorld.add(rankWorld);
        }
        GameRankWorld baseModel = new GameRankWorld();
        String sql = "delete from " + baseModel.getTableName() + " where game_id = " + game_id;
        WGStore.execSql(sql);
        WGStore.saveListAsyncByTransaction(gameRankWorld, null);
    }

    private ArrayList<GamePlayer> loadLocalRankFriend(int game_id) {
        ArrayList<GamePlayer> gamePlayers = new ArrayList<>();
        GameRankFriend baseModel = new GameRankFriend();
        String sql = "select * from " + baseModel.getTableName() + " where game_id = " + game_id;
        List<BaseModel> models = WGStore.fetchListSync(baseModel, sql);
        // Each rank row keeps just a uid. An unknown uid still yields a blank GamePlayer, so the
        // result has one entry per row, in the order the query returns them.
        for (BaseModel model : models) {
            GameRankFriend gameRankFriend = (GameRankFriend) model;
            GamePlayer player = GamePlayerManager.getInstance().getGamePlayer(gameRankFriend.uid);
            gamePlayers.add(player);
        }
        return gamePlayers;
    }

    private ArrayList<GamePlayer> loadLocalRankWorld(int game_id) {
        ArrayList<GamePlayer> gamePlayers = new ArrayList<>();
        GameRankWorld baseModel = new GameRankWorld();
        String sql = "select * from " + baseModel.getTableName() + " where game_id = " + game_id;
        List<BaseModel> models = WGStore.fetchListSync(baseModel, sql);
        for (BaseModel model : models) {
            GameRankWorld gameRankWorld = (GameRankWorld) model;
            GamePlayer player = GamePlayerManager.getInstance().getGamePlayer(gameRankWorld.uid);
            gamePlayers.add(player);
        }
        return gamePlayers;
    }
}
