/*
 * Loads a bitmap for an image URL off the main thread and always reports the result on the main
 * thread. It first decodes the file that GameImageLoader has cached for the URL. Only when no path
 * is found or decoding fails does it ask GameImageLoader to load the URL, turning that listener's
 * outcome into success or failure.
 */
package com.talvavia.gamecenter.helper.share;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.util.LogUtil;

import lib.qiniu.utils.BitmapUtil;

public class ShareIconHelper {

    /**
     * Returns at once and starts a new thread for each call; the callback later receives onSuccess
     * or onFail on the main thread.
     */
    public static void getIconBitmap(final String url, final ShareIconCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String filePath = null;
                // An exception from the path lookup is logged and treated like a missing file,
                // which leads to loading the URL instead.
                try {
                    filePath = GameImageLoader.getIconFilePath(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e);
                }

                if (filePath != null) {
                    try {
                        bitmap = BitmapUtil.decodeBitmap(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    // 本地文件解码成功
                    invokeCallback(callback, true, bitmap);
                } else {
                    // 本地文件不可用，尝试直接加载
                    GameImageLoader.displayUrl(url, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            invokeCallback(callback, false, null);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            invokeCallback(callback, true, bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            invokeCallback(callback, false, null);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Posts to the main looper, so callbacks may touch views or notifications no matter which
     * thread produced the bitmap.
     */
    private static void invokeCallback(final ShareIconCallback callback, final boolean success, final Bitmap bitmap) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(bitmap);
                } else {
                    callback.onFail();
                }
            }
        });
    }

    public interface ShareIconCallback {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }
}
