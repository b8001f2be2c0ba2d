/*
 * Reports share support to the engine and holds a share request's proxy until doShareResult
 * answers it; share itself sends nothing back.
 */
package org.egret.egretruntimelauncher.nest;

import org.egret.egretruntimelauncher.utils.EgretReflectUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NestShareImpl {

    private Object mProxy;


    public void isSupport(Object proxy) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("status", "0");
            obj.put("share", "0");

            EgretReflectUtils.invokeNestProxyCallback(proxy,obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void share(Object proxy) {
        this.mProxy = proxy;
    }

    public void doShareResult(boolean shareSuccess){
        JSONObject obj = new JSONObject();
        try {
            // Success sends the integer 1 and failure the string "0"; share stays "0" either way,
            // and the reply goes to whichever proxy share stored last.
            obj.put("status", shareSuccess?1:"0");
            obj.put("share", "0");
            EgretReflectUtils.invokeNestProxyCallback(mProxy, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
