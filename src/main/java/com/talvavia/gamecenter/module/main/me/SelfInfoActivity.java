/*
 * Shows the logged-in user's avatar and nickname and lets the user change both or log out. The
 * views are reread from the stored login user in every onResume, so a nickname saved by
 * EditNickActivity appears on return. Tapping the avatar row starts HeadImageHelper's dialog. The
 * camera, gallery and crop results all come back through onActivityResult, which forwards them to
 * HeadImageHelper.onResult. The uploaded URL is then sent to the server before the local user is
 * updated and the view refreshed. Logout asks the server first and clears the local login only on
 * success.
 */
package com.talvavia.gamecenter.module.main.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.UserImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.api.LoginApi;
import com.talvavia.gamecenter.http.api.UserApi;
import com.talvavia.gamecenter.http.callback.CommonCallback;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ToastUtil;

public class SelfInfoActivity extends Activity {

    private Context mContext;
    private TitleView titleView;
    private RelativeLayout mHeadImageLay;
    private ImageView headImage;
    private RelativeLayout mNickLay;
    private TextView nickTx;
    private TextView logoutBt;

    /**
     * One shared instance, so the loading shown by doLogout can be hidden from its callbacks.
     */
    private ProgressDialogUtil mProgressDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_self_info_view);
        mContext = this;
        mProgressDialogUtil = new ProgressDialogUtil();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void init(){
        titleView = (TitleView) findViewById(R.id.self_info_title);
        mHeadImageLay = (RelativeLayout) findViewById(R.id.self_info_head_image_lay);
        headImage = (ImageView) findViewById(R.id.self_info_head_image);
        mNickLay = (RelativeLayout) findViewById(R.id.self_info_nick_lay);
        nickTx = (TextView) findViewById(R.id.self_info_nick_tx);
        logoutBt = (TextView) findViewById(R.id.self_info_logout_bt);
        mHeadImageLay.setOnClickListener(clickListener);
        headImage.setOnClickListener(clickListener);
        mNickLay.setOnClickListener(clickListener);
        logoutBt.setOnClickListener(clickListener);

        titleView.setTitle("个人信息");
        titleView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    private void refresh() {
        User user = LoginHelper.getLoginUser();
        UserImageLoader.loadHeadImage(mContext,user.getAvatar_url(),headImage);
        nickTx.setText(user.getNickname());
    }

    private void doLogout(){
        // Shown with null text; it is hidden again on both success and failure.
        mProgressDialogUtil.showLoading(mContext, null, true);
        LoginApi.doLogout(new CommonCallback() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess() {
                mProgressDialogUtil.hideLoading();
                // Local login state is cleared only after the server call succeeds; on failure the
                // user stays logged in and sees the server's message.
                LoginHelper.doLogout(mContext);
                finish();
            }

            @Override
            public void onFailure(String description) {
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(description);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Tells the four clickable views apart by identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == mHeadImageLay){
                HeadImageHelper.showDialog(SelfInfoActivity.this);
            }else if(v == headImage){

            }else if(v == mNickLay){
                JumpHelper.gotoEditNickActivity(mContext);
            }else if(v == logoutBt){
                doLogout();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; HeadImageHelper.onResult ignores
        // codes outside its switch.
        HeadImageHelper.onResult(SelfInfoActivity.this, requestCode, resultCode, data, new HeadImageHelper.ResultCallback() {
            @Override
            public void onImageUploaded(String url) {
                updateHeadImage(url);
            }
        });
    }

    private void updateHeadImage(final String url){
        LogUtil.d("777", "updateHeadImage url="+url);
        // The URL goes in the first argument and null in the second, the reverse of
        // EditNickActivity's nickname update.
        UserApi.updateUserInfo(url, null, new CommonCallback() {
            @Override
            public void onSuccess() {
                // The stored user is changed only after the server accepts the URL; refresh then
                // reloads the avatar from that saved user.
                User user = LoginHelper.getLoginUser();
                user.setAvatar_url(url);
                LoginHelper.saveLoginUser(user);
                refresh();
            }

            @Override
            public void onFailure(String description) {
                ToastUtil.show(description);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
