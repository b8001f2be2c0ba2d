package com.talvavia.gamecenter.helper.progressdialog;

import android.content.Context;

/**
 * Shows and hides one loading dialog. hideLoading may be called without a prior show, and more
 * than once.
 */
public class ProgressDialogUtil {

    private ProgressDialog mDialog;

    /**
     * A dialog still showing from an earlier call is replaced. A null msg shows the dialog without
     * text.
     */
    public void showLoading(Context context, String msg, boolean cancelable) {
        hideLoading();
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(msg);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public void hideLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
