/*
 * Requests the share URL for one game, sending game_id as a decimal string, and routes the
 * response through ShareInfoHandler to the ShareCallback.
 */
package com.talvavia.gamecenter.http.api;

import com.loopj.android.http.RequestParams;
import com.talvavia.gamecenter.http.WPHttpClient;
import com.talvavia.gamecenter.http.callback.ShareCallback;
import com.talvavia.gamecenter.http.handler.ShareInfoHandler;

public class ShareApi {
    public static void getShareInfo(int gameId, final ShareCallback callback) {
        RequestParams params = new RequestParams();
        params.put("game_id", gameId + "");

        String url = "https://server.example/game_api/get_share_url";

        WPHttpClient.post(url, params, new ShareInfoHandler(callback));
    }
}
