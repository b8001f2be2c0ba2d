/*
 * Hosts the launch of one CocosPlay game, whose key, name and orientation come from the intent or,
 * after the activity is recreated, from saved state. onCreate asks CosEntry whether the SDK is
 * ready. On success it initializes the SDK for this activity, registers listeners, applies play
 * settings and runs the game; on failure it finishes. onPause drops the pending readiness callback
 * and onResume asks again if the game has not started, so a result is only acted on while the
 * activity is in the foreground. Each exit, cancel, background, incompatibility or load-failure
 * listener finishes the activity.
 */
package com.talvavia.gamecenter.module.cocos;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.chukong.cocosplay.tiny.CocosPlayGameInfo;
import com.chukong.cocosplay.tiny.CocosPlayTiny;
import com.chukong.cocosplay.tiny.callback.CocosPlayDownloadCancelListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayDownloadInBackgroundListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayGameExitListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayIncompatibleListener;
import com.chukong.cocosplay.tiny.callback.CocosPlayLoadingGameFailedListener;
import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CosPlayActivity  extends BaseActivity{
	/**
	 * This skips the re-check on the first onResume, which follows onCreate where the check
	 * already ran.
	 */
	private boolean createResume = true ;
	/**
	 * It is set once configAndStartGame runs; after that onResume no longer re-checks readiness.
	 */
	private boolean gameStarted = false ;
	
	private String gameKey, gameName ;
	private int orientation ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		
		gameKey = getIntent().getStringExtra(CosConfig.GAME_KEY) ;
		gameName = getIntent().getStringExtra(CosConfig.GAME_NAME) ;
		orientation = getIntent().getIntExtra(CosConfig.GAME_ORIENTATION, 0) ;
		
		// A null key from the intent falls back to the values written in onSaveInstanceState.
		if(gameKey == null){ //Activity被系统强行回收了
			gameKey = savedInstanceState.getString(CosConfig.GAME_KEY) ;
			gameName = savedInstanceState.getString(CosConfig.GAME_NAME) ;
			orientation = savedInstanceState.getInt(CosConfig.GAME_ORIENTATION) ;
		}
		checkCocosPlaySdkPrepared() ;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(CosConfig.GAME_KEY, gameKey) ;
		outState.putString(CosConfig.GAME_NAME, gameName) ;
		outState.putInt(CosConfig.GAME_ORIENTATION, orientation) ;
		super.onSaveInstanceState(outState);
	}
	
	private void checkCocosPlaySdkPrepared(){
		CosEntry.checkCosPlaySdkPrepared(new CosEntry.CosPrepareCallback() {
			
			@Override
			public void onPrepareSuccess() {
				configAndStartGame() ;
			}
			
			@Override
			public void onPrepareFail() {
				// Any failed or cancelled SDK download closes the screen.
				finish() ;
			}
		});
	}
	
	private void configAndStartGame(){
		gameStarted = true ;
		CocosPlayTiny.initCocosPlaySDK(this);
		setCosListener();
		setPlayConfig();
		startGame(this, gameKey, gameName, orientation);
	}
	
	private void setPlayConfig(){
		// This enables shortcut creation, network prompts that are not limited to resources, and
		// automatic resource download on mobile networks before the game runs.
		CocosPlayTiny.setAutoAddShortcutEnabled(true);
		CocosPlayTiny.setNetworkStatusPromptEnabled(true);
		CocosPlayTiny.setNetworkStatusPromptForResourceOnly(false);
		CocosPlayTiny.setResourceAutoDownloadInMobileNetworkEnabled(true);
	}

	/**
	 * Being static, this can run a game from any activity, skipping the readiness check and
	 * listeners set up in configAndStartGame. It sets the loading music, loading background and
	 * exit behaviour, attaches user info, then runs the game.
	 */
	public static void startGame(Activity activity, String gameKey, String gameName, int mOrientation){
		CocosPlayTiny.setLoadingMusicPlayEnabled(gameKey, true, null);
		CocosPlayTiny.setLoadingBgShowEnabled(gameName, true);
		// Landscape picks the landscape background; any other value picks the portrait one.
		int id = mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? R.drawable.bg_default_landscape : R.drawable.bg_default_portrait ;
		Drawable bg = activity.getResources().getDrawable(id) ; 
		
		//游戏退出时不跳转到自己定义的Activity
		CocosPlayTiny.setGameExitActivityEnabled(false, gameKey, null);
		Log.i(CosConfig.TAG, "----->startGame gameKey="+gameKey+ " gameName"+gameName+" mOrientation="+mOrientation);
		setCocosAdditional();//设置成代表用户ID和信息的automatic_tag：YES
		CocosPlayTiny.runGame(activity, gameKey, bg);
	}
	
	public static void startGame(Activity activity, CocosPlayGameInfo gameInfo){
		// It logs the game mode, then passes the key, name and orientation to the other overload.
		Log.i(CosConfig.TAG, "----->startGame MODE="+gameInfo.mGameMode);
		startGame(activity, gameInfo.mGameKey, gameInfo.mGameName, gameInfo.mOrientation) ;
	}
	
	/**
	 * Builds the extra JSON from the logged-in user: e.g. uid 42 and nickname "nick" give three_id
	 * "42", three_un "nick" and automatic_tag "YES". Concatenating with "" turns both values into
	 * strings.
	 */
	private static void setCocosAdditional(){
		User user = LoginHelper.getLoginUser();
		try{
			JSONObject jo = new JSONObject();
			jo.put("three_id", "" + user.getUid());
			jo.put("three_un", "" + user.getNickname());
			jo.put("automatic_tag", "YES");
			CocosPlayTiny.setCocosAdditional(jo.toString());
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		CocosPlayTiny.resume();
		Log.d("777", "---->CosPlayActivity onResume, createResume="+createResume);
		if(createResume){
			createResume = false ;
		} else if(!gameStarted){
			// A prepare result dropped while paused is asked for again.
			checkCocosPlaySdkPrepared() ;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		CocosPlayTiny.pause();
		// Drops the pending callback, so a prepare result arriving after the pause neither starts
		// the game nor finishes this activity; onResume checks again.
		CosEntry.clearPrepareCallback() ;
	}
	
	@Override
	protected void onDestroy() {
		CocosPlayTiny.destroy() ;
		
		super.onDestroy();
	}
	
	private void setCosListener(){
		
		//添加开启游戏过程中点击后台的回调监听
		CocosPlayTiny.setOnDownloadInBackgroundListener(new CocosPlayDownloadInBackgroundListener() {
			
			@Override
			public void onBackground(String gamekey) {
				Log.i(CosConfig.TAG, "---->CosPlayActivity onBackground");
				doFinish();
			}
		});
		
		//添加开启游戏过程中点取消的回调监听
		CocosPlayTiny.setOnDownloadCancelListener(new CocosPlayDownloadCancelListener() {
			
			@Override
			public void onCancel(String gamekey) {
				Log.i(CosConfig.TAG, "---->CosPlayActivity onCancel");
				doFinish();
			}
		});
		
		//游戏不兼容的回调监听
		CocosPlayTiny.setOnIncompatibleListener(new CocosPlayIncompatibleListener() {
			
			@Override
			public void onNextStep(String gamekey) {
			}
			
			@Override
			public void onGameExit(String gamekey) {
				Log.i(CosConfig.TAG, "---->CosPlayActivity onGameExit");
				doFinish();
			}
			
			@Override
			public String getDialogContent(String gamekey) {
				// The incompatibility prompt takes its dialog text and button label from these two
				// methods.
				return "此游戏不兼容！" ;
			}
			
			@Override
			public String getDialogBtnText(String gamekey) {
				return "查看" ;
			}
		});
		
		//游戏载入失败的回调监听 
		CocosPlayTiny.setOnLoadingGameFailedListener(new CocosPlayLoadingGameFailedListener() {
			
			@Override
			public void onFailed(String gamekey) {
				Log.i(CosConfig.TAG, "---->CosPlayActivity onFailed");
				doFinish();
			}
		});
		
		//游戏退出的回调监听
		CocosPlayTiny.setOnGameExitListener(new CocosPlayGameExitListener() {
			
			@Override
			public void onGameExit(String gamekey) {
				Log.i(CosConfig.TAG, "---->CosPlayActivity onGameExit");
				doFinish();
			}
		});
	}
	
	/**
	 * Every SDK listener registered in setCosListener ends here.
	 */
	private void doFinish(){
		finish();
	}
}
