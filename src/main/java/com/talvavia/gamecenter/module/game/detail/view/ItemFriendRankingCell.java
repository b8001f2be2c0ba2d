/*
 * One ranking row with a position marker, head image, nickname and score, filled by update with a
 * player and its zero-based index, or hidden when there is no player. InfoRankingView creates five
 * of these per panel and rebinds them on each load.
 */
package com.talvavia.gamecenter.module.game.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.UserImageLoader;
import com.talvavia.gamecenter.model.entity.GamePlayer;

/**
 * 游戏Info 好友排行榜单元cell
 */
public class ItemFriendRankingCell extends LinearLayout {

    private TextView numTx;
    private ImageView numImage;
    private ImageView headImage;
    private TextView nameTx;
    private TextView scoreTx;
    private RelativeLayout rootLay;

    /**
     * Medal images for the first three places, indexed by the zero-based index 0 to 2.
     */
    private int[] numImageSrc = {R.drawable.game_ranking_01,
            R.drawable.game_ranking_02, R.drawable.game_ranking_03};

    private Context mContext;

    public ItemFriendRankingCell(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ItemFriendRankingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.game_info_ranking_item, this);
        rootLay = (RelativeLayout) findViewById(R.id.game_ranking_item_lay);
        numImage = (ImageView) findViewById(R.id.game_ranking_item_num_image);
        numTx = (TextView) findViewById(R.id.game_ranking_item_num_tx);
        headImage = (ImageView) findViewById(R.id.game_ranking_item_head_image);
        nameTx = (TextView) findViewById(R.id.game_ranking_item_name);
        scoreTx = (TextView) findViewById(R.id.game_ranking_item_scroe);
    }

    public void update(GamePlayer gamePlayer, int index) {
        // A null player hides the row's content with INVISIBLE, so the cell still keeps its space
        // in the panel.
        if (gamePlayer == null) {
            rootLay.setVisibility(INVISIBLE);
        } else {
            rootLay.setVisibility(VISIBLE);
            // Indexes 0 to 2 show a medal and hide the number; from index 3 the number text shows
            // index + 1, e.g. index 3 displays "4". Both views are set on every call because a
            // cell is rebound many times.
            if (index < 3) {
                numImage.setVisibility(VISIBLE);
                numTx.setVisibility(INVISIBLE);
                numImage.setBackgroundResource(numImageSrc[index]);
            } else {
                numImage.setVisibility(INVISIBLE);
                numTx.setVisibility(VISIBLE);
                numTx.setText(index + 1 + "");
            }
            UserImageLoader.loadHeadImage(mContext, gamePlayer.getAvatar_url(), headImage);
            nameTx.setText(gamePlayer.getNickname());
            scoreTx.setText(gamePlayer.getScore_string());
        }
    }
}
