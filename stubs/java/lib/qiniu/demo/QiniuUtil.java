/*
 * Stand-in for the Qiniu library's QiniuUtil: uploads a file to the storage of the server
 * stand-in. The raw bytes go as POST http://server.example/qiniu/upload?bucket=..&key=..; the
 * answer is {"code":200,"result":{"key":"..","url":".."}}. Callbacks run on the main looper.
 */
package lib.qiniu.demo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class QiniuUtil {
    private static final String UPLOAD_URL = "http://server.example/qiniu/upload";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uploads the file in the background.
     *
     * @param key        the name to store it under, or null to name it by the MD5 of its content
     *                   (with the file's extension) under targetPath
     * @param mimeType   the content type to send, or null for application/octet-stream
     */
    public static void uploadFile(Context context, final String bucket, final String key, final String targetPath,
                                  final String mimeType, final String filePath, final QiniuCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(bucket, key, targetPath, mimeType, new File(filePath), callback);
                } catch (final Exception e) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    private static void upload(String bucket, String key, String targetPath, String mimeType, File file,
                               final QiniuCallback callback) throws Exception {
        if (key == null) {
            String folder = targetPath == null ? "" : targetPath;
            if (folder.length() > 0 && !folder.endsWith("/")) {
                folder += "/";
            }
            key = folder + md5(file) + extension(file.getName());
        }
        URL url = new URL(UPLOAD_URL + "?bucket=" + URLEncoder.encode(bucket, "UTF-8")
                + "&key=" + URLEncoder.encode(key, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", mimeType != null ? mimeType : "application/octet-stream");
        final long total = file.length();
        conn.setFixedLengthStreamingMode(total);

        InputStream in = new FileInputStream(file);
        OutputStream out = conn.getOutputStream();
        byte[] buf = new byte[8192];
        long sent = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            sent += n;
            final long progress = sent;
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(progress, total);
                }
            });
        }
        in.close();
        out.close();

        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        JSONObject root;
        try (InputStream answer = conn.getInputStream()) {
            root = new JSONObject(new String(answer.readAllBytes(), "UTF-8"));
        }
        conn.disconnect();
        if (root.optInt("code") != 200) {
            throw new IOException("upload refused: " + root.opt("result"));
        }
        JSONObject result = root.getJSONObject("result");
        final String storedKey = result.getString("key");
        final String storedUrl = result.getString("url");
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(storedKey, storedUrl);
            }
        });
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            digest.update(buf, 0, n);
        }
        in.close();
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * ".jpg" for "a.jpg"; "" when the name has none.
     */
    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }
}
