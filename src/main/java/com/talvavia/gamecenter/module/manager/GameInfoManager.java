/*
 * Lazily created singleton that caches game info by game id (as a string) in front of WGStore. The
 * synchronous lookup checks the map, then queries the table and caches any row it finds. The
 * callback variant always fetches from the server and saves the result. Both save methods update
 * the map at once and write to the store asynchronously.
 */
package com.talvavia.gamecenter.module.manager;

import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.GetGameInfoCallback;
import com.talvavia.gamecenter.model.baseModel.BaseModel;
import com.talvavia.gamecenter.model.baseStore.WGStore;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GameInfoManager {
    private static GameInfoManager instance;
    private HashMap<String, GameInfo> gameMap = new HashMap<>();

    private GameInfoManager() {
    }

    public static GameInfoManager getInstance() {
        if (instance == null) {
            instance = new GameInfoManager();
        }
        return instance;
    }

    /**
     * Only found rows are cached, so an id with no row queries the table on every call and returns
     * null each time.
     */
    public GameInfo getGameInfo(int game_id) {
        GameInfo gameInfo = null;
        if (gameMap.containsKey(game_id + "")) {
            gameInfo = gameMap.get(game_id + "");
        } else {
            GameInfo model = new GameInfo();
            String sql = "select * from " + model.getTableName() + " where game_id = " + game_id;
            BaseModel baseModel = WGStore.querySync(model, sql);
            LogUtil.i("777", "getGameInfo from db, game_id=" + game_id + " baseModel=" + baseModel);
            if (baseModel != null) {
                gameInfo = ((GameInfo) baseModel);
                gameMap.put(game_id + "", gameInfo);
            }
        }
        return gameInfo;
    }

    /**
     * Always asks the server, bypassing the cache. The callback may be null, in which case the
     * result is only saved.
     */
    public void getGameInfo(final int game_id, final GetGameInfoCallback callback) {
        GameApi.getGameInfo(game_id, new GetGameInfoCallback() {
            @Override
            public void onSuccess(GameInfo gameInfo) {
                saveGameInfo(gameInfo);
                if (callback != null) {
                    callback.onSuccess(gameInfo);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });

    }

    /**
     * The map is updated immediately, so getGameInfo sees the new value even before the
     * asynchronous write finishes.
     */
    public void saveGameInfo(GameInfo gameInfo) {
        gameMap.put(gameInfo.getGame_id() + "", gameInfo);
        WGStore.saveAsync(gameInfo, null);
    }

    /**
     * All items are written in one asynchronous transaction. Unlike ActManager's save, existing
     * rows are not cleared first, so games missing from the list keep their rows.
     */
    public void saveGameInfos(ArrayList<GameInfo> gameInfos) {
        ArrayList<BaseModel> arrayList = new ArrayList<>();
        for (GameInfo gameInfo : gameInfos) {
            arrayList.add(gameInfo);
            gameMap.put(gameInfo.getGame_id() + "", gameInfo);
        }
        WGStore.saveListAsyncByTransaction(arrayList, null);
    }

    public static void clear() {
        instance = null;
    }
}
