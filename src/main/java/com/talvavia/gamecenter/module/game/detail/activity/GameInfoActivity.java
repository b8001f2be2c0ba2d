/*
 * Shows one game's detail screen. It works out a game id from the launching Intent, then the saved
 * state, then a push message payload, and renders cached info from GameInfoManager into a
 * GameInfoView. It asks the server only when nothing is cached. A later push delivered to the
 * running screen goes through onNewIntent, which clears the view and loads the new game. The
 * activity registers with TaskManager in onCreate, unregisters in onDestroy, and forwards activity
 * results to QQShareUtil for sharing.
 */
package com.talvavia.gamecenter.module.game.detail.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.base.TaskManager;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.helper.share.QQShareUtil;
import com.talvavia.gamecenter.http.callback.GetGameInfoCallback;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.game.detail.view.GameInfoView;
import com.talvavia.gamecenter.module.manager.GameInfoManager;
import com.talvavia.gamecenter.module.manager.HomeManager;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ToastUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;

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

        // 获取game_id. 先取Intent, 再取SavedInstance, 再取MiPushMessage
        game_id = getIntent().getIntExtra("game_id", 0);
        // 0 means no id, so the saved value is read only when the Intent extra was missing; an id
        // in the Intent wins over a restored one.
        if (game_id == 0 && savedInstanceState != null) {
            game_id = savedInstanceState.getInt("game_id");
        }
        if (game_id == 0) {
            try {
                Serializable serializable = getIntent().getSerializableExtra("key_message");
                if (serializable != null) {
                    MiPushMessage message = (MiPushMessage) serializable;
                    // A missing or non-numeric game_id extra makes Integer.valueOf throw, and a
                    // payload of another type fails the cast; both land in the catch and leave the
                    // id at 0.
                    game_id = Integer.valueOf(message.getExtra().get("game_id"));
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        if (game_id == 0) {
            HomeManager.getInstance().getServerData(null);
        }

        // 初始化画面
        gameInfo = GameInfoManager.getInstance().getGameInfo(game_id);
        gameInfoView.update(gameInfo);
        setContentView(gameInfoView);
        TaskManager.getInstance().pushActivity(this);

        // 请求服务器数据
        if (gameInfo == null && game_id != 0) {
            updateNewGame(game_id);
        }

        if (game_id == 0) {
            ToastUtil.show("游戏信息错误");
        }
    }

    /**
     * 通过推送通知再次打开时, 从新的Intent中取game_id并重新加载游戏详情
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.i("777", "----->onNewIntent");
        int newId = 0;
        try {
            // Only a push payload is read here; a plain game_id extra on the new Intent is
            // ignored, and any parse failure keeps newId at 0 so the current game stays on screen.
            Serializable serializable = intent.getSerializableExtra("key_message");
            if (serializable != null) {
                MiPushMessage message = (MiPushMessage) serializable;
                newId = Integer.valueOf(message.getExtra().get("game_id"));
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        if (newId != 0) {
            // Kept, so saved state and a recreated screen show the new game.
            game_id = newId;
            setIntent(intent);
            gameInfoView.update(null);  // 防止加载上一个游戏的信息
            updateNewGame(newId);
        }
    }

    private void updateNewGame(int game_id) {
        // Each callback hides the dialog; success renders the returned info, while failure shows
        // the error text and leaves the view as it was, which is hidden when called from
        // onNewIntent or with nothing cached.
        mProgressDialogUtil.showLoading(mContext, null, true);
        GameInfoManager.getInstance().getGameInfo(game_id, new GetGameInfoCallback() {
            @Override
            public void onSuccess(GameInfo returnInfo) {
                mProgressDialogUtil.hideLoading();
                gameInfoView.update(returnInfo);
            }

            @Override
            public void onFail(String error) {
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(error);
            }
        });
    }

    /**
     * Passes the QQ share result of the share dialog on to QQShareUtil.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QQShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the id is in the bundle that onCreate reads back when the Intent
        // carries none.
        outState.putInt("game_id", game_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskManager.getInstance().popActivity(this);
    }

    @Override
    public void onBackPressed() {
        // When this screen is the only one in its task, the main tab is started before finishing,
        // so backing out lands there instead of ending the task.
        if (isTaskRoot()) {
            JumpHelper.gotoMainTabActivity(mContext);
        }
        this.finish();
    }
}
