/*
 * Stand-in for the Egret runtime launcher library's EgretReflectUtils (the library cannot be had).
 * The plug-ins get the engine and the proxies as plain Objects; here they are the runtime
 * stand-in's EgretRuntime and NestProxy.
 */
package org.egret.egretruntimelauncher.utils;

import org.egret.egretruntimelauncher.runtime.EgretRuntime;
import org.egret.egretruntimelauncher.runtime.NestProxy;
import org.json.JSONObject;

public class EgretReflectUtils {

    /**
     * Reads one entry of the engine's options map, or null when it is not set.
     */
    public static Object getOption(Object engine, String key) {
        return ((EgretRuntime) engine).getOption(key);
    }

    /**
     * The parameters the game passed with its call.
     */
    public static JSONObject getNestProxyParam(Object proxy) {
        return ((NestProxy) proxy).getParam();
    }

    /**
     * Hands the answer back to the game through the proxy's callback. A null proxy (the game never
     * made the call) is ignored.
     */
    public static void invokeNestProxyCallback(Object proxy, JSONObject json) {
        if (proxy != null) {
            ((NestProxy) proxy).callback(json);
        }
    }
}
