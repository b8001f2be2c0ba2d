/*
 * Receives Xiaomi push callbacks. Most message callbacks only log, while the register command
 * result drives the push id flow. A successful result stores the returned id through MIPushHelper
 * and asks it to upload that id. A failed result schedules MIPushHelper.register again on the main
 * thread. A separate private path fetches an icon through ShareIconHelper and posts a custom
 * notification, built from a RemoteViews layout, that opens StartActivity.
 */
package com.talvavia.gamecenter.helper.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.share.ShareIconHelper;
import com.talvavia.gamecenter.module.login.StartActivity;
import com.talvavia.gamecenter.util.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MIMessageReceiver extends PushMessageReceiver {
    private static final String TAG = MIMessageReceiver.class.getName();

    /**
     * Bound to the main looper, so the delayed re-registration runs on the UI thread; it is static
     * and so shared by every instance of the receiver.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        LogUtil.i("777", "onReceiverMessage : " + message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.i("777", "onNotificationMessageArrived : " + message.toString());

        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtil.i(TAG, "onCommandResult : " + message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The register result carries the registration id as its first argument; a null or too
        // short argument list yields null instead of an index error.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success. The id is saved before the upload because
            // tryUpdatePushId reads it back from preferences through getPushId.
            if (message.getResultCode() == 0L) {
                LogUtil.d(TAG, "MIPush register success regId＝" + cmdArg1);
                // 小米推送注册结果保存在本地
                MIPushHelper.setPushId(cmdArg1);
                // 尝试上传push id到服务器
                MIPushHelper.tryUpdatePushId();
            } else {
                LogUtil.d(TAG, "MIPush register failed, retry after 10 seconds");
                // Calls register again after 5000 ms; since no id was stored, register reaches
                // registerPush once more when running in the main process.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 重新注册
                        MIPushHelper.register(context);
                    }
                }, 5000);
            }
        }
    }

    /**
     * The icon is delivered on the main thread by ShareIconHelper; when loading fails, no
     * notification is shown at all.
     */
    private void showIconNotify(final Context context, String url, final String title, final String content) {
        ShareIconHelper.getIconBitmap(url, new ShareIconHelper.ShareIconCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Scales the icon to 51 by 51 pixels for the layout's image view, then recycles
                // the loaded bitmap, because only the scaled result is handed on.
                Bitmap icon = Bitmap.createScaledBitmap(bitmap, 51, 51, true);
                bitmap.recycle();
                showNotify(context, icon, title, content);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Posts under notification id 1, so a new notification replaces the previous one instead of
     * stacking; auto-cancel removes it once tapped.
     */
    private void showNotify(Context context, Bitmap bitmap, String title, String content) {
        Notification notification = new Notification();
        notification.icon = R.drawable.app_icon;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        contentView.setImageViewBitmap(R.id.mi_push_icon, bitmap);
        contentView.setTextViewText(R.id.mi_push_title, "愚公移山");
        contentView.setTextViewText(R.id.mi_push_content, "你的孙子被人偷走了！");
        notification.contentView = contentView;

        Intent intent = new Intent(context, StartActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent slot and updates
        // it on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // 通知消息管理器
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
    }

}
