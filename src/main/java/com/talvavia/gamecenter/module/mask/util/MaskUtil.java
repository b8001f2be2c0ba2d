/*
 * Holds static mask helpers. gotoMaskTabActivity opens MaskTabActivity, and isShowMask passes the
 * result of a MaskApi.getShowMask request on to the caller's callback.
 */
package com.talvavia.gamecenter.module.mask.util;

import android.content.Context;
import android.content.Intent;

import com.talvavia.gamecenter.module.mask.http.api.MaskApi;
import com.talvavia.gamecenter.module.mask.http.callback.MaskShowCallback;
import com.talvavia.gamecenter.module.mask.tab.MaskTabActivity;

public class MaskUtil {
    private static final String KEY_LAST_SHOW_MASK = "last_show_mask";

    public static void gotoMaskTabActivity(final Context context) {
        Intent intent = new Intent(context, MaskTabActivity.class);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the caller is expected to pass an Activity
        // context.
        context.startActivity(intent);
    }

    /**
     * 请求服务器是否显示mask，结果转交给callback
     */
    public static void isShowMask(final MaskShowCallback callback) {
        // Each outcome is forwarded unchanged, so callback must be non-null when either result
        // arrives.
        MaskApi.getShowMask(new MaskShowCallback() {
            @Override
            public void onSuccess(boolean isShowMask) {
                callback.onSuccess(isShowMask);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }
}
