/*
 * Holds per-game friend and world ranking lists in two separate maps inside a lazily created
 * singleton. Local getters return a game's cached list and store an empty one on the first
 * request. Server getters make the same top-list request, with true for friends or false for
 * world, then replace that game's entry and hand the list to the caller.
 */
package com.talvavia.gamecenter.module.manager;

import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class GamePlayerRankingManager {

    private static GamePlayerRankingManager instance;
    private HashMap<String,ArrayList<GamePlayer>> friendPlayerMap;
    private HashMap<String,ArrayList<GamePlayer>> worldPlayerMap;

    private GamePlayerRankingManager(){
        friendPlayerMap = new HashMap<>();
        worldPlayerMap = new HashMap<>();
    }
    public static GamePlayerRankingManager getInstance() {

        if (instance == null) {
            instance = new GamePlayerRankingManager();
        }

        return instance;
    }

    public ArrayList<GamePlayer> getLocalGameFriendRanking(int game_id){
        // The key is the id as decimal text, so game 7 is stored under "7"; the server callbacks
        // build it the same way.
        String key = ""+game_id;
        if (!friendPlayerMap.containsKey(key)){
            friendPlayerMap.put(key,new ArrayList<GamePlayer>());
        }
        return friendPlayerMap.get(key);
    }

    public void getServerGameFriendRanking(final int game_id, final GameRankingCallback callback){
        GameApi.getFriendWorldTopList(game_id, true, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {

                // The entry is replaced, not merged, so a list returned earlier by the local
                // getter is not updated.
                friendPlayerMap.put(""+game_id,gamePlayers);
                callback.onSuccess(gamePlayers);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    public ArrayList<GamePlayer> getLocalGameWorldRanking(int game_id){
        String key = ""+game_id;
        if (!worldPlayerMap.containsKey(key)){
            worldPlayerMap.put(key,new ArrayList<GamePlayer>());
        }
        return worldPlayerMap.get(key);
    }

    public void getServerGameWorldRanking(final int game_id, final GameRankingCallback callback){
        GameApi.getFriendWorldTopList(game_id, false, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {

                worldPlayerMap.put(""+game_id,gamePlayers);
                callback.onSuccess(gamePlayers);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * After this the next getInstance starts with both maps empty.
     */
    public static void clear(){
        instance = null;
    }
}
