package com.talvavia.gamecenter.base;

import android.app.Activity;
import android.content.Context;

import com.talvavia.gamecenter.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Version checks through the Umeng update service.
 */
public class UpdateUtil {

    /**
     * The silent check made when the main tab opens: only a newer version is shown, in the SDK's
     * own update dialog. The listener a manual check may have left is removed, so no toast follows.
     */
    public static void update(Activity activity) {
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.update(activity);
    }

    /**
     * The check the user asked for, so every answer is shown: a toast when this is the latest
     * version, the SDK's update dialog when a newer one exists.
     */
    public static void touchCheckUpdate(final Context context) {
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (updateStatus == UpdateStatus.Yes) {
                    UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                } else if (updateStatus == UpdateStatus.No) {
                    ToastUtil.show("当前已是最新版本");
                }
            }
        });
        UmengUpdateAgent.forceUpdate(context);
    }
}
