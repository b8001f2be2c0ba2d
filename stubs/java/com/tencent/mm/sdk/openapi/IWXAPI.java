/*
 * Stand-in for the WeChat SDK's IWXAPI: the app's handle to WeChat (register, send requests,
 * read responses).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    /**
     * Hands a request to WeChat. The answer comes later to the app's wxapi.WXEntryActivity.
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads a WeChat answer out of the intent that started the entry activity and passes it to
     * the handler. Returns false when the intent carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
