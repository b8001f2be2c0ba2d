/*
 * Full ranking panel for one game: friend and world rankings in two ListViews switched by a
 * two-tab RankingTabCell whose tab starts on world, plus a row for the logged-in user.
 * update(game_id, name, shareInfo) sets the title, loads the world ranking and asks GameApi for
 * the user's own rank; the friend ranking is only loaded the first time its tab is selected. Each
 * ranking load shows GameRankManager's cached list if non-empty, otherwise a progress dialog, then
 * replaces it with the server list. Close and play clicks are passed to the registered
 * OnEventListener, and sharing waits until the own score has arrived.
 */
package com.talvavia.gamecenter.module.game.ranking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.UserImageLoader;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.helper.share.ShareInfo;
import com.talvavia.gamecenter.helper.share.ShareUtil;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.http.callback.SelfRankCallback;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.manager.GameRankManager;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

/**
 * 游戏排行榜View
 */

public class GameRankingView extends LinearLayout {

    private ImageView closeImage;
    private TextView titleTx;
    private RankingTabCell rankingTabCell;
    private ListView friendListView;
    private ListView worldListView;
    /**
     * Each adapter holds the same list object as mFriendPlayers or mWorldPlayers; loaders clear
     * and refill those lists in place and then notify, so the fields must not be reassigned to new
     * lists.
     */
    private RankingAdapter friendAdapter;
    private RankingAdapter worldAdapter;

    private TextView scoreTx, nickName, selfNumTx;
    private ImageView selfImage;
    private TextView shareBt, openBt;

    private ProgressDialogUtil mProgressDialogUtil;

    private ArrayList<GamePlayer> mFriendPlayers = new ArrayList<>();
    private ArrayList<GamePlayer> mWorldPlayers = new ArrayList<>();

    /**
     * Only the friend list needs a flag, because the world list is loaded by every update call.
     */
    private boolean isFriendPlayInit = false;

    private Context mContext;

    private String[] tabNames = {"好友排行", "世界排行"};

    // 当前游戏ID
    private int game_id;
    /**
     * -1 means the user's own rank has not arrived; setSelfView's success sets the real score, and
     * the share click checks for -1.
     */
    private int mScore = -1;

    public GameRankingView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GameRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout, which every findViewById in init
        // and initSelfView relies on.
        LayoutInflater.from(mContext).inflate(R.layout.game_ranking_view, this);
        rankingTabCell = (RankingTabCell) findViewById(R.id.game_ranking_tab_view);
        friendListView = (ListView) findViewById(R.id.game_ranking_friend_list);
        worldListView = (ListView) findViewById(R.id.game_ranking_world_list);
        closeImage = (ImageView) findViewById(R.id.game_rank_close_bt);
        titleTx = (TextView) findViewById(R.id.game_rank_title_tx);
        mProgressDialogUtil = new ProgressDialogUtil();

