/*
 * Stand-in for the Cocos Play SDK's CocosPlayLoadingGameFailedListener: a game could not be loaded.
 */
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayLoadingGameFailedListener {

    void onFailed(String gamekey);
}
