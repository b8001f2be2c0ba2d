/*
 * Interprets a user-info check response. A result of 1 reports that info exists. Any other value
 * also reports false and replaces the saved login user with an empty User.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.CheckUserInfoCallback;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHelper;

public class CheckUserInfoHandler extends BaseHandler {
    private CheckUserInfoCallback callback;

    public CheckUserInfoHandler(CheckUserInfoCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(JsonObject jsonResponse) throws Exception {
        // A missing or non-integer result throws, and BaseHandler reports it as a server error.
        int result = jsonResponse.get("result").getAsInt();
        callback.onSuccess(result == 1);
        // Values such as 0 or 2 clear the stored login. The callback has already run at this
        // point.
        if (result != 1) {
            LoginHelper.saveLoginUser(new User());
        }
    }

    @Override
    public void onFail(String errorInfo) {
        if (callback != null) {
            callback.onFail(errorInfo);
        }
    }
}
