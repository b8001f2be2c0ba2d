package com.talvavia.gamecenter.helper.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvavia.gamecenter.module.login.WXLogin;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Sends web-page messages to WeChat. The result comes back to WXEntryActivity.
 */
public class WeiXinUtil {

    /**
     * Thumbnail side in pixels. WeChat refuses a thumbnail over 32 KB; 100 x 100 stays below it.
     */
    private static final int THUMB_SIZE = 100;

    /**
     * shareType 1 shares to the timeline, anything else to a friend. thumb may be null.
     */
    public static void sendWebPageToWeixin(Context context, String title, String desc, String url, int shareType, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            // A scaled copy, so the caller's bitmap is left as it is.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WXLogin.getInstance().getApi().sendReq(req);
    }
}
