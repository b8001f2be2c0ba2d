/*
 * One row describing a game: an icon, the name, the player count, a description, an optional badge
 * and an open button. init inflates the cell layout and stores each child view in a public field.
 * update fills those views from a GameInfo and binds the open button to launch the game directly.
 * A click on the cell as a whole is left for the container to set.
 */
package com.talvavia.gamecenter.module.fragment.game.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.module.play.PlayUtil;

public class HotGameItemCell extends LinearLayout {

    public Context mContext;

    public ImageView iconImage;
    public TextView nameTx;
    public TextView hotTx;
    public TextView gamerNumTx;
    public TextView descTx;
    public TextView openBt;
    public ImageView lineImage;

    public HotGameItemCell(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HotGameItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.home_hot_game_cell_view, this);

        iconImage = (ImageView) findViewById(R.id.hot_game_cell_icon);
        nameTx = (TextView) findViewById(R.id.hot_game_cell_game_name);
        hotTx = (TextView) findViewById(R.id.hot_game_cell_hot_icon);
        gamerNumTx = (TextView) findViewById(R.id.hot_game_cell_user_num);
        descTx = (TextView) findViewById(R.id.hot_game_cell_desc);
        openBt = (TextView) findViewById(R.id.hot_game_cell_open_bt);
        lineImage = (ImageView) findViewById(R.id.hot_game_cell_line);
    }

    /**
     * INVISIBLE keeps the divider's space in the layout, so a row with the line hidden stays the
     * same height as the others.
     */
    public void setLineImageInvisible(){
        lineImage.setVisibility(INVISIBLE);
    }

    public void update(final GameInfo gameInfo){
        // A null GameInfo returns early, so the views keep whatever they showed before.
        if(gameInfo == null) return;

        GameImageLoader.loadLogoIcon(gameInfo.getLogo_url(), iconImage);

        nameTx.setText(gameInfo.getName());
        // The count is joined with a fixed text suffix, so a count of 12 shows as 12 followed by
        // that suffix.
        gamerNumTx.setText(gameInfo.getFake_player_count() + "人在玩");
        descTx.setText(gameInfo.getRecommend_desc());

        String redSymbol = gameInfo.getRed_symbol();
        // An empty badge text hides the badge with INVISIBLE rather than GONE, so its slot in the
        // row is kept.
        if("".equals(redSymbol)){
            hotTx.setVisibility(View.INVISIBLE);
        }else{
            hotTx.setVisibility(View.VISIBLE);
            hotTx.setText(redSymbol);
            // The background is chosen by comparing the badge text with one fixed label: a match
            // uses game_new_icon, and any other non-empty text uses game_hot_icon.
            if("首发".equals(redSymbol)){
                hotTx.setBackgroundResource(R.drawable.game_new_icon);
            }else{
                hotTx.setBackgroundResource(R.drawable.game_hot_icon);
            }
        }

        // The listener is replaced on every update, so a reused cell always opens the game that
        // was last passed in.
        openBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayUtil.openGame(mContext, gameInfo.getGame_id());
            }
        });
    }
}
