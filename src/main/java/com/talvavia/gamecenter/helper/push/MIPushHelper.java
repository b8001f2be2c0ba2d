/*
 * Manages Xiaomi push registration and the push id kept in local preferences, keeping it in step
 * with the push id stored on the logged-in user. register either checks an existing id and uploads
 * it when the user's copy differs, or starts SDK registration from the main process. The SDK
 * answer comes back through MIMessageReceiver, which calls setPushId and then tryUpdatePushId. The
 * remaining methods cover the on/off preference, clearing notifications and the local notification
 * defaults.
 */
package com.talvavia.gamecenter.helper.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.talvavia.gamecenter.helper.pref.PrefUserUtil;
import com.talvavia.gamecenter.helper.pref.PrefUtil;
import com.talvavia.gamecenter.http.api.UserApi;
import com.talvavia.gamecenter.http.callback.LoginCallback;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.util.LogUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MIPushHelper {
    public static final String TAG = MIPushHelper.class.getName();

    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";
    public static final String ANDROID_PUSH_CHANNEL = "2";

    /**
     * Once an id is stored, calling this again never re-registers with the SDK; it only re-syncs
     * the id with the user record when they differ.
     */
    public static void register(Context context) {
        LogUtil.d(TAG, "try register");
        String regId = getPushId();
        if (!"".equals(regId)) {
            LogUtil.i(TAG, "already registered, regId -->" + regId);
            // 验证本地的push id 和 服务器是否一致，如果不一致则更新服务器
            if (!isPushIdValid()) {
                LogUtil.d(TAG, "push id invalid, user pusd_id -->" + LoginHelper.getUserPushId());
                tryUpdatePushId();
            }
        } else {
            // registerPush runs only in the main app process, so other processes of the same
            // package do not trigger a second registration.
            if (shouldInit(context)) {
                LogUtil.d(TAG, "registerPush");
                MiPushClient.registerPush(context, MI_PUSH_APP_ID, MI_PUSH_APP_KEY);
            }
            // 如果需要使用小米push进行日志管理，则设置如下logger
            LoggerInterface newLogger = new LoggerInterface() {
                @Override
                public void setTag(String tag) {
                    // ignore
                }

                @Override
                public void log(String content, Throwable t) {
                    LogUtil.e(TAG, content, t);
                }

                @Override
                public void log(String content) {
                    LogUtil.d(TAG, content);
                }
            };
            Logger.setLogger(context, newLogger);
        }
    }

    /**
     * Returns false when no id is stored, and also when the stored id differs from LoginHelper's
     * user push id, including when that value is null.
     */
    public static boolean isPushIdValid() {
        String localPushId = getPushId();
        if (!TextUtils.isEmpty(localPushId)) {
            String userPushId = LoginHelper.getUserPushId();
            // 本地PushId == usr表中的PushId， 则认为push id和用户信息中的一致
            if (localPushId.equals(userPushId)) {
                return true;
            }
        }
        return false;
    }

    public static void setPushId(String pushId) {
        PrefUtil.getInstance().setString("mi_push_id", pushId);
    }

    public static String getPushId() {
        return PrefUtil.getInstance().getString("mi_push_id", "");
    }

    /**
     * Does nothing when logged out. On success the server's push_id is stored through LoginHelper,
     * so isPushIdValid holds when it matches the local id; failures are only logged.
     */
    public static void tryUpdatePushId() {
        if (LoginHelper.isLogin()) {
            LogUtil.d(TAG, "MIPush start upload push id");
            UserApi.updatePushInfo(ANDROID_PUSH_CHANNEL, getPushId(), new LoginCallback() {
                @Override
                public void onSuccess(User user) {
                    LogUtil.d(TAG, "MIPush upload push id success");
                    LoginHelper.setPushId(user.getPush_id());
                }

                @Override
                public void onFail(String msg) {
                    LogUtil.d(TAG, "MIPush upload push id fail: " + msg);
                }
            });
        }
    }

    /**
     * Requires both the current pid and the package name to match, so only the process whose name
     * equals the package returns true.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void clearNotification(Context context) {
        MiPushClient.clearNotification(context);
    }

    public static boolean isPushEnabled() {
        // Defaults to true when the flag was never written.
        return PrefUserUtil.getInstance().getBoolean("notification_enabled", true);
    }

    /**
     * Writes the preference before the SDK pause or resume call, so isPushEnabled reflects the
     * choice right away.
     */
    public static void setPushEnabled(Context context, boolean enable) {
        if (enable) {
            PrefUserUtil.getInstance().setBoolean("notification_enabled", true);
            MiPushClient.resumePush(context, null);
        } else {
            PrefUserUtil.getInstance().setBoolean("notification_enabled", false);
            MiPushClient.pausePush(context, null);
        }
    }

    /**
     * Maps the two switches onto Notification default flags; for example, voice on with vibrate
     * off gives DEFAULT_SOUND, and both on give DEFAULT_ALL.
     */
    public static void setNotify(Context context, boolean isVoice, boolean isVibrate) {
        int type;
        if (isVoice && isVibrate) {
            type = Notification.DEFAULT_ALL;
        } else if (isVoice && !isVibrate) {
            type = Notification.DEFAULT_SOUND;
        } else if (!isVoice && isVibrate) {
            type = Notification.DEFAULT_VIBRATE;
        } else {
            // With both switches off, lights alone remain.
            type = Notification.DEFAULT_LIGHTS;
        }
        MiPushClient.setLocalNotificationType(context, type);
    }
}
