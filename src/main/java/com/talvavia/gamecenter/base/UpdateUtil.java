package com.talvavia.gamecenter.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvavia.gamecenter.helper.dialog.InnerDialogUtil;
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
     * The silent check made when the main tab opens. The user hears nothing when no newer version
     * exists. The listener a manual check may have left is removed, so this check stays silent.
     */
    public static void update(Activity activity) {
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.update(activity);
    }

    /**
     * The check the user asked for, so every answer is shown: a toast when this is the latest
     * version, the update dialog when a newer one exists.
     */
    public static void touchCheckUpdate(final Context context) {
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (updateStatus == UpdateStatus.Yes) {
                    showUpdateDialog(context, updateInfo);
                } else if (updateStatus == UpdateStatus.No) {
                    ToastUtil.show("当前已是最新版本");
                }
            }
        });
        UmengUpdateAgent.forceUpdate(context);
    }

    /**
     * Sure opens the app's page in the market, where the new version is installed.
     */
    private static void showUpdateDialog(final Context context, UpdateResponse updateInfo) {
        InnerDialogUtil.showForceUpdate(context, "发现新版本 " + updateInfo.version, updateInfo.updateLog,
                "以后再说", "立即更新", true, new InnerDialogUtil.DialogCallback() {
                    @Override
                    public void onClickSure() {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName()));
                        context.startActivity(intent);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
    }
}
