/*
 * Stand-in for the Xiaomi push SDK's MiPushClient, together with the push service: registering
 * gives the device's registration id (made once, then kept) back to the app's PushMessageReceiver
 * as a "register" command result with result code 0. The other calls keep their setting.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public abstract class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static final String PREF_NAME = "stand_in_mipush";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences pref = pref(context);
        String regId = pref.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            pref.edit().putString("reg_id", regId).apply();
        }
        Logger.log("registerPush app " + appId + ", regId=" + regId);

        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(regId), 0L);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, result);
        context.sendBroadcast(intent);
    }

    public static void pausePush(Context context, String category) {
        pref(context).edit().putBoolean("paused", true).apply();
        Logger.log("pausePush");
    }

    public static void resumePush(Context context, String category) {
        pref(context).edit().putBoolean("paused", false).apply();
        Logger.log("resumePush");
    }

    /**
     * Removes the app's push notifications from the status bar.
     */
    public static void clearNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Logger.log("clearNotification");
    }

    /**
     * Sound, vibration and lights flags (Notification.DEFAULT_*) of push notifications.
     */
    public static void setLocalNotificationType(Context context, int notifyType) {
        pref(context).edit().putInt("notify_type", notifyType).apply();
        Logger.log("setLocalNotificationType " + notifyType);
    }

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
