/*
 * Fetches the home page data with no caller parameters and passes the response through
 * HomePageHandler to the callback; WPHttpClient adds the session and version fields.
 */
package com.talvavia.gamecenter.http.api;

import com.loopj.android.http.RequestParams;
import com.talvavia.gamecenter.http.WPHttpClient;
import com.talvavia.gamecenter.http.callback.HomePageCallback;
import com.talvavia.gamecenter.http.handler.HomePageHandler;

public class HomeApi {
    public static void getHomePageInfo(final HomePageCallback homePageCallback) {
        RequestParams params = new RequestParams();
        String url = "https://server.example/home_api_v3/page_android";
        WPHttpClient.post(url, params, new HomePageHandler(homePageCallback));
    }
}
