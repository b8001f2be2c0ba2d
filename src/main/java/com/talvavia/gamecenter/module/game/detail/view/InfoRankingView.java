/*
 * Shows a game's friend and world rankings as two panels of five rows, switched by a two-tab
 * RankingTabCell. update(game_id) sets the game, shows the friend panel and loads the friend
 * ranking. The world ranking loads when its tab is selected and it has not been loaded for the
 * current game, or when the server returns no friends, which also moves the tab to world. Each
 * load first draws GameRankManager's cached list if it is non-empty, then redraws with the server
 * list. The two init flags keep tab switches from requesting a list twice, and each "more" button
 * appears only when the latest list has five or more players.
 */
package com.talvavia.gamecenter.module.game.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.module.game.detail.activity.InfoMoreActivity;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.module.game.ranking.RankingTabCell;
import com.talvavia.gamecenter.module.manager.GameRankManager;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

/**
 * 游戏详情排行榜
 */
public class InfoRankingView extends LinearLayout {

    private LinearLayout friendRankingLay;
    private LinearLayout worldRankingLay;
    private RankingTabCell rankingTabCell;
    private TextView worldMoreBt;
    private TextView friendMoreBt;
    private TextView noFriendTipTx;
    private TextView noWorldTipTx;
    private RelativeLayout friendRootLay;
    private RelativeLayout worldRootLay;

    /**
     * Five cells per panel, built once in initRankingCell and only rebound afterwards; updateCells
     * relies on list index matching row order.
     */
    private ArrayList<ItemFriendRankingCell> friendRankingCells = new ArrayList<>();
    private ArrayList<ItemFriendRankingCell> worldRankingCells = new ArrayList<>();

    /**
     * Set at the start of each load, before any reply arrives, so selecting a tab again while a
     * request is pending does not send another.
     */
    private boolean isFriendPlayInit = false;
    private boolean isWordPlayInit = false;

    private Context mContext;

    /**
     * Tab 0 is the friend ranking and tab 1 the world ranking; onSelect branches on these indices.
     */
    private String[] tabNames = {"好友排行", "世界排行"};
    /**
     * Read by the "more" click listeners when clicked, not when they were set up, so after a later
     * update an existing listener opens the new game's ranking.
     */
    private int game_id;

