/*
 * Shows a game loading screen with its name, icon and a progress bar that fills on a timer. update
 * sets the name, hands the icon to GameImageLoader and starts a main-thread loop that adds 1 to
 * the bar every 20 ms. The loop ends when progress reaches 100 or after stopProgress is called.
 */
package com.talvavia.gamecenter.module.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;

/**
 * 游戏加载view
 */
public class GameLoadingView extends LinearLayout {

    private Context mContext;
    private Handler handler;

    private ImageView iconView;
    private TextView gameName;
    private TextView tipTx;
    private ProgressBar bar;

    private int progress = 0;
    private boolean needStopProgress = false;

    public GameLoadingView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GameLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.game_play_loading_view, this);
        iconView = (ImageView)findViewById(R.id.game_loading_icon);
        gameName = (TextView)findViewById(R.id.game_loading_name);
        tipTx = (TextView)findViewById(R.id.game_loading_tip);
        bar = (ProgressBar)findViewById(R.id.game_loading_progress);

        // Bound to the main looper so the progress runnables always touch views on the UI thread,
        // whichever thread calls update.
        handler = new Handler(Looper.getMainLooper());
    }

    public void update(String name, String iconUrl) {
        gameName.setText(name);
        GameImageLoader.loadLogoIcon(iconUrl, iconView);
        startProgress();
    }

    public void setProgress(int progress) {
    }

    private void startProgress() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each tick adds 1 and schedules the next one. Starting from 0, it takes 100 ticks
                // of 20 ms, about 2 seconds, to reach 100, and then scheduling stops.
                if (!needStopProgress && progress != 100) {
                    ++progress;
                    // Caps the value so the bar never goes past 100.
                    if (progress > 100) {
                        progress = 100;
                    }

                    bar.setProgress(progress);
                    startProgress();
                }
            }
        }, 20);
    }

    public void stopProgress() {
        // Read at the next tick, so the loop ends within about 20 ms and the bar keeps its current
        // value.
        needStopProgress = true;
    }
}
