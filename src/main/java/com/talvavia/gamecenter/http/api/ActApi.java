/*
 * Requests the activity list with no caller parameters beyond the session fields WPHttpClient
 * adds, and hands the response to ActInfoHandler for the callback.
 */
package com.talvavia.gamecenter.http.api;

import com.loopj.android.http.RequestParams;
import com.talvavia.gamecenter.http.WPHttpClient;
import com.talvavia.gamecenter.http.callback.ActInfoCallBack;
import com.talvavia.gamecenter.http.handler.ActInfoHandler;

public class ActApi {
    public static void getActInfo(ActInfoCallBack callback) {
        RequestParams params = new RequestParams();
        String url = "https://server.example/activity_api_v2/activity_list";

        WPHttpClient.post(url, params, new ActInfoHandler(callback));
    }
}
