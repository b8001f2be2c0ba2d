/*
 * Receives the show-mask decision or a failure message.
 */
package com.talvavia.gamecenter.module.mask.http.callback;

public abstract class MaskShowCallback {
    public abstract void onSuccess(boolean isShow);
    public abstract void onFail(String msg);
}
