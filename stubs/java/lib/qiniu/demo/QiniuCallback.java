/*
 * Stand-in for the Qiniu library's QiniuCallback: progress and outcome of an upload.
 */
package lib.qiniu.demo;

public interface QiniuCallback {

    /** The file is stored under key and served at url. */
    void onSuccess(String key, String url);

    void onProgress(long progress, long total);

    void onFail(String uploadErrorResult);
}
