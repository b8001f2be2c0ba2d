/*
 * Reduces the show-mask response to a yes or no for a MaskShowCallback, and forwards failure
 * messages unchanged.
 */
package com.talvavia.gamecenter.module.mask.http.handler;

import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.handler.BaseHandler;
import com.talvavia.gamecenter.module.mask.http.callback.MaskShowCallback;

/**
 * 马甲登录包请求回调
 */

public class MaskShowHandler extends BaseHandler {

    private MaskShowCallback callback;

    public MaskShowHandler(MaskShowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JsonObject object) throws Exception {
        int result = object.get("result").getAsInt();
        // Only a result of exactly 1 means show. Values such as 0, 2 or -1 all report false.
        if (result == 1) {
            callback.onSuccess(true);
        } else {
            callback.onSuccess(false);
        }
    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);
    }
}
