/*
 * Fetches hot search words and runs searches; search results come back in the same list shape as
 * the rankings, so MainRankHandler and its callback are reused.
 */
package com.talvavia.gamecenter.http.api;

import com.loopj.android.http.RequestParams;
import com.talvavia.gamecenter.http.WPHttpClient;
import com.talvavia.gamecenter.http.handler.HotSearchHandler;
import com.talvavia.gamecenter.http.handler.MainRankHandler;

public class SearchApi {
    public static void getHotWordList(final HotSearchHandler.HotSearchCallback callback) {
        RequestParams params = new RequestParams();
        String url = "https://server.example/search_api/get_hot_search";

        WPHttpClient.post(url, params, new HotSearchHandler(callback));
    }

    /**
     * The word is sent unchanged; no trimming or empty-string check happens here.
     */
    public static void getSearchResult(String word, final MainRankHandler.MainRankCallback mainRankCallback) {
        RequestParams params = new RequestParams();
        params.put("word", word);
        String url = "https://server.example/search_api/search";

        WPHttpClient.post(url, params, new MainRankHandler(mainRankCallback));
    }
}
