/*
 * Parses a category-list response into CateInfo objects with Gson and passes them to the
 * CateListCallback declared here. Failure messages go to the same callback. Both paths skip the
 * call when the callback is null, so a request can finish with no listener.
 */
package com.talvavia.gamecenter.http.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.model.entity.CateInfo;

import java.util.ArrayList;

public class CateListHanlder extends BaseHandler {


    public interface CateListCallback {
        public void onFail(String info);

        public void onSuccess(ArrayList<CateInfo> cateInfos);
    }

    CateListCallback callback;


    public CateListHanlder(CateListCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(final JsonObject jsonResponse) throws Exception {
        ArrayList<CateInfo> cateInfos = new ArrayList<CateInfo>();
        Gson gson = new Gson();
        // Elements keep the server's order. An empty array delivers an empty list rather than a
        // failure.
        JsonArray result = jsonResponse.get("result").getAsJsonArray();
        for (JsonElement cateInfo : result) {
            CateInfo info = gson.fromJson(cateInfo, CateInfo.class);
            cateInfos.add(info);
        }
        if (callback != null) {
            callback.onSuccess(cateInfos);
        }
    }

    @Override
    public void onFail(String info) {
        if (callback != null) {
            callback.onFail(info);
        }
    }
}
