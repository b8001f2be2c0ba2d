/*
 * Static entry points for the CocosPlay SDK: a one-time init with the configured key and folder,
 * and an asynchronous SDK download whose outcome is kept in a shared status. A caller hands a
 * callback to checkCosPlaySdkPrepared. While the download is loading the callback is stored; after
 * a failure it is stored and the download restarts; once the SDK is ready it runs at once. The
 * stored callback has a single slot, so a newer caller replaces an older one, and each terminal
 * result fires it once and clears it.
 */
package com.talvavia.gamecenter.module.cocos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chukong.cocosplay.tiny.CocosPlayTiny;
import com.chukong.cocosplay.tiny.callback.OnCocosPlaySDKDownloadListener;

public class CosEntry {
	private static final int CODE_PREPARE_OK = 1 ;
	private static final int CODE_PREPARE_LOADING = 2 ;
	private static final int CODE_PREPARE_FAIL = 3 ;
	/**
	 * It starts as FAIL, so the first checkCosPlaySdkPrepared call triggers a download.
	 */
	private static int status = CODE_PREPARE_FAIL; //默认没有初始化成功
	private static CosPrepareCallback cosPrepareCallback ;
	
	public static void gotoCosTestActivity(Context context){
		Intent intent = new Intent(context, CosGameTestActivity.class) ;
		context.startActivity(intent);
	}
	
	public static void initCocosPlayTiny(Context context){
		CocosPlayTiny.init(context, CosConfig.APP_KEY, CosConfig.COS_BASE_FOLDER); // 初始化cos接口
	}
	
	public static void prepareCocosPlaySDK(){
		status = CODE_PREPARE_LOADING ;
		CocosPlayTiny.prepareCocosPlaySDK(new OnCocosPlaySDKDownloadListener() {
			
			@Override
			public void onSuccess(String fileFullPath) {
				Log.i(CosConfig.TAG, "---->prepareCocosPlaySDK onSuccess, fileFullPath="+fileFullPath+" "+Thread.currentThread());
				status = CODE_PREPARE_OK ;
				if(cosPrepareCallback != null){
					cosPrepareCallback.onPrepareSuccess();
				}
				// Clearing it after firing means a later result cannot reach a listener from an
				// earlier request.
				cosPrepareCallback = null ;
			}
			
			@Override
			public void onStart(String tag) {
				Log.i(CosConfig.TAG, "---->prepareCocosPlaySDK onStart, tag="+tag);
				status = CODE_PREPARE_LOADING ;
			}
			
			@Override
			public void onProgress(int downloadedSize, int totalSize) {
				Log.i(CosConfig.TAG, "---->prepareCocosPlaySDK onProgress, downloadedSize="+downloadedSize+" totalSize="+totalSize);
			}
			
			@Override
			public void onFailed(String msg) {
				Log.i(CosConfig.TAG, "---->prepareCocosPlaySDK onFailed, msg="+(msg.equals("inject_failed") ? "暂不支持该设备" : msg));
				status = CODE_PREPARE_FAIL ;
				if(cosPrepareCallback != null){
					cosPrepareCallback.onPrepareFail() ;
				}
				cosPrepareCallback = null ;
			}
			
			@Override
			public void onCancel() {
				Log.i(CosConfig.TAG, "---->prepareCocosPlaySDK onCancel");
				status = CODE_PREPARE_FAIL ;
				if(cosPrepareCallback != null){
					cosPrepareCallback.onPrepareFail() ;
				}
				cosPrepareCallback = null ;
			}
		});
	}

	protected static void checkCosPlaySdkPrepared(CosPrepareCallback callback){
		if(status == CODE_PREPARE_LOADING){ //正在加载
			cosPrepareCallback = callback ;
		} else if(status == CODE_PREPARE_FAIL){ //未加载成功
			cosPrepareCallback = callback ;
			prepareCocosPlaySDK();
		} else if(status == CODE_PREPARE_OK){ //加载完成
			callback.onPrepareSuccess();
		}
	}
	
	/**
	 * A caller that pauses can drop its callback this way, so results arriving meanwhile go
	 * nowhere, while the status still updates.
	 */
	protected static void clearPrepareCallback(){
		cosPrepareCallback = null ;
	}
	
	protected interface CosPrepareCallback{
		void onPrepareSuccess() ;
		void onPrepareFail() ;
	}
}
