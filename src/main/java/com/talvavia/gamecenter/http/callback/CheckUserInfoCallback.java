/*
 * Reports whether the server's check found user info, or gives an error message.
 */
package com.talvavia.gamecenter.http.callback;

public abstract class CheckUserInfoCallback {
    public abstract void onSuccess(boolean has_info);

    public abstract void onFail(String errorInfo);
}
