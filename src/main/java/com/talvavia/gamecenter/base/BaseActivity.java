package com.talvavia.gamecenter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;

/**
 * Base of the app's screens. Both fields are set before the subclass's own onCreate code runs.
 * It sets no content view: each subclass sets its own.
 */
public class BaseActivity extends Activity {

    protected Context mContext;

    protected ProgressDialogUtil mProgressDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mProgressDialogUtil = new ProgressDialogUtil();
        super.onCreate(savedInstanceState);
    }
}
