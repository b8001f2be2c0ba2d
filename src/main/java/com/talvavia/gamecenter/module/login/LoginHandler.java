/*
 * Central handling of login outcomes. On success the user is saved to preferences and then clear
 * is called on six managers; on failure the message is shown as a toast. clearManager is also
 * called at logout.
 */
package com.talvavia.gamecenter.module.login;

import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.manager.ActManager;
import com.talvavia.gamecenter.module.manager.GameFriendPlayManager;
import com.talvavia.gamecenter.module.manager.GameRankManager;
import com.talvavia.gamecenter.module.manager.HomeFriendPlayManager;
import com.talvavia.gamecenter.module.manager.HomeManager;
import com.talvavia.gamecenter.module.manager.RecentPlayManager;
import com.talvavia.gamecenter.util.ToastUtil;

public class LoginHandler {

    public static void handlerLoginSuccess(User user) {
        LoginHelper.saveLoginUser(user);

        // The managers are cleared after the new user is saved.
        clearManager();
    }

    public static void handlerLoginFail(String msg) {
        ToastUtil.show(msg);
    }

    public static void clearManager() {
        HomeManager.clear();
        ActManager.clear();
        HomeFriendPlayManager.clear();
        RecentPlayManager.clear();
        GameFriendPlayManager.clear();
        GameRankManager.clear();
    }

}
