/*
 * An activity shown as a dialog. onCreate builds a RelativeLayout with a black background at alpha
 * 191 of 255, about 75% opaque. It also builds centred layout params sized to the shared dialog
 * width. Leaving with the back key plays the dialog scale animations.
 */
package com.talvavia.gamecenter.helper.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.talvavia.gamecenter.R;

public class PublicCoinPayDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout rootView = new RelativeLayout(this);
        rootView.setBackgroundColor(Color.argb(191,0,0,0));

        int width = BaseFullScreenDialog.getDialogWidth(this);
        RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

    }




    private void doFinish(){
        finish();

        // overridePendingTransition has to follow finish() directly to replace the default exit
        // animation.
        overridePendingTransition(R.anim.dialog_activity_scale_out, R.anim.dialog_activity_scale_in);
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }
}
