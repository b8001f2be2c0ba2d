/*
 * Stand-in for the Cocos Play SDK's CocosPlayIncompatibleListener: a game does not run on this
 * device; the app words the dialog and hears the user's choice.
 */
package com.chukong.cocosplay.tiny.callback;

public interface CocosPlayIncompatibleListener {

    void onNextStep(String gamekey);

    void onGameExit(String gamekey);

    String getDialogContent(String gamekey);

    String getDialogBtnText(String gamekey);
}
