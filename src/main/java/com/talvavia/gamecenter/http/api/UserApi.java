/*
 * Updates the user's profile and push registration on the server, posting through WPHttpClient,
 * which adds the session fields.
 */
package com.talvavia.gamecenter.http.api;

import com.loopj.android.http.RequestParams;
import com.talvavia.gamecenter.http.WPHttpClient;
import com.talvavia.gamecenter.http.callback.CommonCallback;
import com.talvavia.gamecenter.http.callback.LoginCallback;
import com.talvavia.gamecenter.http.handler.CommonHandler;
import com.talvavia.gamecenter.http.handler.LoginHandler;

public class UserApi {
    /**
     * Null arguments are left out, so one field can be updated alone; an empty string is still
     * sent, and two nulls send only session and version fields.
     */
    public static void updateUserInfo(String avatar_url, String nickname, final CommonCallback callback) {
        RequestParams params = new RequestParams();
        if (avatar_url != null)
            params.put("avatar_url", avatar_url);
        if (nickname != null)
            params.put("nickname", nickname);

        String url = "https://server.example/user_api/update";

        WPHttpClient.post(url, params, new CommonHandler(callback));
    }

    /**
     * The response is parsed by LoginHandler, so the callback is a LoginCallback rather than a
     * CommonCallback.
     */
    public static void updatePushInfo(String platform, String pushId, final LoginCallback callback) {
        RequestParams params = new RequestParams();
        params.put("push_id", pushId);
        params.put("platform", platform);

        String url = "https://server.example/user_api/update_push_info";

        WPHttpClient.post(url, params, new LoginHandler(callback));
    }
}
