/*
 * Loading dialog with a custom style and layout, centered and cancelable, that stays on screen for
 * at least half a second. show records when it appeared; dismiss closes it only once more than 500
 * ms have passed, otherwise reposts itself on the handler to try again. Exceptions from show or
 * dismiss are printed and swallowed.
 */
package com.talvavia.gamecenter.helper.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talvavia.gamecenter.R;

public class ProgressDialog extends Dialog {

    private long mTimeStamp = 0;
    private Handler mHandler;

    public ProgressDialog(Context context) {
        super(context, R.style.wp_dialog);
        setContentView(R.layout.myprogressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(true);
        // Bound to the constructing thread's looper, so the delayed dismiss runs on that thread.
        mHandler = new Handler();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        try {
            mTimeStamp = System.currentTimeMillis();
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Example: dismiss at 200 ms after show posts a retry at 700 ms, which then passes the
            // check; a show before the retry restarts the timer and delays it again.
            if ((System.currentTimeMillis() - mTimeStamp) > 500) {
                super.dismiss();
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置加载框提示的文字
     *
     * @param msg
     * @return
     */
    public ProgressDialog setMessage(String msg) {
        TextView tv = (TextView) findViewById(R.id.id_tv_loadingmsg);
        // A null message hides the text view; a later call with text does not make it visible
        // again.
        if (msg != null)
            tv.setText(msg);
        else
            tv.setVisibility(View.GONE);

        return this;
    }

    /**
     * 设置加载框提示的文字
     *
     * @param msg
     * @return
     */
    public ProgressDialog setMessage(int msg) {
        TextView tv = (TextView) findViewById(R.id.id_tv_loadingmsg);
        tv.setText(msg);

        return this;
    }

}
