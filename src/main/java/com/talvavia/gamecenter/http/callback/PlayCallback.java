/*
 * Reports a play count on success, or an error message on failure.
 */
package com.talvavia.gamecenter.http.callback;

public abstract class PlayCallback {
    public abstract void onSuccess(int playTimes);

    public abstract void onFail(String errorInfo);
}
