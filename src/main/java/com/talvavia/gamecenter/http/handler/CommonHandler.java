package com.talvavia.gamecenter.http.handler;

import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.CommonCallback;

/**
 * For calls whose "result" is not needed: code 200 alone means success. Every event is dropped
 * when the callback is null.
 */
public class CommonHandler extends BaseHandler {
    private CommonCallback callback;

    public CommonHandler(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRequestStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(final JsonObject jsonResponse) throws Exception {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFail(String info) {
        if (callback != null) {
            callback.onFailure(info);
        }
    }

    @Override
    public void onRequestFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
