/*
 * Shares a title, summary, target link and image to QQ friends or Qzone through one lazily created
 * Tencent instance, and reports each outcome with a toast. The host activity must forward
 * onActivityResult here so the SDK can pass results to BaseListener. BaseListener also broadcasts
 * success or failure through ShareUtil when the share came from an H5 page.
 */
package com.talvavia.gamecenter.helper.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.talvavia.gamecenter.util.ToastUtil;
import com.talvavia.gamecenter.wxapi.WXEntryActivity;

import java.util.ArrayList;

public class QQShareUtil {

    /**
     * Null until the first share creates it with that call's activity; the same instance is reused
     * for every later share.
     */
    private static Tencent sTencent = null;

    public static void shareQzone(Activity activity, String title, String summary, String targetUrl, String icon_url) {
        if (sTencent == null) {
            sTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("targetUrl", targetUrl);// 内容地址
        ArrayList<String> imgsList = new ArrayList<>();
        imgsList.add(icon_url);
        // Qzone takes the image as a list of URLs, while the QQ friend share below takes a single
        // string under the same key.
        params.putStringArrayList("imageUrl", imgsList);
        sTencent.shareToQzone(activity, params, new BaseListener());
    }

    public static void shareQQFriend(Activity activity, String title, String summary, String targetUrl, String icon_url){
        if (sTencent == null) {
            sTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", summary);        // 摘要
        params.putString("targetUrl", targetUrl);// 内容地址
        params.putString("imageUrl", icon_url);
        sTencent.shareToQQ(activity, params, new BaseListener());
    }

    /**
     * Does nothing before the first share has created the instance.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if(sTencent != null){
            sTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only onComplete reports true; error and cancel both broadcast false when
     * WXEntryActivity.shareFromH5 is set.
     */
    public static class BaseListener implements IUiListener{

        @Override
        public void onComplete(Object o) {
            ToastUtil.show("分享成功");
            if (WXEntryActivity.shareFromH5) {
                ShareUtil.sendShareResultBroadcast(true);
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.show(uiError.errorMessage);
            if (WXEntryActivity.shareFromH5) {
                ShareUtil.sendShareResultBroadcast(false);
            }
        }

        @Override
        public void onCancel() {
            ToastUtil.show("分享取消");
            if (WXEntryActivity.shareFromH5) {
                ShareUtil.sendShareResultBroadcast(false);
            }
        }
    }

}
