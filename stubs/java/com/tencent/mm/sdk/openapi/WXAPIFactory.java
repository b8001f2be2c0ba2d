/*
 * Stand-in for the WeChat SDK's WXAPIFactory, together with the WeChat app itself: every request
 * is granted at once, and the answer is handed back the way the app does it, by starting the
 * caller's "<package>.wxapi.WXEntryActivity" with the response in the intent extras.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

/**
 * Builds a handle that grants each auth or share request at once and starts the caller's entry
 * activity with the response in the extras. handleIntent rebuilds the response from those extras,
 * using the kind extra to pick the response type.
 */
public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }

    private static class StandInWXAPI implements IWXAPI {
        private static final String TAG = "WXAPI";
        /** Extra naming which response the intent carries. */
        private static final String KEY_RESP_KIND = "_wxapi_command_kind";
        private static final String KIND_AUTH = "auth";
        private static final String KIND_MESSAGE = "message";

        private final Context mContext;
        private String mAppId;

        StandInWXAPI(Context context, String appId) {
            Context app = context.getApplicationContext();
            mContext = app != null ? app : context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public void unregisterApp() {
            mAppId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            // This stub always returns true, unlike the WeChat SDK, which reports whether the
            // WeChat app is installed on the device.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            BaseResp resp;
            String kind;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = UUID.randomUUID().toString().replace("-", "");
                authResp.state = ((SendAuth.Req) req).state;
                resp = authResp;
                kind = KIND_AUTH;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
                kind = KIND_MESSAGE;
            } else {
                return false;
            }
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.transaction = req.transaction;
            Log.i(TAG, "app " + mAppId + " request " + kind + " granted");

            Bundle extras = new Bundle();
            resp.toBundle(extras);
            extras.putString(KEY_RESP_KIND, kind);
            String pkg = mContext.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            String kind = extras == null ? null : extras.getString(KEY_RESP_KIND);
            BaseResp resp;
            if (KIND_AUTH.equals(kind)) {
                resp = new SendAuth.Resp();
            } else if (KIND_MESSAGE.equals(kind)) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
