/*
 * Stand-in for the Cocos Play SDK's CocosPlayDownloadInBackgroundListener: the user sent a game
 * download to the background.
 */
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayDownloadInBackgroundListener {

    void onBackground(String gamekey);
}
