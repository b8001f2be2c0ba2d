/*
 * Answers the game engine's login requests through reflection-invoked proxy callbacks, backed by
 * the app's own account system. The constructor reads the game id and sp id options from the
 * engine object and initialises EgretSDKManager with them. checkLogin and login store the proxy in
 * loginProxy, and doLogin later answers that stored proxy with the signed-in user's details, so
 * one of them must run first. When no valid session exists, the user gets a dialog that either
 * opens the login screen for a result or finishes the activity.
 */
package org.egret.egretruntimelauncher.nest;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvavia.gamecenter.helper.dialog.DialogUtil;
import com.talvavia.gamecenter.helper.dialog.InnerDialogUtil;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.http.api.LoginApi;
import com.talvavia.gamecenter.http.callback.CheckUserInfoCallback;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.util.SecurityUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import org.egret.egretruntimelauncher.config.RuntimeConfiguration;
import org.egret.egretruntimelauncher.nest.manager.EgretSDKManager;
import org.egret.egretruntimelauncher.utils.EgretReflectUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NestLoginImpl {

    private static final String TAG = "NestLoginImpl";


    private Activity mActivity;

    private Object gameEngine;
    private Object loginProxy;
    /**
     * Bound to the main looper, so dialog code posted through it runs on the UI thread whatever
     * thread calls in.
     */
    private Handler mHandler;

    public NestLoginImpl(Activity activity, Object gameEngine) {
        mActivity = activity;
        this.gameEngine = gameEngine;
        mHandler = new Handler(Looper.getMainLooper());

        // Both options are cast to String, so the engine must store them as strings or the cast
        // throws.
        String gameId = (String) EgretReflectUtils.getOption(gameEngine, "egret.runtime.gameId");
        String spId = (String) EgretReflectUtils.getOption(gameEngine, "egret.runtime.spid");
        EgretSDKManager.getInstance().init(mActivity, gameId, spId);
    }

    /**
     * @param proxy 已知登入方式——1.游戏中心登入；2.游戏本身登陆 ，有登入代理。
     */
    public void isSupport(Object proxy) {

        // Replies at once with status "0" and an empty loginType array; this proxy is not kept.
        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();
        try {
            obj.put("status", "0");
            obj.put("loginType", arr);

            EgretReflectUtils.invokeNestProxyCallback(proxy,obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void checkLogin(Object proxy) {
        loginProxy = proxy;
        Log.i(TAG,"launcher checkLogin");
        // A locally remembered login is confirmed with the server before it is reported to the
        // engine: a true result reports the user, while a false result or a request failure shows
        // the re-login dialog.
        if (LoginHelper.isLogin()) {
            LoginApi.checkLogin(new CheckUserInfoCallback() {
                @Override
                public void onSuccess(boolean isOk) {
                    if (!isOk) {
                        doCheckLoginInvalid();
                    } else {

                        doLogin();
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(msg);
                    //check失败就算登录无效
                    doCheckLoginInvalid();
                }
            });
        } else {
            //上次未登录过
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showLogoutDialog(mActivity, new InnerDialogUtil.DialogCallback() {

                        @Override
                        public void onClickSure() {
                            // Started for a result, so the outcome comes back to the activity's
                            // onActivityResult rather than to this object.
                            JumpHelper.gotoLoginActivityForResult(mActivity);
                        }

                        @Override
                        public void onClickCancel() {
                            // Declining to sign in ends the hosting activity.
                            mActivity.finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * check为false状态 弹出重新登录
     */
    private void doCheckLoginInvalid() {
        DialogUtil.showLoginInvalidDialog(mActivity, new InnerDialogUtil.DialogCallback() {
            @Override
            public void onClickSure() {
                JumpHelper.gotoLoginActivityForResult(mActivity);
            }

            @Override
            public void onClickCancel() {
                mActivity.finish();
            }
        });
    }

    /**
     * 需要切换账号的时候callback
     */
    public void login(Object proxy) {
        Log.i(TAG,"launcher login");
        // Unlike checkLogin, no session or server check is made here: the user is always shown the
        // dialog.
        loginProxy = proxy;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showLogoutDialog(mActivity, new InnerDialogUtil.DialogCallback() {

                    @Override
                    public void onClickSure() {
                        JumpHelper.gotoLoginActivityForResult(mActivity);
                    }

                    @Override
                    public void onClickCancel() {
                        mActivity.finish();
                    }
                });
            }
        });
    }

    public void doLogin() {
        Log.i("777","---->NestLoginImpl doLogin");
        try {
            //用户id
            User user = LoginHelper.getLoginUser();
            SecurityUtil.md5String("spId=" + RuntimeConfiguration.getInstance().getSpId() + "userId=" + user.getUid() + RuntimeConfiguration.getInstance().getAppKey());

            JSONObject json = new JSONObject();
            // Every value is a string: result "0" and spLogin "1", the uid turned into text by
            // concatenation, and an empty sex field.
            json.put("result", "0");
            json.put("spLogin", "1");
            json.put("userId", user.getUid() + "");//用户id
            json.put("userName", user.getNickname());//用户昵称
            json.put("userImg", user.getAvatar_url());//用户头像
            json.put("userSex", "");//用户性别
            json.put("appKey", RuntimeConfiguration.getInstance().getAppKey());

            // Answers whichever proxy checkLogin or login stored last.
            EgretReflectUtils.invokeNestProxyCallback(loginProxy, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
