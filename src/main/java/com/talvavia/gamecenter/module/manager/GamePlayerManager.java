/*
 * Keeps an in-memory map of GamePlayer records by uid in front of the WGStore database.
 * getGamePlayer serves from the map and falls back to a synchronous SQL query, caching only rows
 * that exist. saveGamePlayer writes players into the map first and then hands them to an
 * asynchronous transactional save.
 */
package com.talvavia.gamecenter.module.manager;

import com.talvavia.gamecenter.model.baseModel.BaseModel;
import com.talvavia.gamecenter.model.baseStore.WGStore;
import com.talvavia.gamecenter.model.entity.GamePlayer;

import java.util.ArrayList;
import java.util.HashMap;

public class GamePlayerManager {
    private static GamePlayerManager instance;
    /**
     * Entries are never removed here, so a saved player replaces any earlier one with the same
     * uid.
     */
    private HashMap<Integer, GamePlayer> gamePlayerMap = new HashMap<>();

    private GamePlayerManager() {
    }

    public static GamePlayerManager getInstance() {
        if (instance == null) {
            instance = new GamePlayerManager();
        }
        return instance;
    }

    public GamePlayer getGamePlayer(int uid) {
        GamePlayer gamePlayer;
        if (gamePlayerMap.containsKey(uid)) {
            gamePlayer = gamePlayerMap.get(uid);
        } else {

            GamePlayer model = new GamePlayer();
            String sql = "select * from " + model.getTableName() + " where uid = " + uid;
            gamePlayer = (GamePlayer) WGStore.querySync(model, sql);

            if (gamePlayer != null) {
                gamePlayerMap.put(uid, gamePlayer);
            } else {
                gamePlayer = new GamePlayer();
            }
        }
        return gamePlayer;
    }

    public void saveGamePlayer(ArrayList<GamePlayer> gamePlayers) {
        for (GamePlayer gamePlayer : gamePlayers) {
            gamePlayerMap.put(gamePlayer.getUid(), gamePlayer);
        }
        WGStore.saveListAsyncByTransaction(gamePlayers2Model(gamePlayers), null);
    }

    /**
     * Copies into a list typed as BaseModel, because in Java generics an ArrayList of GamePlayer
     * is not an ArrayList of BaseModel.
     */
    private ArrayList<BaseModel> gamePlayers2Model(ArrayList<GamePlayer> gamePlayers) {
        ArrayList<BaseModel> models = new ArrayList<>();
        for (GamePlayer player : gamePlayers) {
            models.add(player);
        }
        return models;
    }

}
