/*
 * Runs a QQ authorization and passes its result to the app's server login. login() creates the QQ
 * auth and Tencent instances, ends any still-valid session, shows a progress dialog and starts
 * authorization. The result comes back through the listener given there, or through
 * handleLoginData() when the calling activity forwards its result intent. Both routes hide the
 * dialog and, on success, call onTencentLoginComplete. That method reads openid and access_token
 * and hands them to LoginApi.doQQLogin, whose outcome is broadcast through LoginActivity. login()
 * must run before handleLoginData(), since only login() sets mTencent.
 */
package com.talvavia.gamecenter.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.api.LoginApi;
import com.talvavia.gamecenter.http.callback.LoginCallback;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin {
    public static final String APP_ID = "YOUR_QQ_APP_ID";
    private static final String TAG = QQLogin.class.getName();
    private Activity loginActivity;
    private Tencent mTencent;
    /**
     * Static so that logout(Context) can reach the session from the last login() without an
     * instance; it stays null until login() has run.
     */
    private static QQAuth mQQAuth;
    private Context mContext;
    private ProgressDialogUtil loadingDialog;

    public QQLogin(Activity activity) {
        loginActivity = activity;
        mContext = activity;
        loadingDialog = new ProgressDialogUtil();
    }

    /**
     * Does nothing when login() has not yet run in this process.
     */
    public static void logout(Context context) {
        if (mQQAuth != null)
            mQQAuth.logout(context);
    }

    public void login() {
        mQQAuth = QQAuth.createInstance(QQLogin.APP_ID, mContext.getApplicationContext());
        mTencent = Tencent.createInstance(APP_ID, mContext);

        // Ending a still-valid session first makes each call start a fresh authorization instead
        // of reusing the old one.
        if (mQQAuth.isSessionValid()) {
            mQQAuth.logout(mContext);
        }

        // The dialog stays up until one of the three listener callbacks below hides it.
        loadingDialog.showLoading(mContext, "正在进行授权", false);
        mTencent.login(loginActivity, "all", new IUiListener() {

            @Override
            public void onError(UiError uiError) {
                loadingDialog.hideLoading();
                ToastUtil.show(uiError.toString());

            }

            @Override
            public void onComplete(Object arg0) {
                loadingDialog.hideLoading();
                onTencentLoginComplete(arg0);
            }

            @Override
            public void onCancel() {
                loadingDialog.hideLoading();
            }
        });
    }

    /**
     * Hands the result intent that the activity received after authorization to the SDK; its
     * listener mirrors the one in login(), so either path ends in onTencentLoginComplete.
     */
    public void handleLoginData(Intent data) {
        mTencent.handleLoginData(data, new IUiListener() {
            @Override
            public void onError(UiError uiError) {
                loadingDialog.hideLoading();
                ToastUtil.show(uiError.toString());

            }

            @Override
            public void onComplete(Object arg0) {
                loadingDialog.hideLoading();
                onTencentLoginComplete(arg0);
            }

            @Override
            public void onCancel() {
                loadingDialog.hideLoading();
            }
        });
    }

    /**
     * Parses the SDK reply through its toString(); for example
     * {"openid":"A","access_token":"B",...} yields openid A and token B for the server call. A
     * missing key throws JSONException, which is only printed, so neither a success nor a fail
     * broadcast is sent in that case.
     */
    private void onTencentLoginComplete(Object response) {
        JSONObject json;
        try {
            json = new JSONObject(response.toString());
            String openid = json.getString("openid");
            final String access_token = json.getString("access_token");

            LogUtil.i("999", "------>onTencentLoginComplete");
            LoginApi.doQQLogin(openid, access_token, new LoginCallback() {
                @Override
                public void onSuccess(User user) {
                    LoginActivity.sendLoginSuccessBroadcast(user);
                }

                @Override
                public void onFail(String msg) {
                    LoginActivity.sendLoginFailBroadcast(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
