/*
 * Hooks for the stages of a request: start, success, failure with a message, and finish.
 */
package com.talvavia.gamecenter.http.callback;

public interface CommonCallback {
    public void onStart();
    public void onSuccess();
    public void onFailure(String errorInfo);
    public void onFinish();
}
