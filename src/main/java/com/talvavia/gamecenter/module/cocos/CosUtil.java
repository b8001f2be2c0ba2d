/*
 * Starts CosPlayActivity for a game, packing its key, name and orientation into intent extras
 * under the CosConfig keys, which the activity reads back in onCreate.
 */
package com.talvavia.gamecenter.module.cocos;

import android.content.Context;
import android.content.Intent;

import com.chukong.cocosplay.tiny.CocosPlayGameInfo;

public class CosUtil {
	/**
	 * This overload takes the fields from a CocosPlayGameInfo; the other one takes them one by
	 * one.
	 */
	public static void startGame(final Context context, final CocosPlayGameInfo gameInfo){
		Intent intent = new Intent(context, CosPlayActivity.class) ;
		intent.putExtra(CosConfig.GAME_KEY, gameInfo.mGameKey) ;
		intent.putExtra(CosConfig.GAME_NAME, gameInfo.mGameName) ;
		intent.putExtra(CosConfig.GAME_ORIENTATION, gameInfo.mOrientation) ;
		context.startActivity(intent);
	}
	
	public static void startGame(final Context context, final String gameKey, final String gameName, final int orientation){
		Intent intent = new Intent(context, CosPlayActivity.class) ;
		intent.putExtra(CosConfig.GAME_KEY, gameKey) ;
		intent.putExtra(CosConfig.GAME_NAME, gameName) ;
		intent.putExtra(CosConfig.GAME_ORIENTATION, orientation) ;
		context.startActivity(intent);
	}
}
