/*
 * Receives callbacks from the messaging SDK after a login or share request and turns them into
 * in-app broadcasts and toasts. onCreate and onNewIntent hand each incoming intent to the SDK API
 * held by WXLogin, and the SDK then calls onReq or onResp on this activity. A successful login
 * with the expected state is broadcast to this package along with the auth code. Share results are
 * shown as toasts and are also broadcast to listeners, depending on static flags set before the
 * share starts. Every onResp path finishes the activity.
 */
package com.talvavia.gamecenter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.share.ShareUtil;
import com.talvavia.gamecenter.module.login.LoginActivity;
import com.talvavia.gamecenter.module.login.WXLogin;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ToastUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private WXLogin wxLogin;
    /**
     * These flags are static and public so the code that starts a share can mark which listener
     * expects the result; shareFromEgret is reset after its broadcast is sent.
     */
    public static boolean shareFromEgret = false;
    public static boolean shareFromH5=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);

        wxLogin = WXLogin.getInstance();
        // The SDK reads the response from the launching intent and dispatches it to onReq or
        // onResp on this handler.
        wxLogin.getApi().handleIntent(getIntent(), this);
        LogUtil.i("777","WXEntryActivity onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the intent being handled
        // when the activity is reused.
        setIntent(intent);
        wxLogin.getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // The request is serialised into a local bundle that is then dropped, so no request is
        // acted on.
        Bundle bundle = new Bundle();
        baseReq.toBundle(bundle);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.i("777","WXEntryActivity onResp, baseResp="+baseResp);
        if (baseResp == null) {
            doFinish();
            return;
        }
        else if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp sendResp = (SendAuth.Resp)baseResp;
            // Every response closes the screen; only an OK one whose state matches logs in.
            if (sendResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                doFinish();
            } else if (sendResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                doFinish();
            } else if (sendResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The state must equal the one sent with the login request; any other OK auth
                // response only closes the screen.
                if ("wx_login".equals(sendResp.state)) {
                    doWXLoginSuccess(sendResp);
                } else {
                    doFinish();
                }
            } else {
                doFinish();
            }
        }
        else if (baseResp instanceof SendMessageToWX.Resp) {
            SendMessageToWX.Resp sendResp = (SendMessageToWX.Resp) baseResp;
            // Each outcome shows a toast and notifies every listener type whose flag is set; a
            // cancel and any other error both report false.
            if (sendResp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.show("分享成功");
                if (shareFromEgret) {
                    sendEgretResultBroadcast(true);
                }
                if(shareFromH5){
                    ShareUtil.sendShareResultBroadcast(true);
                }
            } else if (sendResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.show("分享取消");
                if (shareFromEgret) {
                    sendEgretResultBroadcast(false);
                }
                if(shareFromH5){
                    ShareUtil.sendShareResultBroadcast(false);
                }
            } else {
                if (shareFromEgret) {
                    sendEgretResultBroadcast(false);
                }
                if(shareFromH5){
                    ShareUtil.sendShareResultBroadcast(false);
                }
                ToastUtil.show("分享失败");
            }
            // Closes the screen for every share outcome, after the toasts and broadcasts have been
            // queued.
            doFinish();
        } else {
            doFinish();
        }
    }

    private void doWXLoginSuccess(SendAuth.Resp sendResp) {

        String authCode = sendResp.code;

        // setPackage limits delivery to receivers in this app; the extra named access_token
        // carries the authorization code from the response, and LoginActivity's broadcast token is
        // attached under its own extra key.
        Intent intent = new Intent("wx_auth_success");
        intent.setPackage(getPackageName());
        intent.putExtra("access_token", authCode);
        intent.putExtra(LoginActivity.EXTRA_BROADCAST_TOKEN, LoginActivity.BROADCAST_TOKEN);
        sendBroadcast(intent);
        // A plain finish, without the scale animation that doFinish adds.
        finish();
    }

    private void sendEgretResultBroadcast(boolean isSuccess) {
        Intent intent = new Intent("egret_share_success");
        intent.putExtra("egret_share_result", isSuccess);
        sendBroadcast(intent);
        // Cleared so that a later share not started from this source does not send this broadcast.
        shareFromEgret = false;
    }

    private void doFinish() {
        finish();
        // Must follow finish in order to replace the default exit transition.
        overridePendingTransition(R.anim.dialog_activity_scale_out, R.anim.dialog_activity_scale_in);
    }
}
