/*
 * Converts a ranking response array into GamePlayer objects in server order and delivers the list
 * to the callback. Errors are passed straight through. Each parsed player is also logged together
 * with its uid.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.util.LogUtil;

import java.util.ArrayList;

public class GameRankingHandler extends BaseHandler {
    GameRankingCallback callback;

    public GameRankingHandler(GameRankingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final JsonObject jsonResponse) throws Exception {
        ArrayList<GamePlayer> gamePlayers = new ArrayList<GamePlayer>();
        Gson gson = new Gson();
        // The result must be an array. An empty array yields an empty ranking rather than a
        // failure.
        JsonArray result = jsonResponse.get("result").getAsJsonArray();
        for (JsonElement gamePlay : result) {
            GamePlayer gamePlayer = gson.fromJson(gamePlay, GamePlayer.class);
            gamePlayers.add(gamePlayer);
            // One log line is written per entry, so a ranking of 50 players writes 50 lines.
            LogUtil.i("999", "------>getServerGameWorldRanking uid=" + gamePlayer.uid + " gamePlayer=" + gamePlayer);
        }
        callback.onSuccess(gamePlayers);
    }

    @Override
    public void onFail(String errorInfo) {
        callback.onFail(errorInfo);
    }
}