        initTab();
        initList();
        initSelfView();

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the close click does nothing.
                if (mOnEventListener != null) {
                    mOnEventListener.onDismiss();
                }
            }
        });
    }

    private void initSelfView() {
        selfNumTx = (TextView) findViewById(R.id.game_ranking_self_num_tx);
        selfImage = (ImageView) findViewById(R.id.game_ranking_self_head_image);
        nickName = (TextView) findViewById(R.id.game_ranking_self_name);
        scoreTx = (TextView) findViewById(R.id.game_ranking_self_score);
        shareBt = (TextView) findViewById(R.id.game_ranking_self_share_bt);
        openBt = (TextView) findViewById(R.id.game_ranking_self_play_bt);

        // Expects a logged-in user, since the result's getters are called without a null check;
        // avatar and name show right away.
        User user = LoginHelper.getLoginUser();
        UserImageLoader.loadHeadImage(mContext, user.getAvatar_url(), selfImage);
        nickName.setText(user.getNickname());
        // Rank and score stay hidden until getSelfRank succeeds.
        selfNumTx.setVisibility(INVISIBLE);
        scoreTx.setVisibility(INVISIBLE);

        openBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventListener != null) {
                    mOnEventListener.onReplay();
                }
            }
        });
    }

    private void initTab() {
        rankingTabCell.addTabs(tabNames);
        // Starts on the world tab, the list that update loads.
        rankingTabCell.initPosition(1);
        rankingTabCell.registerOnTabSelectListener(new RankingTabCell.OnTabSelectListener() {
            @Override
            public void onSelect(int index) {

                if (index == 0) {
                    showFriendRanking();
                    if (!isFriendPlayInit) {
                        initFriendRanking();
                    }
                } else if (index == 1) {
                    // No reload here: the world list was already requested by update.
                    showWorldRanking();
                }

            }
        });
    }

    private void initList() {
        friendAdapter = new RankingAdapter(mFriendPlayers);
        friendListView.setAdapter(friendAdapter);
        // A null divider removes the ListView separators between rows.
        friendListView.setDivider(null);

        worldAdapter = new RankingAdapter(mWorldPlayers);
        worldListView.setAdapter(worldAdapter);
        worldListView.setDivider(null);
    }

    /**
     * Call after construction with the current game; each call reloads the world list and own rank
     * and sets a new share listener that captures shareInfo.
     */
    public void update(int game_id, String game_name, final ShareInfo shareInfo) {
        this.game_id = game_id;
        initWorldRanking();
        setSelfView();
        titleTx.setText(game_name + "排行榜");

        shareBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is refused with a toast until setSelfView has stored a score.
                if (mScore == -1) {
                    ToastUtil.show("暂无排行信息，请稍后再试");
                } else {
                    ShareUtil.showShareDialog(mContext, shareInfo, true);
                }
            }
        });
    }

    private void setSelfView() {
        GameApi.getSelfRank(game_id, new SelfRankCallback() {
            @Override
            public void onSuccess(int rank, int score, String score_string) {
                // Ranks above 500 are capped in the text: rank 742 shows ">500", rank 12 shows
                // "12".
                selfNumTx.setText(rank > 500 ? ">500" : "" + rank);
                scoreTx.setText("" + score_string);
                selfNumTx.setVisibility(VISIBLE);
                scoreTx.setVisibility(VISIBLE);
                // Only the numeric score is kept; the display uses the server's score_string.
                mScore = score;
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void initFriendRanking() {
        isFriendPlayInit = true;

        // 从缓存中读取
        ArrayList<GamePlayer> gamePlayers = GameRankManager.getInstance().getLocalGameFriendRanking(game_id);
        // A non-empty cache is shown at once; an empty one shows a loading dialog instead, which
        // both server callbacks hide.
        if (gamePlayers.size() > 0) {
            mFriendPlayers.clear();
            mFriendPlayers.addAll(gamePlayers);
            friendAdapter.notifyDataSetChanged();
        } else {
            mProgressDialogUtil.showLoading(mContext, null, true);
        }

        // 从服务器获取数据
        GameRankManager.getInstance().getServerGameFriendRanking(game_id, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                // The server list replaces the cached rows in the shared list, then the adapter is
                // told to redraw.
                mProgressDialogUtil.hideLoading();
                mFriendPlayers.clear();
                mFriendPlayers.addAll(gamePlayers);
                friendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // On failure the dialog is closed and any cached rows stay.
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    private void initWorldRanking() {
        // 从缓存中读取
        ArrayList<GamePlayer> gamePlayers = GameRankManager.getInstance().getLocalGameWorldRanking(game_id);
        // Same cache-then-server steps as initFriendRanking, for the world list.
        if (gamePlayers.size() > 0) {
            mWorldPlayers.clear();
            mWorldPlayers.addAll(gamePlayers);
            worldAdapter.notifyDataSetChanged();
        } else {
            mProgressDialogUtil.showLoading(mContext, null, true);
        }
        // 从服务器获取数据
        GameRankManager.getInstance().getServerGameWorldRanking(game_id, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                mProgressDialogUtil.hideLoading();
                mWorldPlayers.clear();
                mWorldPlayers.addAll(gamePlayers);
                worldAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });

    }

    private void showFriendRanking() {
        friendListView.setVisibility(VISIBLE);
        worldListView.setVisibility(INVISIBLE);
    }

    private void showWorldRanking() {
        friendListView.setVisibility(INVISIBLE);
        worldListView.setVisibility(VISIBLE);
    }

    /**
     * 外部事件监听
     */
    public interface OnEventListener {
        /**
         * Sent when the close image is clicked.
         */
        void onDismiss();

        /**
         * Sent when the play button in the user's own row is clicked.
         */
        void onReplay();
    }

    /**
     * One listener at a time; registering again replaces it.
     */
    private OnEventListener mOnEventListener;

    public void registerOnEventListener(OnEventListener listener) {
        mOnEventListener = listener;
    }

    // 排行榜Adapter
    class RankingAdapter extends BaseAdapter {
        private ArrayList<GamePlayer> mGamePlayers = new ArrayList<>();
        private int[] numImageSrc = new int[]{R.drawable.game_ranking_01, R.drawable.game_ranking_02, R.drawable.game_ranking_03};

        public RankingAdapter(ArrayList<GamePlayer> gamePlayers) {
            // Keeps the caller's list rather than copying it, so changes made through
            // mFriendPlayers or mWorldPlayers reach the adapter.
            mGamePlayers = gamePlayers;
        }

        @Override
        public int getCount() {
            // Count is read from the shared list, so after a refill notifyDataSetChanged shows the
            // new row count.
            return mGamePlayers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new one is inflated only when ListView has none to reuse, and
            // every child is looked up again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.game_self_ranking_item_view, null);
            }
            ImageView numImage = (ImageView) convertView.findViewById(R.id.self_ranking_item_num_image);
            TextView numTx = (TextView) convertView.findViewById(R.id.self_ranking_item_num_tx);
            ImageView headImage = (ImageView) convertView.findViewById(R.id.self_ranking_item_head_image);
            TextView name = (TextView) convertView.findViewById(R.id.self_ranking_item_name);
            TextView scoreTx = (TextView) convertView.findViewById(R.id.self_ranking_item_score);
            ImageView image = (ImageView) convertView.findViewById(R.id.self_ranking_item_line);
            ImageView bottomSpace = (ImageView) convertView.findViewById(R.id.self_ranking_bottom_space);

            // Only the last row shows the bottom spacer, e.g. with 10 players position 9; both
            // branches set visibility so a recycled row does not keep it.
            if (position == getCount() - 1) {
                bottomSpace.setVisibility(VISIBLE);
            } else {
                bottomSpace.setVisibility(GONE);
            }

            GamePlayer gamePlayer = mGamePlayers.get(position);
            // Positions 0 to 2 show a medal image, later ones the number position + 1, e.g.
            // position 3 shows "4"; both views are set every time because rows are reused.
            if (position < 3) {
                numImage.setVisibility(VISIBLE);
                numTx.setVisibility(INVISIBLE);
                numImage.setBackgroundResource(numImageSrc[position]);
            } else {
                numImage.setVisibility(INVISIBLE);
                numTx.setVisibility(VISIBLE);
                numTx.setText(position + 1 + "");
            }
            UserImageLoader.loadHeadImage(mContext, gamePlayer.getAvatar_url(), headImage);
            name.setText(gamePlayer.getNickname());
            scoreTx.setText(gamePlayer.getScore_string());
            return convertView;
        }
    }
}
