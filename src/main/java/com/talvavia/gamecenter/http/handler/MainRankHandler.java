/*
 * Parses a ranking response into GameInfo objects, one per array element in the server's order,
 * and passes them to the MainRankCallback declared here. Success and failure are delivered only
 * when a callback was supplied.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.model.entity.GameInfo;

import java.util.ArrayList;

public class MainRankHandler extends BaseHandler {


    public interface MainRankCallback {
        public void onFail(String info);

        public void onSuccess(ArrayList<GameInfo> gameInfos);
    }

    MainRankCallback callback;

    public MainRankHandler(MainRankCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(final JsonObject jsonResponse) throws Exception {
        ArrayList<GameInfo> gameInfos = new ArrayList<GameInfo>();
        Gson gson = new Gson();
        // The result must be an array. Gson maps each element on its own, ignoring unknown keys
        // and leaving missing fields at their defaults.
        JsonArray result = jsonResponse.get("result").getAsJsonArray();
        for (JsonElement recent_game_info : result) {
            GameInfo gameInfo = gson.fromJson(recent_game_info, GameInfo.class);
            gameInfos.add(gameInfo);
        }

        if (callback != null) {
            callback.onSuccess(gameInfos);
        }
    }

    @Override
    public void onFail(String info) {
        if (callback != null) {
            callback.onFail(info);
        }
    }
}
