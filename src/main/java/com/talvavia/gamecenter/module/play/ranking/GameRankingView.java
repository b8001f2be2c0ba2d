/*
 * Shows a game's leaderboard as two switchable lists, friends and world, above a row with the
 * logged-in player's own rank, score, share button and replay button. After construction, a caller
 * registers an OnEventListener and then calls update. update stores the game id, loads the world
 * list, fetches the player's own rank and wires the share button. The friend list is loaded only
 * the first time its tab is selected. Each list first shows any ranking held locally, then
 * replaces it with the server result, and shows a loading dialog only when nothing was held
 * locally.
 */
package com.talvavia.gamecenter.module.play.ranking;

import android.app.Activity;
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
import com.talvavia.gamecenter.db.model.GamePlayer;
import com.talvavia.gamecenter.db.model.User;
import com.talvavia.gamecenter.helper.imageloader.UserImageLoader;
import com.talvavia.gamecenter.helper.progressdialog.ProgressDialogUtil;
import com.talvavia.gamecenter.helper.share.ShareUtil;
import com.talvavia.gamecenter.http.api.GameApi;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.http.callback.SelfRankCallback;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.manager.GamePlayerRankingManager;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class GameRankingView extends LinearLayout {
    private Context mContext;
    private ListView friendListView;
    /**
     * Backing list handed by reference to friendAdapter, so the friend rows change by clearing and
     * refilling this list and then calling notifyDataSetChanged; mWorldPlayers works the same way
     * with worldAdapter.
     */
    private ArrayList<GamePlayer> mFriendPlayers = new ArrayList<>();

    private ListView worldListView;
    private ArrayList<GamePlayer> mWorldPlayers = new ArrayList<>();

    private RankingTabCell rankingTabCell;
    /**
     * Set to true as soon as the friend load starts, so later selections of the friend tab only
     * switch visibility and never request again, even when that first request failed.
     */
    private boolean isFriendPlayInit = false;
    private String[] tabNames = {"好友排行", "世界排行"};

    private TextView selfNumTx;
    private ImageView selfImage;
    private TextView nickName;
    private TextView scoreTx;
    private TextView shareBt;
    private TextView openBt;
    private RankingAdapter friendAdapter;
    private RankingAdapter worldAdapter;
    private ProgressDialogUtil mProgressDialogUtil;
    private int game_id;
    private TextView titleTx;
    private ImageView closeImage;

    /**
     * -1 means the own score has not arrived yet; the share button refuses to share while it holds
     * this value.
     */
    private int mScore = -1;

    private OnEventListener mOnEventListener;

    public GameRankingView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public GameRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view and looks up the widgets the later init steps use; the
     * close button only forwards to the listener, so with none registered it does nothing.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.game_ranking_view, this);
        rankingTabCell = (RankingTabCell) findViewById(R.id.game_ranking_tab_view);
        friendListView = (ListView) findViewById(R.id.game_ranking_friend_list);
        worldListView = (ListView) findViewById(R.id.game_ranking_world_list);
        closeImage = (ImageView) findViewById(R.id.game_rank_close_bt);
        titleTx  = (TextView) findViewById(R.id.game_rank_title_tx);

        mProgressDialogUtil = new ProgressDialogUtil();
        initTab();
        initList();
        initSelfView();

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Avatar and nickname come from the login state right away, while the rank number and
        // score stay invisible until setSelfView's request succeeds.
        User user = LoginHelper.getLoginUser();
        UserImageLoader.loadHeadImage(mContext, user.getAvatar_url(), selfImage);
        nickName.setText(user.getNickname());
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
        // Starts on the world tab (index 1); initPosition only restyles the tabs and does not call
        // the listener registered below.
        rankingTabCell.initPosition(1);
        rankingTabCell.registerOnTabSelectListener(new RankingTabCell.OnTabSelectListener() {
            @Override
            public void onSelect(int index) {
                // Tab 0 is the friend list: it is shown at once, and its data is fetched only on
                // the first selection.
                if (index == 0) {
                    showFriendRanking();
                    if (!isFriendPlayInit) {
                        initFriendRanking();
                    }

                } else if (index == 1) {
                    showWorldRanking();
                }
            }
        });
    }

    /**
     * Each adapter wraps the same list object that the load methods refill, so no new adapter is
     * needed when data changes.
     */
    private void initList() {
        friendAdapter = new RankingAdapter(mFriendPlayers);
        friendListView.setAdapter(friendAdapter);
        friendListView.setDivider(null);

        worldAdapter = new RankingAdapter(mWorldPlayers);
        worldListView.setAdapter(worldAdapter);
        worldListView.setDivider(null);
    }

    /**
     * Called after construction and before the dialog shows. game_id is stored first because the
     * world request, the self-rank request and any later friend request all read it. The share
     * click keeps the game_id, icon_url and shareDesc passed to this call.
     */
    public void update(final int game_id, String game_name, final String icon_url, final String shareDesc) {
        this.game_id = game_id;
        initWorldRanking();
        setSelfView();
        titleTx.setText(game_name + "排行榜");
        shareBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks sharing until setSelfView has filled mScore, for example while the rank
                // request is still pending or after it failed.
                if (mScore == -1) {
                    ToastUtil.show("暂无排行信息，请稍后再试");
                    return;
                }
                // The context is cast to Activity here, so sharing needs this view to be built
                // with an Activity context.
                ShareUtil.showSharePopBottom((Activity)mContext, game_id, icon_url, shareDesc, shareBt);
            }
        });
    }

    private void setSelfView() {
        GameApi.getSelfRank(game_id, new SelfRankCallback() {
            @Override
            public void onSuccess(int rank, int score) {
                // Ranks above 500 are shown as ">500": a rank of 612 reads ">500", while 37 reads
                // "37".
                selfNumTx.setText(rank > 500 ? ">500" : "" + rank);
                scoreTx.setText(score + "分");
                selfNumTx.setVisibility(VISIBLE);
                scoreTx.setVisibility(VISIBLE);

                mScore = score;
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Local ranking fills the friend list at once if present. The server request always follows
     * and replaces the list on success; on failure the list keeps whatever it held. hideLoading
     * runs on both outcomes, even when no dialog was shown.
     */
    private void initFriendRanking() {
        isFriendPlayInit = true;
        ArrayList<GamePlayer> gamePlayers = GamePlayerRankingManager.getInstance().getLocalGameFriendRanking(game_id);
        // With an empty local result the list stays as it was and a loading dialog covers the wait
        // instead.
        if (gamePlayers.size() > 0) {
            mFriendPlayers.clear();
            mFriendPlayers.addAll(gamePlayers);
            friendAdapter.notifyDataSetChanged();
        } else {
            mProgressDialogUtil.showLoading(mContext, null, true);
        }

        GamePlayerRankingManager.getInstance().getServerGameFriendRanking(game_id, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                mProgressDialogUtil.hideLoading();
                mFriendPlayers.clear();
                mFriendPlayers.addAll(gamePlayers);
                friendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                mProgressDialogUtil.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Same flow as initFriendRanking but for the world list, run on every update call with no
     * first-time flag.
     */
    private void initWorldRanking() {
        ArrayList<GamePlayer> gamePlayers = GamePlayerRankingManager.getInstance().getLocalGameWorldRanking(game_id);
        if (gamePlayers.size() > 0) {
            mWorldPlayers.clear();
            mWorldPlayers.addAll(gamePlayers);
            worldAdapter.notifyDataSetChanged();
        } else {
            mProgressDialogUtil.showLoading(mContext, null, true);
        }

        GamePlayerRankingManager.getInstance().getServerGameWorldRanking(game_id, new GameRankingCallback() {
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

    /**
     * The two lists are switched by visibility only, so each keeps its rows while hidden.
     */
    private void showFriendRanking() {
        friendListView.setVisibility(VISIBLE);
        worldListView.setVisibility(INVISIBLE);
    }

    private void showWorldRanking() {
        friendListView.setVisibility(INVISIBLE);
        worldListView.setVisibility(VISIBLE);
    }

    /**
     * Callbacks for the close button (onDismiss) and the replay button (onReplay); the host
     * decides what each does.
     */
    public interface OnEventListener {
        void onDismiss();
        void onReplay();
    }

    public void registerOnEventListener(OnEventListener listener) {
        mOnEventListener = listener;
    }

    /**
     * Builds ranking rows from a list it shares with the outer view; the rank shown is position +
     * 1, not a value read from GamePlayer.
     */
    class RankingAdapter extends BaseAdapter {

        private ArrayList<GamePlayer> mGamePlayers = new ArrayList<>();
        private int[] numImageSrc = {R.drawable.game_ranking_01,
                R.drawable.game_ranking_02,
                R.drawable.game_ranking_03};

        public RankingAdapter(ArrayList<GamePlayer> gamePlayers) {
            mGamePlayers = gamePlayers;
        }

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows come back with another position's state, so every widget below is set
            // in both branches of each check.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.game_self_ranking_item_view, null);
            }
            ImageView numImage = (ImageView) convertView.findViewById(R.id.self_ranking_item_num_image);
            TextView numTx = (TextView) convertView.findViewById(R.id.self_ranking_item_num_tx);
            ImageView headImage = (ImageView) convertView.findViewById(R.id.self_ranking_item_head_image);
            TextView name = (TextView) convertView.findViewById(R.id.self_ranking_item_name);
            TextView scoreTx = (TextView) convertView.findViewById(R.id.self_ranking_item_score);
            ImageView view = (ImageView)convertView.findViewById(R.id.self_ranking_item_line); // 下面分割线
            ImageView bottomSpace = (ImageView)convertView.findViewById(R.id.self_ranking_bottom_space); // 最后一条数据下面的空白
            // 最后一条数据
            if (position == (getCount()- 1)) {
                // Only the last row shows the extra bottom space.
                bottomSpace.setVisibility(View.VISIBLE);
            }else{
                bottomSpace.setVisibility(View.GONE);
            }
            GamePlayer gamePlayer = mGamePlayers.get(position);
            // The first three places use medal images numImageSrc[0..2]; from position 3 on, the
            // number text is shown instead, so position 3 reads "4".
            if (position < 3) {
                numImage.setVisibility(VISIBLE);
                numTx.setVisibility(INVISIBLE);
                numImage.setBackgroundResource(numImageSrc[position]);
            } else {
                numImage.setVisibility(INVISIBLE);
                numTx.setVisibility(VISIBLE);
                numTx.setText("" + (position + 1));
            }

            UserImageLoader.loadHeadImage(mContext, gamePlayer.getAvatar_url(), headImage);
            name.setText(gamePlayer.getNickname());
            scoreTx.setText(gamePlayer.getScore() + "分");
            return convertView;
        }

    }
}
