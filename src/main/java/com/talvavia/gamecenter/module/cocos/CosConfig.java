/*
 * Shared constants: the log tag, the storage folder and app key for CocosPlayTiny.init, and the
 * intent and saved-state keys for a game's key, name and orientation.
 */
package com.talvavia.gamecenter.module.cocos;

import android.os.Environment;

public class CosConfig {
	public static final String TAG = "cos" ;
	public static final String COS_BASE_FOLDER = Environment.getExternalStorageDirectory() + "/h5game/cos/";
	public static final String APP_KEY = "YOUR_COCOSPLAY_APP_KEY";
	
	public static final String GAME_KEY = "game_key" ;
	public static final String GAME_NAME = "game_name" ;
	public static final String GAME_ORIENTATION = "game_orientation" ;
}
