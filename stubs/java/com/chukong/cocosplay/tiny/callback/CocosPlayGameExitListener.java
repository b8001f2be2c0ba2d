/*
 * Stand-in for the Cocos Play SDK's CocosPlayGameExitListener: the user left a game.
 */
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayGameExitListener {

    void onGameExit(String gamekey);
}
