/*
 * Reads rank, score and score_string from the response's "result" object and forwards the three
 * values to the callback; a failure message is passed through unchanged.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.SelfRankCallback;

public class SelfRankHandler extends BaseHandler {

    SelfRankCallback callback;

    public SelfRankHandler(SelfRankCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject object) throws Exception {
        // A missing "result" or any missing one of the three keys throws out of onSuccess.
        JsonObject jo = object.get("result").getAsJsonObject();
        int rank = jo.get("rank").getAsInt();
        int score = jo.get("score").getAsInt();
        String score_string = jo.get("score_string").getAsString();
        callback.onSuccess(rank, score, score_string);
    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);
    }
}
