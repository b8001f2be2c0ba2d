/*
 * Shows a full-screen white loading screen with a centred GameLoadingView that displays the
 * configured game's name and icon, and forwards progress to it as a whole-number percentage.
 */
package org.egret.egretruntimelauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.egret.egretruntimelauncher.config.GameConfiguration;

public class RuntimeLoadingView extends RelativeLayout {

    private com.talvavia.gamecenter.module.play.GameLoadingView loadingView;
    private Context mContext;

    public RuntimeLoadingView(Context context) {
        super(context);
        mContext = context;
        //白色loading背景
        setBackgroundColor(Color.WHITE);
        //进度
        loadingView = new com.talvavia.gamecenter.module.play.GameLoadingView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.update(GameConfiguration.getInstance(mContext).getGameName(), GameConfiguration.getInstance(mContext).getGameIcon());
        addView(loadingView, params);

    }

    public void stopProgress() {
        loadingView.stopProgress();
    }

    /**
     * The name argument is ignored; integer math truncates, so process 30 of total 120 gives 3000
     * / 120 = 25, and 1 of 3 gives 33.
     */
    public void updateProgress(String name, int process, int total) {
        loadingView.setProgress(process * 100 / total);
    }

    /**
     * Same percentage conversion as updateProgress, without the name argument.
     */
    public void updateProgressSum(int process, int total) {
        loadingView.setProgress(process * 100 / total);
    }

}
