/*
 * Stand-in for the Cocos Play SDK's OnCocosPlaySDKDownloadListener: progress of getting the
 * engine ready.
 */
package com.chukong.cocosplay.tiny.callback;

public interface OnCocosPlaySDKDownloadListener {

    void onStart(String tag);

    void onProgress(int downloadedSize, int totalSize);

    /** The engine is ready; the argument is where it lives. */
    void onSuccess(String fileFullPath);

    void onFailed(String msg);

    void onCancel();
}
