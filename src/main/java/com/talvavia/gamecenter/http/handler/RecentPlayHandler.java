/*
 * Turns a successful response whose "result" is a JSON array into a list of GameInfo objects, one
 * per element through Gson, and hands the list to the callback together with the whole response as
 * a string; a failure message is passed straight through.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.RecentPlayCallback;
import com.talvavia.gamecenter.model.entity.GameInfo;

import java.util.ArrayList;

public class RecentPlayHandler extends BaseHandler {
    private RecentPlayCallback callback;

    public RecentPlayHandler(RecentPlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject object) throws Exception {
        ArrayList<GameInfo> gameInfos = new ArrayList<>();
        Gson gson = new Gson();
        // Gson's get returns null for a missing "result", so a missing or non-array value makes
        // this line throw out of onSuccess.
        JsonArray array = object.get("result").getAsJsonArray();
        for (JsonElement gameDesc : array) {
            GameInfo gameInfo = gson.fromJson(gameDesc, GameInfo.class);
            gameInfos.add(gameInfo);
        }
        callback.onSuccess(object.toString(), gameInfos);
    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);
    }
}
