/*
 * Parses a friend-play response with HomePageHandler.parseFriendGameList, so entries follow the
 * same rules as the home page friend list. Both the list and the raw response text go to the
 * callback, and failures are forwarded.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.FriendPlayCallback;

public class FriendPlayHandler extends BaseHandler {
    FriendPlayCallback callback;

    public FriendPlayHandler(FriendPlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final JsonObject jsonResponse) throws Exception {
        JsonArray result = jsonResponse.get("result").getAsJsonArray();
        // The whole response object, code included, is turned back into a string for the callback.
        callback.onSuccess(jsonResponse.toString(), HomePageHandler.parseFriendGameList(result));
    }

    @Override
    public void onFail(String errorInfo) {
        callback.onFail(errorInfo);
    }
}
