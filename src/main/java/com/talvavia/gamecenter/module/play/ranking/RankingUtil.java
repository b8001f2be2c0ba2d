/*
 * Opens the leaderboard for one game in a full-width transparent dialog. It builds a
 * GameRankingView and sizes the window. It routes the view's close and replay events to dismissing
 * the dialog, loads the data through update, and then shows the dialog.
 */
package com.talvavia.gamecenter.module.play.ranking;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.util.ScreenUtil;

public class RankingUtil {

    public interface OnReplayListener {
        void onReplay();
    }

    public static void showRankingDialog(final Context context, int game_id, String game_name, String icon_url,
                                         String shareDesc, final OnReplayListener listener) {

        final Dialog dialog = new Dialog(context, R.style.dialog_transparent);
        GameRankingView view = new GameRankingView(context);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

		// 设置背景尺寸
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        // Height is the screen height minus the status bar; for example, a 1920 pixel screen with
        // a 72 pixel status bar gives 1848.
        lp.height = ScreenUtil.getScreenHeight(context) - ScreenUtil.getStatusBarHeight(context);
        dialogWindow.setAttributes(lp);

        view.registerOnEventListener(new GameRankingView.OnEventListener() {
            @Override
            public void onDismiss() {
                dialog.dismiss();
            }

            @Override
            public void onReplay() {
                // Replay closes the dialog first and then hands control to the caller's listener.
                dialog.dismiss();
                listener.onReplay();
            }
        });

        view.update(game_id, game_name, icon_url, shareDesc);
        dialog.show();
    }

}
