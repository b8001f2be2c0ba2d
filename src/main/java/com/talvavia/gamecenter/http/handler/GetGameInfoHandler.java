/*
 * Maps the single "result" object of a game-info response onto a GameInfo and hands it to the
 * callback; failure messages are forwarded unchanged.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.GetGameInfoCallback;
import com.talvavia.gamecenter.model.entity.GameInfo;

public class GetGameInfoHandler extends BaseHandler {
    GetGameInfoCallback callback;

    public GetGameInfoHandler(GetGameInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final JsonObject jsonResponse) throws Exception {
        // If result is an array or a primitive, this throws and BaseHandler reports a server
        // error.
        JsonObject result = jsonResponse.get("result").getAsJsonObject();
        GameInfo gameInfo = new Gson().fromJson(result, GameInfo.class);
        callback.onSuccess(gameInfo);
    }

    @Override
    public void onFail(String errorInfo) {
        callback.onFail(errorInfo);
    }
}
