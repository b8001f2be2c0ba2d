/*
 * Wraps one WeChat API handle that starts an authorization request. getInstance() lazily creates
 * the handle and registers the app id. doLogin() sends a SendAuth request carrying LOGIN_STATE and
 * the userinfo scope. The handle is exposed through getApi(). doLogOut() unregisters and drops
 * both the handle and the instance, so the next getInstance() registers again.
 */
package com.talvavia.gamecenter.module.login;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talvavia.gamecenter.base.WGApplication;
import com.talvavia.gamecenter.util.ToastUtil;

public class WXLogin {
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * Placed in the state field of each auth request sent by doLogin().
     */
    public static final String LOGIN_STATE = "wx_login";

    private static WXLogin instance;
    private static IWXAPI mApi;

    private WXLogin() {
        mApi = WXAPIFactory.createWXAPI(WGApplication.getInstance(), APP_ID, true);
        mApi.registerApp(APP_ID);
    }

    /**
     * The constructor registers the app id, so registration happens once for each instance created
     * here.
     */
    public static WXLogin getInstance() {
        if (instance == null) {
            instance = new WXLogin();
        }
        return instance;
    }

    public IWXAPI getApi() {
        return mApi;
    }

    public boolean checkWXInstalled() {
        return mApi.isWXAppInstalled();
    }

    public void doLogin() {
        if (!mApi.isWXAppInstalled()) {
            ToastUtil.show("请先安装微信");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = LOGIN_STATE;
            mApi.sendReq(req);
        }
    }

    public static void doLogOut() {
        if (mApi != null) {
            mApi.unregisterApp();
            mApi = null;
        }
        instance = null;
    }
}
