/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent. The server stand-in plays the update
 * service: a check sends the installed app's version code as
 * GET http://server.example/umeng/update?version_code=N and gets {"code":200,"result":{"update":
 * true|false,"version_code":..,"version_name":..,"notes":..,"url":..}}. The answer reaches the
 * listener on the main looper; without a listener a newer version is shown in the plain update
 * dialog, as the SDK shows its own. A failed check answers nothing. Downloading and installing are
 * not rebuilt: the dialog hands the download URL to the system.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

public class UmengUpdateAgent {
    private static final String CHECK_URL = "http://server.example/umeng/update";
    private static UmengUpdateListener sListener;

    /**
     * A silent check, as at start.
     */
    public static void update(Context context) {
        check(context);
    }

    /**
     * A check the user asked for.
     */
    public static void forceUpdate(Context context) {
        check(context);
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /**
     * The newer version's name and notes; 立即更新 hands its download URL to the system.
     */
    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.path)));
                    }
                })
                .show();
    }

    private static void check(final Context context) {
        final UmengUpdateListener listener = sListener;
        final int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(CHECK_URL + "?version_code=" + versionCode).openStream()) {
                    JSONObject result = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("result");
                    answer(context, listener, result.getBoolean("update") ? new UpdateResponse(result) : null);
                } catch (Exception e) {
                    Log.w("UmengUpdateAgent", "update check failed", e);
                }
            }
        }).start();
    }

    private static void answer(final Context context, final UmengUpdateListener listener, final UpdateResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(response != null ? UpdateStatus.Yes : UpdateStatus.No, response);
                } else if (response != null) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }
}
