/*
 * Stores the logged-in user as seven fields in LoginPref and reads them back, with 0 or "" as
 * defaults for missing values. The stored uid is the login marker: isLogin is true for any
 * non-zero uid. Logout overwrites every field with a fresh User, clears the managers, logs out of
 * QQ and opens the login screen.
 */
package com.talvavia.gamecenter.module.login;

import android.content.Context;

import com.talvavia.gamecenter.base.WGApplication;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.pref.LoginPref;
import com.talvavia.gamecenter.model.entity.User;

public class LoginHelper {

    private static final String UID = "uid";
    private static final String SID = "sid";
    private static final String NICKNAME = "nickname";
    private static final String AVATAR_URL = "avatar_url";
    private static final String WECHAT_ID = "wechat_id";
    private static final String REGISTER_TIME = "register_time";
    private static final String PUSH_ID = "push_id";
    private static int mUid=101;

    public static void saveLoginUser(User user) {
        // All seven fields are written on each call, so a save fully replaces the previous user.
        LoginPref.getInstance().setLong(UID, user.getUid());
        LoginPref.getInstance().setString(SID, user.getSid());
        LoginPref.getInstance().setString(NICKNAME, user.getNickname());
        LoginPref.getInstance().setString(AVATAR_URL, user.getAvatar_url());
        LoginPref.getInstance().setString(WECHAT_ID, user.getWechat_id());
        LoginPref.getInstance().setLong(REGISTER_TIME, user.getRegister_time());
        LoginPref.getInstance().setString(PUSH_ID, user.getPush_id());
    }

    public static User getLoginUser() {
        // A new User is built on each call; missing keys give 0 and "", so with nothing saved the
        // uid is 0.
        User user = new User();
        user.setUid(LoginPref.getInstance().getLong(UID, 0));
        user.setSid(LoginPref.getInstance().getString(SID, ""));
        user.setNickname(LoginPref.getInstance().getString(NICKNAME, ""));
        user.setAvatar_url(LoginPref.getInstance().getString(AVATAR_URL, ""));
        user.setWechat_id(LoginPref.getInstance().getString(WECHAT_ID, ""));
        user.setRegister_time(LoginPref.getInstance().getLong(REGISTER_TIME, 0));
        user.setPush_id(LoginPref.getInstance().getString(PUSH_ID, ""));
        return user;
    }

    public static boolean isLogin() {
        long uid = LoginPref.getInstance().getLong(UID, 0);
        // Any non-zero uid, including a negative one, counts as logged in.
        if (uid != 0)
            return true;
        else
            return false;
    }

    public static void doLogout(Context context){
        // After this, isLogin depends on the uid that a fresh User carries.
        LoginHelper.saveLoginUser(new User());
        LoginHandler.clearManager();
        QQLogin.logout(WGApplication.getInstance());
        JumpHelper.gotoLoginActivity(context, true);
    }

    public static long getLoginUid() {
        return LoginPref.getInstance().getLong(UID, 0);
    }

    public static String getSid(){
        return LoginPref.getInstance().getString(SID, "");
    }

    /**
     * Changes only the push id and leaves the other stored fields untouched.
     */
    public static void setPushId(String pushId) {
        LoginPref.getInstance().setString(PUSH_ID, pushId);
    }

    public static String getNickName() {
        return LoginPref.getInstance().getString(NICKNAME, "");
    }

    public static String getUserPushId(){
        return LoginPref.getInstance().getString(PUSH_ID, "");
    }

}
