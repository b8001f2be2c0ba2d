/*
 * Stand-in for the WeChat SDK's BaseReq: the common part of a request the app hands to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    /** Tag the app may give a request; WeChat hands it back in the response. */
    public String transaction;

    /**
     * Writes the request into a Bundle, the form in which requests travel between the apps.
     */
    public void toBundle(Bundle bundle) {
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
