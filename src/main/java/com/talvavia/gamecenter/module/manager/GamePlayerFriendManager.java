/*
 * Caches, per game id, the list of friends who recently played that game, in a lazily created
 * singleton; a server fetch replaces the cached list and then passes it to the caller.
 */
package com.talvavia.gamecenter.module.manager;

import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class GamePlayerFriendManager {


    private static GamePlayerFriendManager instance;
    private HashMap<String,ArrayList<GamePlayer>> gameRecentFriendMap;

    private GamePlayerFriendManager(){
        gameRecentFriendMap = new HashMap<>();
    }
    public static GamePlayerFriendManager getInstance() {

        if (instance == null) {
            instance = new GamePlayerFriendManager();
        }

        return instance;
    }


    public ArrayList<GamePlayer> getGameRecentFriendFromLocal(int game_id){
        // Keys are the id as decimal text, so game 12 uses "12"; a missing key gets an empty list
        // stored and returned, which a later server result replaces rather than fills.
        String key = ""+game_id;
        if (!gameRecentFriendMap.containsKey(key)){
            gameRecentFriendMap.put(key,new ArrayList<GamePlayer>());
        }
        return gameRecentFriendMap.get(key);
    }

    public void getGameRecentFriendFromServer(final int game_id, final GameRankingCallback callback){
        GameApi.getGameRecentFriend(game_id, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                gameRecentFriendMap.put(""+game_id,gamePlayers);
                callback.onSuccess(gamePlayers);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }


    public static void clear(){
        instance = null;
    }

}
