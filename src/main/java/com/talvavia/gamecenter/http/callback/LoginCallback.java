/*
 * Receives the user on a successful login, or an error message on failure.
 */
package com.talvavia.gamecenter.http.callback;

import com.talvavia.gamecenter.model.entity.User;

public abstract class LoginCallback {
    public abstract void onSuccess(User user);

    public abstract void onFail(String errorInfo);
}
