/*
 * Passes a failed play request's message to the PlayCallback when one was supplied; the success
 * hook does nothing with the response.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.PlayCallback;

public class PlayHandler extends BaseHandler {
    PlayCallback callback;

    public PlayHandler(PlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final JsonObject jsonResponse) throws Exception {
    }

    @Override
    public void onFail(String errorInfo) {
        if (callback!=null){
            callback.onFail(errorInfo);
        }
    }
}