    public InfoRankingView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public InfoRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this view as root attaches the layout here, which the findViewById
        // lookups below depend on.
        LayoutInflater.from(mContext).inflate(R.layout.game_info_ranking_view, this);
        friendRootLay = (RelativeLayout) findViewById(R.id.game_info_friend_content_lay);
        worldRootLay = (RelativeLayout) findViewById(R.id.game_info_world_content_lay);
        friendRankingLay = (LinearLayout) findViewById(R.id.game_info_friend_ranking_lay);
        worldRankingLay = (LinearLayout) findViewById(R.id.game_info_world_ranking_lay);
        rankingTabCell = (RankingTabCell) findViewById(R.id.game_info_ranking_tab);
        friendMoreBt = (TextView) findViewById(R.id.game_info_friend_more);
        worldMoreBt = (TextView) findViewById(R.id.game_info_world_more);
        noFriendTipTx = (TextView) findViewById(R.id.game_info_tip_no_friend);
        noWorldTipTx = (TextView) findViewById(R.id.game_info_tip_no_world);
        initTab();
        initRankingCell();
    }

    private void initRankingCell() {
        // Clearing first leaves exactly the five created cells in each container, in the same
        // order as the cell lists.
        friendRankingLay.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ItemFriendRankingCell item = new ItemFriendRankingCell(mContext);
            friendRankingLay.addView(item);
            friendRankingCells.add(item);
        }

        worldRankingLay.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ItemFriendRankingCell item = new ItemFriendRankingCell(mContext);
            worldRankingLay.addView(item);
            worldRankingCells.add(item);
        }
    }

    private void initTab() {
        rankingTabCell.addTabs(tabNames);
        // Marks the friend tab as selected to match the panel that update shows first.
        rankingTabCell.initPosition(0);
        rankingTabCell.registerOnTabSelectListener(new RankingTabCell.OnTabSelectListener() {
            @Override
            public void onSelect(int index) {
                if (index == 0) {
                    showFriendRanking();
                    if (!isFriendPlayInit) {
                        initFriendRanking();
                    }
                } else if (index == 1) {
                    showWorldRanking();
                    if (!isWordPlayInit) {
                        initWorldRanking();
                    }
                }
            }
        });
    }

    /**
     * Call once the game is known; it always reloads the friend ranking, whether or not it was
     * loaded before, so switching games refreshes it.
     */
    public void update(int game_id) {
        this.game_id = game_id;
        // The world tab of the previous game is loaded again when it is next shown.
        isWordPlayInit = false;
        showFriendRanking();
        initFriendRanking();
    }

    private void showFriendRanking() {
        // INVISIBLE rather than GONE keeps the hidden panel taking its layout space.
        friendRootLay.setVisibility(VISIBLE);
        worldRootLay.setVisibility(INVISIBLE);
    }

    private void showWorldRanking() {
        friendRootLay.setVisibility(INVISIBLE);
        worldRootLay.setVisibility(VISIBLE);
    }


    private void initFriendRanking() {

        isFriendPlayInit = true;

        // 从缓存中读取
        ArrayList<GamePlayer> gamePlayers = GameRankManager.getInstance().getLocalGameFriendRanking(game_id);
        // An empty cache leaves the cells as they are until the server replies; the more button is
        // still set from the cached size, so an empty cache hides it.
        if (gamePlayers.size() > 0) {
            updateCells(friendRankingCells, gamePlayers);
        }
        setFriendMoreBt(gamePlayers);

        // 从服务器获取
        GameRankManager.getInstance().getServerGameFriendRanking(game_id, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                // Server data replaces whatever the cache drew; rows past the list's end are
                // hidden by updateCells.
                updateCells(friendRankingCells, gamePlayers);
                noFriendTipTx.setVisibility(GONE);
                // With no friends on the server, the view jumps to the world tab and loads it
                // directly, regardless of isWordPlayInit.
                if (gamePlayers.size() == 0) {
                    rankingTabCell.initPosition(1);
                    showWorldRanking();
                    initWorldRanking();
                    noFriendTipTx.setVisibility(VISIBLE);
                }
                setFriendMoreBt(gamePlayers);
            }

            @Override
            public void onFail(String msg) {
                // On failure only a toast is shown; rows drawn from the cache stay.
                ToastUtil.show(msg);
            }
        });
    }

    private void initWorldRanking() {
        // Same cache-then-server order as initFriendRanking, but an empty server list only shows
        // the no-world tip and never changes tab.
        isWordPlayInit = true;

        // 从缓存中读取
        ArrayList<GamePlayer> gamePlayers = GameRankManager.getInstance().getLocalGameWorldRanking(game_id);
        if (gamePlayers.size() > 0) {
            updateCells(worldRankingCells, gamePlayers);
        }
        setWorldMoreBt(gamePlayers);

        // 从服务器获取
        GameRankManager.getInstance().getServerGameWorldRanking(game_id, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                updateCells(worldRankingCells, gamePlayers);
                // The tip is hidden first so a tip left from an earlier empty result goes away
                // once players arrive.
                noWorldTipTx.setVisibility(GONE);
                if (gamePlayers.size() == 0) {
                    noWorldTipTx.setVisibility(VISIBLE);
                }
                setWorldMoreBt(gamePlayers);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void setFriendMoreBt(ArrayList<GamePlayer> gamePlayers) {
        // The threshold matches the five rows: 4 players hides the button, 5 or more shows it with
        // a listener that opens the full friend ranking. Each call sets a new listener, replacing
        // the previous one.
        if (gamePlayers.size() < 5) {
            friendMoreBt.setVisibility(INVISIBLE);
        } else {
            friendMoreBt.setVisibility(VISIBLE);
            friendMoreBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.gotoGameRankingDetailActivity(mContext, game_id, InfoMoreActivity.TYPE_FRIEND_RANKING);
                }
            });
        }
    }

    private void setWorldMoreBt(ArrayList<GamePlayer> gamePlayers) {
        // Same rule as setFriendMoreBt, opening the world ranking type instead.
        if (gamePlayers.size() < 5) {
            worldMoreBt.setVisibility(INVISIBLE);
        } else {
            worldMoreBt.setVisibility(VISIBLE);
            worldMoreBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.gotoGameRankingDetailActivity(mContext, game_id, InfoMoreActivity.TYPE_WORLD_RANKING);
                }
            });
        }
    }

    private void updateCells(ArrayList<ItemFriendRankingCell> cells, ArrayList<GamePlayer> gamePlayers) {
        // Loops over the cells, not the players, so players past the fifth are ignored; with 3
        // players, cells 0 to 2 show them and cells 3 and 4 get null, which hides their rows.
        for (int i = 0; i < cells.size(); i++) {
            ItemFriendRankingCell cell = cells.get(i);
            if (i < gamePlayers.size()) {
                GamePlayer gamePlayer = gamePlayers.get(i);
                cell.update(gamePlayer, i);
            } else {
                cell.update(null, i);
            }
        }
    }
}
