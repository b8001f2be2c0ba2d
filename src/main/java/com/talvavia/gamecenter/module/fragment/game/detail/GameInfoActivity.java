/*
 * Hosts the game detail screen built by GameInfoView. onCreate resolves a game id from the launch
 * intent, then the saved state, then a push message payload, treating 0 as no id at each step. It
 * shows the locally cached GameInfo at once and fetches from the server only when the cache has
 * none. onNewIntent reuses the same view for a pushed id, and updateNewGame is the single server
 * path, which caches the result before redrawing. The activity registers with TaskManager on
 * create and unregisters on destroy.
 */
package com.talvavia.gamecenter.module.fragment.game.detail;

import android.content.Intent;
import android.os.Bundle;

import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.base.TaskManager;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.GetGameInfoCallback;
import com.talvavia.gamecenter.module.manager.GameInfoManager;
import com.talvavia.gamecenter.module.manager.HomeManager;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ToastUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class GameInfoActivity extends BaseActivity {

    private GameInfoView gameInfoView;

    public GameInfo gameInfo;
    public int game_id;

    private ProgressDialogUtil mProgressDialogUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gameInfoView = new GameInfoView(this);
        mProgressDialogUtil = new ProgressDialogUtil();

        // 0 is the default when the extra is absent and stands for no id throughout this method.
        game_id = getIntent().getIntExtra("game_id", 0);
        if (game_id == 0 && (savedInstanceState != null)) {
            game_id = savedInstanceState.getInt("game_id");
        }
        if (game_id == 0) {
            try {
                // A missing game_id key or a non-numeric value throws here and is only logged, so
                // game_id stays 0.
                MiPushMessage msg = (MiPushMessage) getIntent().getSerializableExtra("key_message");
                if (msg != null) {
                    String gid = msg.getExtra().get("game_id");
                    game_id = Integer.valueOf(gid);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }

        if (game_id == 0) {
            // id 仍为0，重新拉取首页数据
            HomeManager.getInstance().getServerData(null);
        }

        // A null result means no cached detail; update(null) then hides the scroll content until
        // updateNewGame redraws it.
        gameInfo = GameInfoManager.getInstance().getGameInfo(game_id);
        gameInfoView.update(gameInfo);
        setContentView(gameInfoView);

        TaskManager.getInstance().pushActivity(this);

        // 本地没有游戏详情时从服务器获取
        if (gameInfo == null && game_id != 0) {
            updateNewGame(game_id);
        }

        if (game_id == 0) {
            ToastUtil.show("游戏信息错误");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("777", "----->onNewIntent");

        int gameId = 0;
        try {
            MiPushMessage msg = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (msg != null) {
                String gid = msg.getExtra().get("game_id");
                gameId = Integer.valueOf(gid);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }

        // Only the push payload is read here. An id of 0 leaves the current screen untouched,
        // while a valid id becomes the screen's game and blanks the view before it loads.
        if (gameId != 0) {
            // Kept, so saved state and a recreated screen show the new game.
            game_id = gameId;
            setIntent(intent);
            gameInfoView.update(null);
            updateNewGame(gameId);
        }
    }

    private void updateNewGame(int gameId) {
        // Both callbacks hide this loading dialog, so it closes on success and on failure.
        mProgressDialogUtil.showLoading(mContext, null, true);
        GameApi.getGameInfo(gameId, new GetGameInfoCallback() {
            @Override
            public void onSuccess(GameInfo gameInfo) {
                mProgressDialogUtil.hideLoading();
                // Saved before drawing, so later lookups by id, such as the one in onCreate, find
                // it locally.
                GameInfoManager.getInstance().saveGameInfo(gameInfo);
                gameInfoView.update(gameInfo);
            }

            @Override
            public void onFail(String msg) {
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets onCreate recover an id that came from a push payload or onNewIntent rather than
        // from the game_id extra.
        outState.putInt("game_id", game_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskManager.getInstance().popActivity(this);
    }
}
