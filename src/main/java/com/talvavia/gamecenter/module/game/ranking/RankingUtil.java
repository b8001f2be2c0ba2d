/*
 * Shows a GameRankingView in a dialog sized to the full screen width and to the screen height
 * minus the status bar. The view's dismiss event closes the dialog. Its replay event closes the
 * dialog first and then calls the caller's OnReplayListener.
 */
package com.talvavia.gamecenter.module.game.ranking;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.share.ShareInfo;
import com.talvavia.gamecenter.util.ScreenUtil;

public class RankingUtil {
    public static void showRankingDialog(Context context,int game_id,String game_name,ShareInfo shareInfo,final OnReplayListener listener) {
        final Dialog dialog = new Dialog(context,R.style.dialog_full_trans);
        GameRankingView view = new GameRankingView(context);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = ScreenUtil.getScreenHeight(context) - ScreenUtil.getStatusBarHeight(context);
        dialogWindow.setAttributes(lp);
        view.registerOnEventListener(new GameRankingView.OnEventListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }

            @Override
            public void onReplay() {
                dialog.dismiss();
                // The listener is called without a null check, so callers must pass one whenever
                // the view can fire replay.
                listener.onReplay();
            }
        });
        // The view is filled with the game's data before the dialog is shown.
        view.update(game_id,game_name,shareInfo);
        dialog.show();
    }

    public static interface OnReplayListener {
        public void onReplay();
    }
}
