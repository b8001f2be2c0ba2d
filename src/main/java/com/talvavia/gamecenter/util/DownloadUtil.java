/*
 * Downloads a URL over HTTP into a local file, either on the caller's thread or on a shared pool
 * of three worker threads. The blocking downloadFile does the work. The async variants run it on
 * the pool and post the outcome to the main looper, so DownloadCallback methods run on the UI
 * thread. downloadFileIfNotExist skips the network when a non-empty file is already at the path
 * and then reports success synchronously on the calling thread.
 */
package com.talvavia.gamecenter.util;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lib.qiniu.utils.FileUtil;

public class DownloadUtil {
    private static final String TAG = DownloadUtil.class.getName();
    private static final int DOWNLOAD_THREADS = 3;
    /**
     * Shared by all async calls: at most three downloads run at once, and later ones wait in the
     * executor's queue.
     */
    private static Executor downloadExecutor = Executors.newFixedThreadPool(DOWNLOAD_THREADS);
    /**
     * Bound to the main looper so that callbacks can touch views.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Blocks until the whole body is written and returns true only when the copy finished without
     * an exception, so call it off the main thread.
     */
    public static boolean downloadFile(String url, String path) {
        // Fails early, with no network access, when FileUtil.safeCreateFile reports that the
        // target file cannot be made.
        if (!FileUtil.safeCreateFile(path)) {
            return false;
        }

        try {
            URL realUrl = new URL(url);

            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            // Both streams are closed, and the connection released, also when the copy fails.
            // Closing the output flushes the last buffered bytes, so this happens before
            // reporting success.
            try (BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                 BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
                byte[] buf = new byte[8192];
                int count = 0;
                // read returns -1 at the end of the stream, which ends the loop; each chunk is at
                // most 8192 bytes, and only the count actually read is written.
                while (( count = in.read(buf)) > 0 ) {
                    out.write(buf, 0, count);
                }
            } finally {
                conn.disconnect();
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            // Asks FileUtil to remove the partial file, so a later downloadFileIfNotExist does not
            // take a truncated file for a finished one.
            FileUtil.safeDeleteFile(path);
            return false;
        }
    }

    public static void downloadFileAsync(final String url, final String path, final DownloadCallback callback) {

        downloadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // The result is computed on the worker thread and captured as final so the posted
                // runnable can read it.
                final boolean res = downloadFile(url, path);

                // A null callback still downloads the file; only the report is skipped.
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (res) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed();
                            }
                        }
                    });

                }
            }
        });
    }

    public static void downloadFileIfNotExist(final String url, final String path, final DownloadCallback callback) {
        File file = new File(path);
        // An empty file counts as missing, so a zero-length leftover triggers a new download; the
        // check does not compare size or content with the server.
        if (file.exists() && file.length() > 0) {
            if (callback != null) {
                // Called directly rather than through the handler, so it runs on whatever thread
                // called this method, before the method returns.
                callback.onSuccess();
            }
        } else {
            downloadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean res = downloadFile(url, path);

                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (res) {
                                    callback.onSuccess();
                                } else {
                                    callback.onFailed();
                                }
                            }
                        });

                    }
                }
            });
        }

    }

    public interface DownloadCallback {
        void onSuccess();
        void onFailed();
    }
}
