/*
 * A dialog whose window width is set to 80% of the screen width when init() runs. getDialogWidth
 * computes the same width, so other screens can match dialog size.
 */
package com.talvavia.gamecenter.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.talvavia.gamecenter.util.ScreenUtil;

public class BaseFullScreenDialog extends Dialog{

    private static final float WIDTH_FACTOR = 0.8f;

    private Context mContext;

    public BaseFullScreenDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseFullScreenDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void init(){
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = getDialogWidth(mContext);
        dialogWindow.setAttributes(lp);
    }

    public static int getDialogWidth(Context context){
        // The cast truncates. A 1080-pixel screen gives 864, and a 1081-pixel screen also gives
        // 864, because 864.8 is cut down.
        return (int)(WIDTH_FACTOR * ScreenUtil.getScreenWidth(context));
    }

}
