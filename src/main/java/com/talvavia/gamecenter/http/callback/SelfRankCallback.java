/*
 * Delivers the user's own rank, score and result text, or an error message.
 */
package com.talvavia.gamecenter.http.callback;

public abstract class SelfRankCallback {
    public abstract void onSuccess(int rank, int score, String result);
    public abstract void onFail(String errInfo);
}
