/*
 * Part of the Egret runtime stand-in (the Egret runtime host cannot be had): the object a game's
 * Nest call reaches the app's plug-ins with. It carries the call's parameters and the game's
 * callback; EgretReflectUtils reads and answers it.
 */
package org.egret.egretruntimelauncher.runtime;

import org.json.JSONObject;

public class NestProxy {
    private JSONObject param;
    private Callback callback;

    public NestProxy(JSONObject param, Callback callback) {
        this.param = param;
        this.callback = callback;
    }

    public JSONObject getParam() {
        return param;
    }

    public void callback(JSONObject json) {
        callback.onResult(json);
    }

    public interface Callback {
        void onResult(JSONObject json);
    }
}
