/*
 * Shows a game's top-five friend ranking and world ranking in one view and switches between them
 * with a two-tab strip. Each list first shows the locally cached ranking through
 * `GameRankManager`, then asks the server and redraws from the callback's result. Callers must
 * call `update` with a game id before anything is loaded, since `game_id` starts at 0. The world
 * list is only fetched when its tab is first chosen, or when an empty friend result switches the
 * view to it. The "more" buttons appear only for lists of five or more players.
 */
package com.talvavia.gamecenter.module.fragment.game.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.http.callback.GameRankingCallback;
import com.talvavia.gamecenter.module.manager.GameRankManager;
import com.talvavia.gamecenter.module.game.ranking.RankingTabCell;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class InfoRankingView extends LinearLayout
{
    //好友排行
    private RelativeLayout friendRootLay;
    private LinearLayout friendRankingLay;
    private TextView friendMoreBt;
    private TextView noFriendTipTx;

    //世界排行
    private RelativeLayout worldRootLay;
    private LinearLayout worldRankingLay;
    private TextView worldMoreBt;
    private TextView noWorldTipTx;

    /**
     * Both lists always hold exactly five reusable cells, built once in `initRankingCell`, so
     * `updateCells` only rebinds them and never adds views.
     */
    private ArrayList<ItemFriendRankingCell> friendRankingCells = new ArrayList<>();
    private ArrayList<ItemFriendRankingCell> worldRankingCells = new ArrayList<>();

    private RankingTabCell rankingTabCell;
    /**
     * These flags make a tab fetch its data only the first time it is selected;
     * `initFriendRanking` and `initWorldRanking` set them before they load.
     */
    private boolean isFriendPlayInit = false;//是否已经初始化
    private boolean isWordPlayInit = false;

    private Context mContext;
    private String[] tabNames = {"好友排行", "世界排行"};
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
        LayoutInflater.from(mContext).inflate(R.layout.game_info_ranking_view, this);

        friendRootLay=(RelativeLayout)findViewById(R.id.game_info_friend_content_lay);
        worldRootLay=(RelativeLayout)findViewById(R.id.game_info_world_content_lay);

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

    /**
     * Clearing each container first keeps it at five cells if this runs again; each cell is also
     * kept in its matching list so `updateCells` can reach it by rank index.
     */
    private void initRankingCell() {
        //初始化好友排行
        friendRankingLay.removeAllViews();
        int i=0;
        while (i < 5) {
            ItemFriendRankingCell item = new ItemFriendRankingCell(mContext);
            friendRankingLay.addView(item);
            friendRankingCells.add(item);
            i++;
        }

        //初始化世界排行
        worldRankingLay.removeAllViews();
         i=0;
        while (i < 5) {
            ItemFriendRankingCell item = new ItemFriendRankingCell(mContext);
            worldRankingLay.addView(item);
            worldRankingCells.add(item);
            i++;
        }
    }

    private void initTab() {

        rankingTabCell.addTabs(tabNames);
        rankingTabCell.initPosition(0);
        rankingTabCell.registerOnTabSelectListener(new RankingTabCell.OnTabSelectListener() {
            @Override
            public void onSelect(int position) {
                // Position 0 is the friend tab and 1 is the world tab, matching the order of
                // `tabNames`.
                if (position==0){
                    showFriendRanking();
                    if (!isFriendPlayInit){//如果之前没有初始化，就初始化
                        initFriendRanking();
                    }

                }else if (position==1){
                    showWorldRanking();
                    if(!isWordPlayInit){//如果之前没有初始化，就初始化
                        initWorldRanking();
                    }
                }
            }
        });
    }

    /**
     * The friend list is always reloaded here, even if it was loaded before, because the game id
     * may have changed.
     */
    public void update(int game_id) {
        this.game_id = game_id;
        // The world tab of the previous game is loaded again when it is next shown.
        isWordPlayInit = false;

        showFriendRanking();
        //初始化数据
        initFriendRanking();
    }

    /**
     * 显示好友排行
     */
    private void showFriendRanking(){
        friendRootLay.setVisibility(VISIBLE);
        worldRootLay.setVisibility(INVISIBLE);
    }

    /**
     * 显示世界排行
     */
    private void showWorldRanking(){
        friendRootLay.setVisibility(INVISIBLE);
        worldRootLay.setVisibility(VISIBLE);
    }


    /**
     * 初始化好友排行
     */
    private void initFriendRanking(){
        // The flag is set before the request, so selecting the tab again while a fetch is still
        // pending starts no second fetch.
        isFriendPlayInit=true;
        //显示缓存数据
        ArrayList<GamePlayer> gamePlayers = GameRankManager.getInstance().getLocalGameFriendRanking(game_id);
        // An empty cache leaves the cells as they were rather than blanking them, which avoids a
        // flash of empty rows before the server answers.
        if (gamePlayers.size() > 0) {
            updateCells(friendRankingCells, gamePlayers);
        }
        setFriendMoreBt(gamePlayers);

        //获取服务器好友排行
        GameRankManager.getInstance().getServerGameFriendRanking(game_id, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                // The server result replaces the cached rows; with fewer than five players,
                // `updateCells` hides the remaining cells.
                updateCells(friendRankingCells, gamePlayers);
                noFriendTipTx.setVisibility(GONE);
                //如果更新之后，好友为空就显示世界排行
                if (gamePlayers.size()==0){
                    // When the player has no ranked friends, this moves the tab strip, the visible
                    // panel and the world data to the world ranking, all in one step. It loads the
                    // world list even if it was loaded before.
                    rankingTabCell.initPosition(1);
                    showWorldRanking();
                    initWorldRanking();

                    noFriendTipTx.setVisibility(VISIBLE);
                }
                setFriendMoreBt(gamePlayers);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 初始化世界排行
     */
    private void initWorldRanking(){
        // This mirrors `initFriendRanking`, except that an empty server result only shows the tip
        // and does not switch tabs.
        isWordPlayInit=true;
        //显示缓存数据
        ArrayList<GamePlayer> gamePlayers = GameRankManager.getInstance().getLocalGameWorldRanking(game_id);
        if (gamePlayers.size() > 0) {
            updateCells(worldRankingCells, gamePlayers);
        }
        setWorldMoreBt(gamePlayers);

        //获取服务器世界排行
        GameRankManager.getInstance().getServerGameWorldRanking(game_id, new GameRankingCallback() {
            @Override
            public void onSuccess(ArrayList<GamePlayer> gamePlayers) {
                updateCells(worldRankingCells, gamePlayers);
                noWorldTipTx.setVisibility(GONE);
                if (gamePlayers.size()==0){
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


    /**
     * 设置好友排行的更多按钮
     * @param gamePlayers
     */
    private void setFriendMoreBt(ArrayList<GamePlayer> gamePlayers) {
        //比五人少不显示更多按钮
        if (gamePlayers.size()<5){
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift. A
            // click listener set earlier stays attached, but it cannot be reached while the button
            // is hidden.
            friendMoreBt.setVisibility(INVISIBLE);
        }else{
            friendMoreBt.setVisibility(VISIBLE);
            friendMoreBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // game_id is read at click time, so it follows the latest update().
                    JumpHelper.gotoGameRankingDetailActivity(mContext,game_id,InfoMoreActivity.TYPE_FRIEND_RANKING);
                }
            });
        }
    }

    /**
     * 设置世界排行的更多按钮
     * @param gamePlayers
     */
    private void setWorldMoreBt(ArrayList<GamePlayer> gamePlayers) {
        //比五人少不显示更多按钮
        if (gamePlayers.size()<5){
            worldMoreBt.setVisibility(INVISIBLE);
        }else{
            worldMoreBt.setVisibility(VISIBLE);
            worldMoreBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {//获取世界排行详情
                    JumpHelper.gotoGameRankingDetailActivity(mContext,game_id,InfoMoreActivity.TYPE_WORLD_RANKING);
                }
            });
        }
    }


    /**
     * 更新排行榜
     *
     * @param itemCells
     * @param gamePlayers
     */
    private void updateCells(ArrayList<ItemFriendRankingCell> itemCells, ArrayList<GamePlayer> gamePlayers) {
        // Every cell is visited. Index i gets player i, or null when the list is shorter. For
        // example, with 3 players, cells 0–2 show ranks 1–3 and cells 3–4 get null and hide.
        for (int i = 0; i < itemCells.size(); i++) {
            ItemFriendRankingCell cell = itemCells.get(i);
            if (i < gamePlayers.size()) {
                GamePlayer gamePlayer = gamePlayers.get(i);
                cell.update(gamePlayer, i);
            } else {
                cell.update(null, i);
            }
        }
    }
}
