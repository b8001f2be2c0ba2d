/*
 * Stand-in for the Cocos Play SDK's CocosPlayDownloadCancelListener: the user cancelled a game
 * download.
 */
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayDownloadCancelListener {

    void onCancel(String gamekey);
}
