/*
 * Turns a successful activity-list response into ActInfo objects and hands the list to the
 * callback, keeping the server's order. Failure messages are passed on unchanged. parseActInfo
 * handles each element, and HomePageHandler also calls it for the activity embedded in each
 * banner.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.ActInfoCallBack;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;

import java.util.ArrayList;

public class ActInfoHandler extends BaseHandler {
    ActInfoCallBack callBack;

    public ActInfoHandler(ActInfoCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(JsonObject jsonResponse) throws Exception {
        ArrayList<ActInfo> actInfos = new ArrayList<ActInfo>();
        // The "result" field must exist and be a JSON array; otherwise this throws, and
        // BaseHandler reports it as a generic server error.
        JsonArray result = jsonResponse.get("result").getAsJsonArray();
        for (JsonElement actInfo : result) {
            actInfos.add(parseActInfo(actInfo));
        }
        callBack.onSuccess(actInfos);
    }

    /**
     * Gson maps the flat fields first. The nested game_info object is then parsed on its own and
     * attached, and its game id is copied onto the activity. Each element therefore needs a
     * game_info object.
     */
    public static ActInfo parseActInfo(JsonElement actInfo) throws Exception {
        Gson gson = new Gson();
        ActInfo info = gson.fromJson(actInfo, ActInfo.class);

        JsonElement gameInfo = actInfo.getAsJsonObject().get("game_info");
        GameInfo gameinfo = gson.fromJson(gameInfo, GameInfo.class);
        info.setGameInfo(gameinfo);
        info.setGame_id(gameinfo.getGame_id());
        return info;
    }

    @Override
    public void onFail(String errorInfo) {
        callBack.onFail(errorInfo);
    }
}
