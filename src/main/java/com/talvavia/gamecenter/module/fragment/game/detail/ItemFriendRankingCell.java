/*
 * Draws one row of a ranking list from a `GamePlayer` and its zero-based position. Ranks 1–3 are
 * shown as medal images and later ranks as text. A null player hides the row's content, so a fixed
 * set of cells can show lists shorter than five.
 */
package com.talvavia.gamecenter.module.fragment.game.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.helper.imageloader.UserImageLoader;

public class ItemFriendRankingCell extends LinearLayout
{
    private RelativeLayout rootLay;
    private ImageView numImage;
    private TextView numTx;
    private ImageView headImage;
    private TextView nameTx;
    private TextView scoreTx;

    /**
     * These are indexed by the zero-based position, so only positions 0, 1 and 2 have an image;
     * `update` only reads the array when `cellNum` is below 3.
     */
    private int[] numImageSrc={R.drawable.game_ranking_01,R.drawable.game_ranking_02,R.drawable.game_ranking_03};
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
        rootLay=(RelativeLayout)findViewById(R.id.game_ranking_item_lay);
        numImage = (ImageView) findViewById(R.id.game_ranking_item_num_image);
        numTx=(TextView)findViewById(R.id.game_ranking_item_num_tx);
        headImage = (ImageView) findViewById(R.id.game_ranking_item_head_image);
        nameTx = (TextView) findViewById(R.id.game_ranking_item_name);
        scoreTx = (TextView) findViewById(R.id.game_ranking_item_scroe);
    }

    /**
     * 更新排行榜item的UI
     * @param gamePlayer
     * @param cellNum
     */
    public void update(GamePlayer gamePlayer, int cellNum) {
        //没有多少排行榜
        if (gamePlayer==null){
            // INVISIBLE keeps the row's height, so an empty slot still takes its place in the
            // list.
            rootLay.setVisibility(INVISIBLE);
        }else{
            rootLay.setVisibility(VISIBLE);

            //前三用图表示，大于三用数字表示
            if (cellNum<3){
                numImage.setVisibility(VISIBLE);
                numTx.setVisibility(INVISIBLE);
                numImage.setBackgroundResource(numImageSrc[cellNum]);
            }else{
                numImage.setVisibility(INVISIBLE);
                numTx.setVisibility(VISIBLE);
                numTx.setText((cellNum+1)+"");
            }
            UserImageLoader.loadHeadImage(mContext,gamePlayer.getAvatar_url(),headImage);
            nameTx.setText(gamePlayer.getNickname());
            // The score is shown with the 分 suffix appended to the number returned by `getScore`.
            scoreTx.setText(gamePlayer.getScore() + "分");
        }

    }
}
