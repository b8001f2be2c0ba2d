/*
 * Delivers a share URL on success, or an error message on failure.
 */
package com.talvavia.gamecenter.http.callback;

public abstract class ShareCallback {
    public abstract void onSuccess(String share_url);

    public abstract void onFail(String errorInfo);
}
