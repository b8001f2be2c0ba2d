/*
 * Stand-in for the Cocos Play SDK's CocosPlayGameInfo: one game of the game list.
 */
package com.chukong.cocosplay.tiny;

public class CocosPlayGameInfo {
    public String mGameKey;
    public String mGameName;
    public String mIconLink;
    public String mDescription;
    /** ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE or SCREEN_ORIENTATION_PORTRAIT. */
    public int mOrientation;
    public int mGameMode;
}
