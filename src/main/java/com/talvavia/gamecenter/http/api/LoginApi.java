/*
 * Login, logout and session-check requests. Both login calls send the push id, a fixed platform
 * value and the channel read from package metadata, differ only in credential fields, and share
 * LoginHandler. Logout and the session check send no fields of their own, only the uid and sid
 * that WPHttpClient adds from the stored login.
 */
package com.talvavia.gamecenter.http.api;

import com.loopj.android.http.RequestParams;
import com.talvavia.gamecenter.helper.push.MIPushHelper;
import com.talvavia.gamecenter.http.WPHttpClient;
import com.talvavia.gamecenter.http.callback.CheckUserInfoCallback;
import com.talvavia.gamecenter.http.callback.CommonCallback;
import com.talvavia.gamecenter.http.callback.LoginCallback;
import com.talvavia.gamecenter.http.handler.CheckUserInfoHandler;
import com.talvavia.gamecenter.http.handler.CommonHandler;
import com.talvavia.gamecenter.http.handler.LoginHandler;
import com.talvavia.gamecenter.util.PackageUtil;

public class LoginApi {
    /**
     * The code is passed through unchanged as the only WeChat credential.
     */
    public static void doWechatLogin(String code, final LoginCallback loginCallback) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        // The push id is read when the request is built, so it reflects the current registration
        // state.
        params.put("push_id", MIPushHelper.getPushId());
        params.put("platform", "2");
        params.put("channel", PackageUtil.getAppMetaData());

        String url = "https://server.example/login_api_v2/wechat_login_fanqie";
        WPHttpClient.post(url, params, new LoginHandler(loginCallback));
    }

    /**
     * The QQ id and access token are sent as given, alongside the same push, platform and channel
     * fields as the WeChat login.
     */
    public static void doQQLogin(String qq_id, String access_token, final LoginCallback loginCallback) {
        RequestParams params = new RequestParams();
        params.put("qq_id", qq_id);
        params.put("access_token", access_token);
        params.put("push_id", MIPushHelper.getPushId());
        params.put("platform", "2");
        params.put("channel", PackageUtil.getAppMetaData());

        String url = "https://server.example/login_api_v2/qq_login";
        WPHttpClient.post(url, params, new LoginHandler(loginCallback));
    }

    /**
     * The server sees the session only through WPHttpClient's uid and sid, so this must run while
     * the login is still stored locally.
     */
    public static void doLogout(final CommonCallback commonCallback) {
        RequestParams params = new RequestParams();
        String url = "https://server.example/login_api/logout";
        WPHttpClient.post(url, params, new CommonHandler(commonCallback));
    }

    /**
     * Like logout, this relies entirely on the stored uid and sid; with none stored, only the
     * version is sent.
     */
    public static void checkLogin(final CheckUserInfoCallback checkUserInfoCallback) {
        RequestParams params = new RequestParams();
        String url = "https://server.example/login_api_v2/check_login";
        WPHttpClient.post(url, params, new CheckUserInfoHandler(checkUserInfoCallback));
    }
}
