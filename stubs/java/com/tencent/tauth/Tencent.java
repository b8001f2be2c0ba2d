/*
 * Stand-in for the QQ Open SDK's Tencent: sign-in and share requests to the QQ app. The QQ app
 * is played by StandInQQActivity, started for result; its answer comes back through the host
 * activity's onActivityResult, which passes it to handleLoginData or onActivityResult here.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQAuth;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    /** Request code of a sign-in; the QQ app answers it with RESULT_LOGIN. */
    static final int REQUEST_LOGIN = 10100;
    static final int RESULT_LOGIN = 10101;
    static final int REQUEST_SHARE_QQ = 10103;
    static final int REQUEST_SHARE_QZONE = 10104;

    private final String mAppId;
    private final QQAuth mQQAuth;
    /** The listener of each request still waiting for its answer, by request code. */
    private final Map<Integer, IUiListener> mListeners = new HashMap<Integer, IUiListener>();

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mQQAuth = QQAuth.createInstance(appId, context);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = newRequest(activity, StandInQQActivity.ACTION_LOGIN);
        intent.putExtra("scope", scope);
        mListeners.put(REQUEST_LOGIN, listener);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /**
     * Turns the data of a sign-in result into {ret, openid, access_token, expires_in} for the
     * listener, and keeps the session.
     */
    public void handleLoginData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onError(new UiError(-1, "no login data", null));
            return;
        }
        String openId = data.getStringExtra("openid");
        String accessToken = data.getStringExtra("access_token");
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", data.getStringExtra("expires_in"));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return;
        }
        mQQAuth.setSession(openId, accessToken);
        listener.onComplete(response);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, StandInQQActivity.ACTION_SHARE_QQ, REQUEST_SHARE_QQ, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, StandInQQActivity.ACTION_SHARE_QZONE, REQUEST_SHARE_QZONE, params, listener);
    }

    /**
     * Hands a result the host activity received to the listener of that request. Returns false
     * when no request of this instance waits for it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IUiListener listener = mListeners.remove(requestCode);
        if (listener == null) {
            return false;
        }
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_LOGIN) {
            handleLoginData(data, listener);
        } else if (resultCode == Activity.RESULT_OK) {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", data == null ? 0 : data.getIntExtra("ret", 0));
            } catch (JSONException e) {
                // "ret" is a valid key, so this does not happen.
            }
            listener.onComplete(response);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(resultCode, "request failed", null));
        }
        return true;
    }

    private void share(Activity activity, String action, int requestCode, Bundle params, IUiListener listener) {
        Intent intent = newRequest(activity, action);
        intent.putExtra("params", params);
        mListeners.put(requestCode, listener);
        activity.startActivityForResult(intent, requestCode);
    }

    private Intent newRequest(Activity activity, String action) {
        Intent intent = new Intent(activity, StandInQQActivity.class);
        intent.putExtra(StandInQQActivity.EXTRA_ACTION, action);
        intent.putExtra("app_id", mAppId);
        return intent;
    }
}
