/*
 * Uploads a local image file to a fixed storage bucket through QiniuUtil and reports the resulting
 * URL, or a bare failure, through UploaderCallback. uploadHeadImageFile fixes the bucket and
 * upload supplies the application context, a null key and an empty target path.
 */
package com.talvavia.gamecenter.helper.upload;

import android.content.Context;

import com.talvavia.gamecenter.base.WGApplication;
import com.talvavia.gamecenter.util.LogUtil;

import lib.qiniu.demo.QiniuCallback;
import lib.qiniu.demo.QiniuUtil;

public class QiniuUploader {
    private static final String TAG = QiniuUploader.class.getName();

    public static void uploadHeadImageFile(String headImgPath, UploaderCallback callback) {
        String bucketName = "talvavia-static";
        upload(bucketName, headImgPath, callback);
    }


    /**
     * callback is dereferenced in both outcomes, so it must be non-null; the null key and empty
     * path are passed as-is, leaving naming to QiniuUtil, and progress events are ignored.
     */
    private static void upload(String bucketName, String headImgPath, final UploaderCallback callback) {
        Context context = WGApplication.getInstance();
        String key = null;
        String targetPath = "";
        QiniuUtil.uploadFile(context, bucketName, key, targetPath, null, headImgPath, new QiniuCallback() {
            @Override
            public void onSuccess(String key, String qiniuUrl) {
                callback.onUploadSuccess(qiniuUrl);
            }

            @Override
            public void onProgress(long progress, long total) {

            }

            @Override
            public void onFail(String uploadErrorResult) {
                // The error text is only logged; the caller's onUploadFailed receives no detail.
                LogUtil.e(TAG, uploadErrorResult);
                callback.onUploadFailed();
            }
        });
    }

    public interface UploaderCallback {
        public void onUploadSuccess(String url);

        public void onUploadFailed();
    }


}
