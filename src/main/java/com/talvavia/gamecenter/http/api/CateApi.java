/*
 * Two category requests: the games of one category, parsed by MainRankHandler like the ranking and
 * search lists, and the list of categories itself.
 */
package com.talvavia.gamecenter.http.api;

import com.loopj.android.http.RequestParams;
import com.talvavia.gamecenter.http.WPHttpClient;
import com.talvavia.gamecenter.http.handler.CateListHanlder;
import com.talvavia.gamecenter.http.handler.MainRankHandler;

public class CateApi {
    public static void getGameInfoList(int cate_id, final MainRankHandler.MainRankCallback mainRankCallback) {
        RequestParams params = new RequestParams();
        // Sent as a decimal string with no special value, unlike GameApi.getMainRankInfo, which
        // omits the parameter for -1.
        params.put("cate_id", cate_id + "");
        String url = "https://server.example/cate_api/get_game_info_list";

        WPHttpClient.post(url, params, new MainRankHandler(mainRankCallback));
    }

    public static void getCateInfoList(final CateListHanlder.CateListCallback cateListCallback) {
        RequestParams params = new RequestParams();
        String url = "https://server.example/cate_api/get_cate_info_list";

        WPHttpClient.post(url, params, new CateListHanlder(cateListCallback));
    }
}
