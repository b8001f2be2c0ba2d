package com.talvavia.gamecenter.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.http.callback.LoginCallback;
import com.talvavia.gamecenter.model.entity.User;

/**
 * Maps the User object in "result" and hands it to the callback. Saving the user is left to the
 * caller (module.login.LoginHandler).
 */
public class LoginHandler extends BaseHandler {
    private LoginCallback callback;

    public LoginHandler(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final JsonObject jsonResponse) throws Exception {
        // "result" must be a JSON object. Anything else throws and is reported as a server error.
        JsonObject result = jsonResponse.get("result").getAsJsonObject();
        User user = new Gson().fromJson(result, User.class);
        if (callback != null) {
            callback.onSuccess(user);
        }
    }

    @Override
    public void onFail(String errorInfo) {
        if (callback != null) {
            callback.onFail(errorInfo);
        }
    }
}
