/*
 * Shows a share dialog and sends a share request to WeChat or QQ, with an app-wide broadcast
 * available for reporting the outcome. prepare2Share is the entry point: a user who is not logged
 * in gets a login prompt and nothing is shared. For a logged-in user it prepares the description,
 * records the timeline choice in the static isShareTimeline, and fetches a share link behind a
 * loading indicator if one is missing. It then calls doShare, which dispatches on the target
 * constant. The WeChat path loads the icon bitmap first, and the QQ path picks Qzone or a friend
 * from the same timeline flag.
 */
package com.talvavia.gamecenter.helper.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.WGApplication;
import com.talvavia.gamecenter.helper.dialog.DialogUtil;
import com.talvavia.gamecenter.helper.dialog.InnerDialogUtil;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.callback.ShareCallback;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.util.ToastUtil;
import com.talvavia.gamecenter.wxapi.WXEntryActivity;

public class ShareUtil {
    /**
     * Target codes that doShare compares against; any other value passed to prepare2Share makes
     * doShare do nothing.
     */
    public static final int SHARE_TO_WEXIN = 1;
    public static final int SHARE_TO_QQ = 2;
    /**
     * Static state shared by all callers: it starts true and is overwritten from each ShareInfo
     * that reaches the logged-in branch of prepare2Share, so it reflects the most recent share
     * only.
     */
    public static boolean isShareTimeline = true;

    /**
     * Goes through the application context, so it needs no activity; receivers listen for
     * "action_share_result" and read the boolean extra "share_result".
     */
    public static void sendShareResultBroadcast(boolean isSuccess) {
        Intent intent = new Intent("action_share_result");
        intent.putExtra("share_result", isSuccess);
        WGApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * isFullScreen only selects the dialog theme; the content and its behaviour come from
     * ShareDialogView, given shareInfo.
     */
    public static void showShareDialog(Context context, ShareInfo shareInfo, boolean isFullScreen) {
        int res;
        if (isFullScreen)
            res = R.style.dialog_full_trans;
        else
            res = R.style.dialog_not_full_trans;
        final Dialog dialog = new Dialog(context, res);
        ShareDialogView view = new ShareDialogView(context);
        view.setShareInfo(shareInfo);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Any click delivered to the root view's own listener closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
        // Registered after show(), but it still fires on every later dismissal, including
        // back-press cancels (the dialog is cancelable), and always clears
        // WXEntryActivity.shareFromH5.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WXEntryActivity.shareFromH5 = false;
            }
        });
    }

    /**
     * shareInfo.context must be non-null, and for SHARE_TO_QQ it must be an Activity because
     * doShareQQ casts it.
     */
    public static void prepare2Share(final ShareInfo shareInfo, final int shareTo) {
        final Context context = shareInfo.context;
        // In the logged-out branch, confirming opens the login screen and cancelling does nothing;
        // the share itself is not resumed afterwards by this method.
        if (!LoginHelper.isLogin()) {
            DialogUtil.showLoginShareDialog(context, new InnerDialogUtil.DialogCallback() {
                @Override
                public void onClickSure() {
                    JumpHelper.gotoLoginActivity(context, false);
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {
            // Runs before the link check, so the description is prepared on both the direct and
            // the fetched-link paths.
            shareInfo.initDescJson();

            isShareTimeline = shareInfo.isShare2Timeline();
            // A non-empty link is shared at once; an empty or null one triggers a fetch keyed by
            // game_id.
            if (!TextUtils.isEmpty(shareInfo.link)) {
                doShare(shareInfo, shareTo);
            } else {
                final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();
                progressDialogUtil.showLoading(context, null, true);
                // The shareUrl argument is not used here; doShare reads the fields of shareInfo as
                // they stand when the callback runs.
                shareInfo.initShareLink(shareInfo.game_id, new ShareCallback() {
                    @Override
                    public void onSuccess(String shareUrl) {
                        progressDialogUtil.hideLoading();
                        doShare(shareInfo, shareTo);
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the loading indicator is removed, the message is toasted and
                        // no share is attempted.
                        progressDialogUtil.hideLoading();
                        ToastUtil.show(msg);
                    }
                });
            }

        }
    }

    /**
     * Unmatched shareTo values fall through both branches silently.
     */
    private static void doShare(ShareInfo shareInfo, int shareTo) {
        if (shareTo == SHARE_TO_WEXIN) {
            doShare2WX(shareInfo);
        } else if (shareTo == SHARE_TO_QQ) {
            doShareQQ(shareInfo);
        }
    }

    private static void doShareQQ(ShareInfo shareInfo) {
        if (shareInfo.isShare2Timeline()) {
            // The cast throws ClassCastException if the context is not an Activity.
            QQShareUtil.shareQzone((android.app.Activity) shareInfo.context, shareInfo.title, shareInfo.desc, shareInfo.link, shareInfo.icon_url);
        } else {
            QQShareUtil.shareQQFriend((android.app.Activity) shareInfo.context, shareInfo.title, shareInfo.desc, shareInfo.link, shareInfo.icon_url);
        }
    }

    private static void doShare2WX(final ShareInfo shareInfo) {
        // Both outcomes send the page, so a failed icon load only drops the thumbnail (null
        // bitmap) instead of blocking the share.
        ShareIconHelper.getIconBitmap(shareInfo.icon_url, new ShareIconHelper.ShareIconCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                WeiXinUtil.sendWebPageToWeixin(shareInfo.context, shareInfo.title, shareInfo.desc, shareInfo.link, shareInfo.shareType, bitmap);
            }

            @Override
            public void onFail() {
                WeiXinUtil.sendWebPageToWeixin(shareInfo.context, shareInfo.title, shareInfo.desc, shareInfo.link, shareInfo.shareType, null);
            }
        });
    }
}
