/*
 * Takes the string in the response's "result", URL-decodes it as UTF-8 and passes it to the
 * callback, so "a%20b" arrives as "a b"; a failure message is passed through.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.ShareCallback;

import java.net.URLDecoder;

public class ShareInfoHandler extends BaseHandler {
    private ShareCallback callback;

    public ShareInfoHandler(ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject object) throws Exception {
        String shareUrl = object.get("result").getAsString();
        callback.onSuccess(URLDecoder.decode(shareUrl, "UTF-8"));
    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);
    }
}
