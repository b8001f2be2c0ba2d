/*
 * Shows an about screen with the app's version name and two title-bar actions that both close it.
 * The logo also counts taps; once the count passes 23, it closes the tracked activities and opens
 * either the main tab or the Mask tab, depending on the is_from_mask extra read in onCreate. The
 * count lives in a field for the activity's lifetime, so the 24th tap and every later one trigger
 * the switch.
 */
package com.talvavia.gamecenter.module.main.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.base.TaskManager;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.module.mask.util.MaskUtil;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.PackageUtil;

public class AboutActivity extends BaseActivity {

    private TitleView titleView;
    private TextView versionTx;

    /**
     * Read from the is_from_mask intent extra; true means this screen was opened from the Mask
     * side, so the hidden switch leads back to the main tab.
     */
    private boolean isFromMask = false;
    /**
     * Logo taps since this activity was created, kept across taps so the threshold test in the
     * logo listener can compare it.
     */
    private int clickNum = 0;
    private long clickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent; FragmentMeView opens this screen with false.
        isFromMask = getIntent().getBooleanExtra("is_from_mask",false);
        setContentView(R.layout.activity_about);
        init();
    }

    private void init(){
        versionTx = (TextView) findViewById(R.id.activity_about_version_name);

        titleView = (TitleView) findViewById(R.id.activity_about_tl);
        titleView.setTitle("关于番茄游戏");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightTx("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        versionTx.setText("版本号：" + PackageUtil.getVersionName());
        setMaskClickEnterEvent();
    }

    /**
     * clicking the logo more than 23 times switches between the main tab and the Mask tab
     */
    private void setMaskClickEnterEvent() {
        findViewById(R.id.activity_about_icon_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                clickNum++;
                if(clickNum > 23){
                    // Runs before the target screen is started, so the new tab activity starts
                    // after the existing tracked ones are closed.
                    TaskManager.getInstance().finishAllActivitys();
                    if(isFromMask){
                        JumpHelper.gotoMainTabActivity(AboutActivity.this);
                    }else{
                        MaskUtil.gotoMaskTabActivity(AboutActivity.this);
                    }
                    // This activity finishes half a second later rather than at once; posting on
                    // the main looper keeps finish on the UI thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }

            }
        });
    }
}
