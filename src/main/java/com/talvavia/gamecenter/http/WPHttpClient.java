/*
 * Single POST entry point used by every API class in this package. It lazily creates one shared
 * AsyncHttpClient, adds the logged-in user's uid and sid plus the app version to the caller's
 * params in place, logs the request with the sid masked, and sends it asynchronously to the given
 * handler.
 */
package com.talvavia.gamecenter.http;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.PackageUtil;

import org.apache.http.client.HttpClient;

public class WPHttpClient {
    public static final String TAG = HttpClient.class.getName();
    private static AsyncHttpClient client;

    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (client == null) {
            client = new AsyncHttpClient();
        }

        // getLoginUser must return non-null; uid is added only when it differs from DEFAULT_UID
        // and sid only when non-empty, so these overwrite any same-named caller values.
        User user = LoginHelper.getLoginUser();
        if (user.getUid() != User.DEFAULT_UID) {
            params.put("uid", user.getUid() + "");
        }
        if (!TextUtils.isEmpty(user.getSid())) {
            params.put("sid", user.getSid());
        }
        // Always added, replacing any caller-supplied "version".
        params.put("version", PackageUtil.getVersionName());

        // keep the session id out of the log
        String logParams = params.toString();
        // Every occurrence of the sid text in the log string becomes "***"; the request itself
        // still carries the real sid.
        if (!TextUtils.isEmpty(user.getSid())) {
            logParams = logParams.replace(user.getSid(), "***");
        }
        LogUtil.i(TAG, "网络请求-->" + url + "    参数-->" + logParams);
        client.post(url, params, responseHandler);
    }
}
