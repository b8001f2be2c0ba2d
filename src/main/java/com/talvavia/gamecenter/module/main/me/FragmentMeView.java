/*
 * Builds the "me" page as a LinearLayout that inflates its own layout into itself. It wires four
 * rows (profile, feedback, about and update check) to one shared click listener. When
 * TabActivity.checkIsKITKAT is true, it sizes a spacer image to the status bar height. It does not
 * refresh itself: the owner must call onResume so the avatar and nickname are loaded from the
 * stored login user, picking up changes made in SelfInfoActivity or EditNickActivity.
 */
package com.talvavia.gamecenter.module.main.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.UpdateUtil;
import com.talvavia.gamecenter.helper.imageloader.UserImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.util.ScreenUtil;

public class FragmentMeView extends LinearLayout {

    private ImageView headImage;
    private TextView nickTx;
    private ImageView statusImage;

    private RelativeLayout selfInfoLay;
    private RelativeLayout fbLay;
    private RelativeLayout aboutLay;
    private RelativeLayout check_update;

    private Context mContext;

    public FragmentMeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FragmentMeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        // Inflating with this view as the root attaches the layout's children to it, which the
        // findViewById calls below depend on.
        LayoutInflater.from(mContext).inflate(R.layout.fragment_me_view, this);

        selfInfoLay = (RelativeLayout) findViewById(R.id.me_self_lay);
        fbLay = (RelativeLayout) findViewById(R.id.me_fb_lay);
        aboutLay = (RelativeLayout) findViewById(R.id.me_about_lay);
        check_update = (RelativeLayout) findViewById(R.id.check_update);

        headImage = (ImageView) findViewById(R.id.me_self_image);
        nickTx = (TextView) findViewById(R.id.me_self_name);
        statusImage = (ImageView) findViewById(R.id.main_me_status_image);
        setStatusImage();

        // clickListener is a field initializer, so it is already assigned when the constructors
        // call init and reach these lines.
        selfInfoLay.setOnClickListener(clickListener);
        fbLay.setOnClickListener(clickListener);
        aboutLay.setOnClickListener(clickListener);
        check_update.setOnClickListener(clickListener);
    }

    private void setStatusImage() {
        if(TabActivity.checkIsKITKAT()){
            int statusBarHeight = ScreenUtil.getStatusBarHeight();
            // The spacer spans the full width and is exactly one status bar tall; when the check
            // is false, this method leaves the image as the layout defines it.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight);
            statusImage.setLayoutParams(params);
            statusImage.setVisibility(View.VISIBLE);
        }
    }

    public void onResume(){
        User user = LoginHelper.getLoginUser();
        UserImageLoader.loadHeadImage(mContext,user.getAvatar_url(),headImage);
        nickTx.setText(user.getNickname());
    }

    /**
     * A single listener for all four rows; it tells them apart by comparing the clicked view's
     * identity with the stored fields.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == selfInfoLay){
                JumpHelper.gotoSelfInfoActivity(mContext);
            }else if(v == fbLay){
                JumpHelper.gotoUMFeedbackActivity(mContext);
            }else if(v == aboutLay){
                // Passing false marks the about screen as not opened from the Mask side, so its
                // hidden logo switch leads to the Mask tab.
                JumpHelper.gotoAboutActivity(mContext,false);
            }else if(v == check_update){
                UpdateUtil.touchCheckUpdate(mContext);
            }
        }
    };
}
