package com.talvavia.gamecenter.module.play;

import android.content.Context;

import com.chukong.cocosplay.tiny.CocosPlayGameInfo;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.GetGameInfoCallback;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.cocos.CosUtil;
import com.talvavia.gamecenter.module.manager.GameInfoManager;
import com.talvavia.gamecenter.util.ToastUtil;

/**
 * Opens a game. Cos games go to the Cocos player; every other game (H5 and Egret runtime) goes to
 * GamePlayActivity.
 */
public class PlayUtil {

    /**
     * The game info comes from GameInfoManager's cache, else from the server (which caches it).
     */
    public static void openGame(final Context context, int game_id) {
        GameInfo gameInfo = GameInfoManager.getInstance().getGameInfo(game_id);
        if (gameInfo != null) {
            startGame(context, gameInfo);
            return;
        }

        final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();
        progressDialogUtil.showLoading(context, null, true);
        GameInfoManager.getInstance().getGameInfo(game_id, new GetGameInfoCallback() {
            @Override
            public void onSuccess(GameInfo returnInfo) {
                progressDialogUtil.hideLoading();
                startGame(context, returnInfo);
            }

            @Override
            public void onFail(String error) {
                progressDialogUtil.hideLoading();
                ToastUtil.show(error);
            }
        });
    }

    /**
     * Games of the Cocos test list.
     */
    public static void openGame(Context context, CocosPlayGameInfo gameInfo) {
        CosUtil.startGame(context, gameInfo);
    }

    /**
     * Every opening of a game is recorded here as one play, whichever screen plays it.
     */
    private static void startGame(Context context, GameInfo gameInfo) {
        GameApi.play(gameInfo.getGame_id(), null);
        if (gameInfo.getGame_source() == GameInfo.SOURCE_TYPE_COS) {
            CosUtil.startGame(context, gameInfo.getCosGameKay(), gameInfo.getName(), gameInfo.getOrientation());
        } else {
            JumpHelper.gotoGamePlayActivity(context, gameInfo.getGame_id());
        }
    }
}
