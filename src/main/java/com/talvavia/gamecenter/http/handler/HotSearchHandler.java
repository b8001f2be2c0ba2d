/*
 * Reads a hot-search response whose result is an array of strings. The words go, in order, to the
 * HotSearchCallback declared here, and failure messages go to the same callback.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class HotSearchHandler extends BaseHandler {
    public interface HotSearchCallback {
        public void onFail(String info);

        public void onSuccess(ArrayList<String> hotWords);
    }

    HotSearchCallback callback;


    public HotSearchHandler(HotSearchCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(final JsonObject jsonResponse) throws Exception {
        JsonArray result = jsonResponse.get("result").getAsJsonArray();
        ArrayList<String> hotWords = new ArrayList<String>();
        for (JsonElement gameName : result) {
            // Numbers and booleans come back as their text. An element that is an object, an array
            // or a JSON null throws and fails the whole request.
            String name = gameName.getAsString();
            hotWords.add(name);
        }
        callback.onSuccess(hotWords);
    }

    @Override
    public void onFail(String info) {
        callback.onFail(info);
    }
}
