/*
 * Login screen with WeChat and QQ buttons; each shows a loading dialog and starts that login.
 * Results come back as broadcasts to a receiver that lives from onCreate to onDestroy. A WeChat
 * auth broadcast triggers a server login through LoginApi, while login_success and login_fail
 * broadcasts carry a finished result, and only intents carrying this process's token are accepted.
 * On success the user is saved and the managers are cleared; then either RESULT_OK is returned to
 * the caller (egret flow) or, after optionally restarting the main tabs, the screen finishes one
 * second later.
 */
package com.talvavia.gamecenter.module.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.base.TaskManager;
import com.talvavia.gamecenter.base.WGApplication;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.api.LoginApi;
import com.talvavia.gamecenter.http.callback.LoginCallback;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.util.LogUtil;

import java.util.UUID;

public class LoginActivity extends BaseActivity {
    public static final String EXTRA_BROADCAST_TOKEN = "broadcast_token";
    /**
     * A new random token is made each time the class loads, so only code in this process that
     * reads the constant can stamp broadcasts that pass isOwnBroadcast.
     */
    public static final String BROADCAST_TOKEN = UUID.randomUUID().toString();

    private Context mContext;
    private RelativeLayout wexinLoginBt;
    private RelativeLayout qqLoginBt;
    private ImageView loginCloseBt;

    private QQLogin mQQLogin;

    private ProgressDialogUtil mProgressDialogUtil;

    /**
     * Read from the launching intent: enterNewTab makes closing or logging in restart the main tab
     * screen, and egretLogin makes success return a result instead.
     */
    private boolean enterNewTab=false;
    private boolean egretLogin=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mContext = this;
        mQQLogin = new QQLogin(this);
        mProgressDialogUtil = new ProgressDialogUtil();

        enterNewTab = getIntent().getBooleanExtra("login_enter_new_tab", false);
        egretLogin = getIntent().getBooleanExtra("egret_log_for_result", false);

        wexinLoginBt = (RelativeLayout) findViewById(R.id.login_wexin_login_bt);
        loginCloseBt = (ImageView) findViewById(R.id.login_close_bt);
        qqLoginBt = (RelativeLayout) findViewById(R.id.login_qq_login_bt);


        wexinLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialogUtil.showLoading(mContext, null, true);
                WXLogin.getInstance().doLogin();
            }
        });

        qqLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialogUtil.showLoading(mContext, null, true);
                mQQLogin.login();
            }
        });

        loginCloseBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        IntentFilter filter=new IntentFilter();
        filter.addAction("wx_auth_success");
        filter.addAction("login_success");
        filter.addAction("login_fail");
        // The receiver stays registered through pauses, so results that arrive while another
        // screen covers this one are still handled.
        registerReceiver(loginReceiver,filter);
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    private void doFinish(){
        if (enterNewTab) {
            startNewTabActivity();
        }
        finish();
    }

    /**
     * 启动框架页面
     */
    private void startNewTabActivity() {
        // Every tracked activity is finished before the main tab screen opens, so it starts on a
        // fresh task stack.
        TaskManager.getInstance().finishAllActivitys();
        JumpHelper.gotoMainTabActivity(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loading dialog is hidden whenever the activity pauses, including when it finishes.
        mProgressDialogUtil.hideLoading();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy(); 
        unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("777", "------>onActivityResult requestCode=" + requestCode +" resultCode="+resultCode);
        // Only request code 10100 is handled, and its data goes to QQLogin only with result code
        // 10101; other request codes skip even the super call.
        if (requestCode == 10100) {
            if (resultCode == 10101 && mQQLogin != null) {
                mQQLogin.handleLoginData(data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    /**
     * 登录成功处理
     */
    private void onLoginSuccess(User user) {
        // The user is saved and the managers cleared before any navigation, so the screens opened
        // next see the new account.
        LoginHandler.handlerLoginSuccess(user);

        if (egretLogin) {
            doEgretLoginSuccess();
        } else {
            if (enterNewTab) {
                startNewTabActivity();
            }

            // Finishing is delayed by one second; the loading dialog is not hidden here, but
            // onPause hides it when the finish happens.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * 登录失败处理
     */
    private void onLoginFail(String msg) {
        LoginHandler.handlerLoginFail(msg);
        // Hiding the loading dialog on failure lets the user tap a login button again.
        mProgressDialogUtil.hideLoading();
    }

    private void doEgretLoginSuccess(){
        Intent intent=new Intent();
        // The caller reads result type 1 from the extras alongside RESULT_OK.
        intent.putExtra("activity_result_type", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch requires the token, so matching actions from other senders are ignored.
            if("wx_auth_success".equals(intent.getAction()) && isOwnBroadcast(intent)){
                String wx_access_token = intent.getStringExtra("access_token");
                LoginApi.doWechatLogin(wx_access_token, new LoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        onLoginSuccess(user);
                    }
                    @Override
                    public void onFail(String msg) {
                        onLoginFail(msg);
                    }
                });
            } else if("login_success".equals(intent.getAction()) && isOwnBroadcast(intent)) {
                User user = (User) intent.getSerializableExtra("login_user");
                onLoginSuccess(user);
            }else if ("login_fail".equals(intent.getAction()) && isOwnBroadcast(intent)){
                // The failure message is stored under the same "login_user" key that success uses
                // for the User, matching sendLoginFailBroadcast.
                String msg  = intent.getStringExtra("login_user");
                onLoginFail(msg);
            }
        }
    };

    /**
     * A missing token extra yields null, which never equals the token, so such intents are
     * rejected.
     */
    private static boolean isOwnBroadcast(Intent intent) {
        return BROADCAST_TOKEN.equals(intent.getStringExtra(EXTRA_BROADCAST_TOKEN));
    }


    /**
     * 用于egret to login (java to egret)
     */
    public static void sendLoginSuccessBroadcast(User user){
        Intent intent = new Intent("login_success");
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(WGApplication.getInstance().getPackageName());
        intent.putExtra(EXTRA_BROADCAST_TOKEN, BROADCAST_TOKEN);
        intent.putExtra("login_user", user);
        WGApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 用于egret to login (java to egret)
     */
    public static void sendLoginFailBroadcast(String msg){
        Intent intent = new Intent("login_fail");
        intent.setPackage(WGApplication.getInstance().getPackageName());
        intent.putExtra(EXTRA_BROADCAST_TOKEN, BROADCAST_TOKEN);
        intent.putExtra("login_user", msg);
        WGApplication.getInstance().sendBroadcast(intent);
    }

}
