/*
 * Renders a game's detail page inside one scroll view: header item, share action, ranking or
 * friends-playing section, description images and text. update is the entry point. It stores the
 * GameInfo and chooses sections by login state and by whether the game has a top list; a null
 * argument hides the whole scroll content. The description layout descLay is revealed by showDesc.
 * On the friends-playing path that happens when local data exists, after 5 seconds, or when the
 * server request answers, whichever comes first.
 */
package com.talvavia.gamecenter.module.game.detail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.helper.share.ShareInfo;
import com.talvavia.gamecenter.helper.share.ShareUtil;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.module.game.view.CommonGameItemView;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.manager.GameFriendPlayManager;
import com.talvavia.gamecenter.module.view.TitleView;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class GameInfoView extends LinearLayout {

    private CommonGameItemView gameItemView;    // 游戏Icon样式
    private InfoRankingView infoRankingView;    // 游戏排行
    private InfoFriendPlayView infoFriendPlayView;  // 好友在玩
    private LinearLayout descLay;    // 游戏简介界面
    private GameInfoImageCell gameInfoImageCell; // 游戏详细介绍图片
    private TextView descTx;    // 游戏简介描述
    private TextView descTtitle;
    private TitleView titleView;

    private Context mContext;
    private GameInfo mGameInfo;
    private ScrollView mScrollView;

    private ProgressDialogUtil mProgressDialogUtil;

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
        titleView.setBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity, since it is cast on click; when this is the task's
                // last screen the main tab opens before the activity finishes, matching the
                // activity's own back handling.
                if (((Activity) mContext).isTaskRoot()) {
                    JumpHelper.gotoMainTabActivity(mContext);
                }
                ((Activity) mContext).finish();
            }
        });
    }

    private void init() {
        mProgressDialogUtil = new ProgressDialogUtil();

        LayoutInflater.from(mContext).inflate(R.layout.game_detail_view, this);
        mScrollView = (ScrollView) findViewById(R.id.game_info_scroll_view);
        initTitle();

        gameItemView = (CommonGameItemView) findViewById(R.id.game_detail_info);
        infoRankingView = (InfoRankingView) findViewById(R.id.game_info_ranking_view);
        infoFriendPlayView = (InfoFriendPlayView) findViewById(R.id.game_info_friend_play_view);
        gameInfoImageCell = (GameInfoImageCell) findViewById(R.id.game_info_desc_image);
        descLay = (LinearLayout) findViewById(R.id.game_info_desc_content_lay);
        descTx = (TextView) findViewById(R.id.game_info_brief_desc_tx);
        descTtitle = (TextView) findViewById(R.id.game_info_brief_desc_tl);
    }

    public void update(GameInfo gameInfo) {
        // Null hides all content below the title bar without clearing the sections; the next
        // non-null call refills them.
        if (gameInfo == null) {
            mScrollView.setVisibility(GONE);
            return;
        }

        mScrollView.setVisibility(VISIBLE);

        this.mGameInfo = gameInfo;
        gameItemView.update(mGameInfo);
        gameItemView.setLineImageInvisible();

        // 分享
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

        // 已登录, 显示游戏排行或好友在玩, 否则只显示游戏简介
        if (LoginHelper.isLogin()) {
            if (gameInfo.haveTopList()) {
                LogUtil.i("999", "----->GameInfoView showGameRanking");
                showGameRanking();  // 显示游戏排行
                showDesc(); // 显示游戏简介
            } else {
                LogUtil.i("999", "----->GameInfoView showFriendPlay");
                infoRankingView.setVisibility(View.GONE);
                showFriendPlay();   // 显示好友在玩
            }
        } else {
            LogUtil.i("999", "----->GameInfoView showDesc");
            infoRankingView.setVisibility(View.GONE);
            infoFriendPlayView.setVisibility(View.GONE);
            showDesc();
        }

        // Images and text are set on every non-null update whatever the branch; the brief title
        // and text hide together when the description is null or empty, while descLay itself is
        // controlled by showDesc.
        gameInfoImageCell.update(gameInfo.getDescImageUrls());    // 显示列表图片
        descTx.setText(gameInfo.getGame_desc());    // 显示简介
        descTtitle.setVisibility(TextUtils.isEmpty(gameInfo.getGame_desc())? GONE : VISIBLE);
        descTx.setVisibility(TextUtils.isEmpty(gameInfo.getGame_desc())? GONE : VISIBLE);
    }

    /**
     * 显示游戏排行
     */
    private void showGameRanking() {
        infoRankingView.setVisibility(VISIBLE);
        infoFriendPlayView.setVisibility(GONE);
        // The friends-playing view is hidden so that only one of the two sections shows at a time.
        infoRankingView.update(mGameInfo.getGame_id());
    }

    /**
     * 显示好友在玩, 没有本地数据时
     * 简介在5s之后或服务器返回后再显示
     */
    private void showFriendPlay() {
        ArrayList<GamePlayer> playersFromLocal = GameFriendPlayManager.getInstance().getGameFriendPlayerFromLocal(mGameInfo.getGame_id());
        infoFriendPlayView.update(playersFromLocal, mGameInfo.getGame_id());

        // 有本地数据时立即显示简介, 否则5s后显示
        if (playersFromLocal.size() > 0) {
            showDesc();
        }else{
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDesc();
                }
            }, 5000);
        }

        // The server request runs whether or not cached data existed. Success redraws the list
        // with fresh players, which hides the section if that list is empty, and both outcomes
        // reveal the description.
        GameFriendPlayManager.getInstance().getGameFriendPlayerFromServer(mGameInfo.getGame_id(), new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                mProgressDialogUtil.hideLoading();
                infoFriendPlayView.update(gamePlayers, mGameInfo.getGame_id());
                showDesc();
            }

            @Override
            public void onFail(String error) {
                ToastUtil.show(error);
                showDesc();
            }
        });
    }

    /**
     * 显示游戏简介描述
     */
    private void showDesc() {
        // Calling it again has no further effect, so the cache check, the timer and the callback
        // can each call it.
        descLay.setVisibility(VISIBLE);
    }
}
