/*
 * Builds the game detail page: a title bar with back and share actions, the game summary cell,
 * then either a ranking view or a friends-playing view, followed by the description text and image
 * row. update(null) just hides the scroll content. A non-null GameInfo becomes mGameInfo, which
 * the share button reads at click time. Which middle section appears depends on login state and on
 * whether the game has a top list. In every branch showDesc is called, sometimes only after local
 * friends are found, a server reply arrives or a 5 second delay passes.
 */
package com.talvavia.gamecenter.module.fragment.game.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.helper.share.ShareInfo;
import com.talvavia.gamecenter.helper.share.ShareUtil;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.module.fragment.game.hot.HotGameItemCell;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.manager.GamePlayerFriendManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class GameInfoView extends LinearLayout {

    private Context mContext;

    private TitleView titleView;
    private HotGameItemCell gameItemView;
    private InfoRankingView infoRankingView;
    private InfoFriendPlayView infoFriendPlayView;
    private TextView descTl;
    private GameInfoImageCell gameInfoImageCell;

    private ProgressDialogUtil mProgressDialogUtil;

    private ScrollView mScrollView;

    private GameInfo mGameInfo;

    public GameInfoView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public GameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void initTitle() {
        titleView = (TitleView) findViewById(R.id.game_detail_title);
        titleView.setTitle("游戏介绍");
        // The back button finishes the hosting screen, so the context given to the constructor
        // must be an Activity.
        titleView.setBackClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    private void init() {
        mProgressDialogUtil = new ProgressDialogUtil();

        LayoutInflater.from(mContext).inflate(R.layout.game_detail_view, this);

        mScrollView = (ScrollView) findViewById(R.id.game_info_scroll_view);

        initTitle();

        gameItemView = (HotGameItemCell) findViewById(R.id.game_detail_info);
        infoRankingView = (InfoRankingView) findViewById(R.id.game_info_ranking_view);
        infoFriendPlayView = (InfoFriendPlayView) findViewById(R.id.game_info_friend_play_view);
        gameInfoImageCell = (GameInfoImageCell) findViewById(R.id.game_info_desc_image);
        descTl = (TextView) findViewById(R.id.game_info_desc_tl);
    }

    public void update(GameInfo gameInfo) {
        // A null GameInfo keeps the previous mGameInfo and child contents; only the scroll view's
        // visibility changes.
        if (gameInfo == null) {
            mScrollView.setVisibility(GONE);
        } else {
            mScrollView.setVisibility(VISIBLE);
            mGameInfo = gameInfo;

            gameItemView.update(mGameInfo);
            gameItemView.setLineImageInvisible();

            // The share listener is replaced on each update and reads mGameInfo when clicked, so
            // it shares the game shown last.
            titleView.setRightTx("分享", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.context = mContext;
                    shareInfo.game_id = mGameInfo.getGame_id();
                    shareInfo.title = mGameInfo.getName();
                    shareInfo.desc = "我正在玩" + mGameInfo.getName() + "，快来试试吧～";
                    shareInfo.icon_url = mGameInfo.getLogo_url();
                    ShareUtil.showShareDialog(mContext, shareInfo, false);
                }
            });

            // When logged out, neither the ranking view nor the friends-playing view appears, and
            // the description shows at once.
            if (LoginHelper.isLogin()) {
                // 有榜单
                if (gameInfo.haveTopList()) {
                    showGameRanking();
                    showDesc();
                } else {
                    // 没有榜单，显示好友在玩
                    infoRankingView.setVisibility(GONE);
                    showFriendPlay();
                }
            } else {
                infoRankingView.setVisibility(GONE);
                infoFriendPlayView.setVisibility(GONE);
                showDesc();
            }

            // Runs in every non-null branch, so the image row is filled even while showDesc is
            // still pending.
            gameInfoImageCell.update(gameInfo.getDescImageUrls());
        }
    }

    /**
     * 显示好友 或 世界排行
     */
    private void showGameRanking() {
        infoRankingView.setVisibility(VISIBLE);
        infoFriendPlayView.setVisibility(GONE);
        infoRankingView.update(mGameInfo.getGame_id());
    }

    private void showFriendPlay() {
        // Local friends are drawn first so the section can appear before the server answers;
        // InfoFriendPlayView hides itself for an empty list.
        ArrayList<GamePlayer> gamePlayers = GamePlayerFriendManager.getInstance().getGameRecentFriendFromLocal(mGameInfo.getGame_id());
        infoFriendPlayView.update(gamePlayers, mGameInfo.getGame_id());

        // With local friends the description shows now. With none, it waits for the server
        // callback or 5 seconds, whichever comes first.
        if (gamePlayers.size() > 0) {
            showDesc();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDesc();
                }
            }, 5000);

        }

        // The server result redraws the friend cells and shows the description; on failure the
        // local result stays and the description still appears.
        GamePlayerFriendManager.getInstance().getGameRecentFriendFromServer(mGameInfo.getGame_id(), new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                mProgressDialogUtil.hideLoading();
                infoFriendPlayView.update(gamePlayers, mGameInfo.getGame_id());
                showDesc();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                showDesc();
            }
        });
    }

    /**
     * Sets visibility only, so the repeated calls from the timer and the callbacks have no further
     * effect.
     */
    private void showDesc() {
        descTl.setVisibility(VISIBLE);
        gameInfoImageCell.setVisibility(VISIBLE);
    }
}
