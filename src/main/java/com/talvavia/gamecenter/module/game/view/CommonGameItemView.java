/*
 * Inflates a game row layout into this LinearLayout and keeps references to its child views.
 * update fills the icon, name, player count, description and badge from a GameInfo, wires the open
 * button to launch the game, and resets the row to unranked with its divider shown. Because of
 * that reset, setRankInfo and the divider setters must be called after update. Rank positions 0 to
 * 2 show a medal icon; later positions show a number.
 */
package com.talvavia.gamecenter.module.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.module.play.PlayUtil;

public class CommonGameItemView extends LinearLayout {
    public Context mContext;
    public ImageView iconImage;
    public TextView nameTx;
    public TextView hotTx;
    public TextView gamerNumTx;
    public TextView descTx;
    public TextView openBt;
    public ImageView lineImage;
    private RelativeLayout rankLay;
    private ImageView rankIcon;
    private TextView rankNumTx;

    public CommonGameItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommonGameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.home_hot_game_cell_view, this);
        iconImage = (ImageView) findViewById(R.id.hot_game_cell_icon);
        nameTx = (TextView) findViewById(R.id.hot_game_cell_game_name);
        hotTx = (TextView) findViewById(R.id.hot_game_cell_hot_icon);
        gamerNumTx = (TextView) findViewById(R.id.hot_game_cell_user_num);
        descTx = (TextView) findViewById(R.id.hot_game_cell_desc);
        openBt = (TextView) findViewById(R.id.hot_game_cell_open_bt);
        lineImage = (ImageView)findViewById(R.id.hot_game_cell_line);
        rankLay = (RelativeLayout)findViewById(R.id.hot_game_cell_rank_lay);
        rankIcon = (ImageView)findViewById(R.id.hot_game_cell_rank_icon);
        rankNumTx = (TextView)findViewById(R.id.hot_game_cell_rank_num);
    }

    public void update(final GameInfo gameInfo) {
        // A null GameInfo leaves every field as it was, including old data on a reused row.
        if(gameInfo != null) {
            GameImageLoader.loadLogoIcon(gameInfo.getLogo_url(),iconImage);
            nameTx.setText(gameInfo.getName());
            gamerNumTx.setText(gameInfo.getFake_player_count() + "人在玩");
            descTx.setText(gameInfo.getRecommend_desc());
            String redSymbol = gameInfo.getRed_symbol();
            // Only an exactly empty badge hides it; INVISIBLE keeps its space in the layout. A
            // null badge is not equal to "" and so takes the visible branch.
            if("".equals(redSymbol)){
                hotTx.setVisibility(View.INVISIBLE);
            } else {
                hotTx.setVisibility(View.VISIBLE);
                hotTx.setText(redSymbol);
                // One specific badge text selects the new-game background; any other non-empty
                // text gets the hot-game background.
                if("首发".equals(redSymbol)) {
                    hotTx.setBackgroundResource(R.drawable.game_new_icon);
                } else {
                    hotTx.setBackgroundResource(R.drawable.game_hot_icon);
                }
            }
            openBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayUtil.openGame(mContext,gameInfo.getGame_id());
                }
            });
            // Resetting the rank area and the divider here keeps a reused row from showing the
            // state of its previous game.
            rankLay.setVisibility(View.GONE);
            lineImage.setVisibility(View.VISIBLE);
        }
    }


    public void setRankInfo(int position){
        rankLay.setVisibility(View.VISIBLE);
        // Position is zero-based and must not be negative: 0 to 2 index rankIconSrc, and position
        // 4, for example, shows "5.".
        if(position < 3) {
            rankIcon.setVisibility(View.VISIBLE);
            rankNumTx.setVisibility(View.INVISIBLE);
            rankIcon.setBackgroundResource(rankIconSrc[position]);
        } else {
            rankIcon.setVisibility(View.INVISIBLE);
            rankNumTx.setVisibility(View.VISIBLE);
            rankNumTx.setText((position + 1) + ".");
        }
    }

    public void setLineImageInvisible(){
        lineImage.setVisibility(View.INVISIBLE);
    }
    public void setLineImageVisible(boolean isVisible){
        lineImage.setVisibility(isVisible ? View.VISIBLE:View.INVISIBLE);
    }
    /**
     * One drawable for each of the three top positions, indexed by setRankInfo.
     */
    private static final int[] rankIconSrc = new int[]{
            R.drawable.main_rank_icon_01,
            R.drawable.main_rank_icon_02,
            R.drawable.main_rank_icon_03,
    };

}
