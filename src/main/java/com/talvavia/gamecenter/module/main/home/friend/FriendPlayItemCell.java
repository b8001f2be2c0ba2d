/*
 * A list row for a game that friends are playing. init inflates home_friend_cell into this
 * LinearLayout and keeps its child views, and update binds one FriendPlayInfo to them. update sets
 * the game logo and name, the friend's nickname cut to five characters, and the friend count. It
 * then sets two click targets: the whole row opens the game's detail screen and the open button
 * starts the game. Because every text and both listeners are set on each update, a cell can be
 * reused for another entry.
 */
package com.talvavia.gamecenter.module.main.home.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.play.PlayUtil;

/**
 * 好友在玩item 项
 */
public class FriendPlayItemCell extends LinearLayout {
    private ImageView iconImage;
    private TextView gameNameTx;
    private TextView friendNameTx;
    private TextView descTx;

    private TextView openTx;
    private ImageView lineImage;
    private Context mContext;

    public FriendPlayItemCell(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FriendPlayItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to the cell, so findViewById below
        // searches its children. Both constructors run this before update can be called.
        LayoutInflater.from(mContext).inflate(R.layout.home_friend_cell, this);
        iconImage = (ImageView) findViewById(R.id.friend_home_cell_icon);
        gameNameTx = (TextView) findViewById(R.id.friend_home_cell_game_name);
        friendNameTx = (TextView) findViewById(R.id.friend_home_cell_user_name);
        descTx = (TextView) findViewById(R.id.friend_home_cell_user_num);
        openTx = (TextView) findViewById(R.id.friend_home_cell_open_bt);
        lineImage = (ImageView) findViewById(R.id.friend_home_cell_line);
    }

    /**
     * Hides the divider line; update never restores it, so once this is called the cell stays
     * without it.
     */
    public void setLineImageInvisible(){
        lineImage.setVisibility(View.INVISIBLE);
    }


    public void update(final FriendPlayInfo friendPlayInfo) {
        final GameInfo gameInfo = friendPlayInfo.getGameInfo();
        User user = friendPlayInfo.getUser();
        int user_count = friendPlayInfo.getUser_count();

        GameImageLoader.loadLogoIcon(gameInfo.getLogo_url(), iconImage);
        gameNameTx.setText(gameInfo.getName());
        String nick = user.getNickname();
        // Nicknames longer than 5 characters are cut to 5 plus "...". For example, a 7-character
        // name shows its first 5 characters followed by "...". A null nickname shows no text.
        if (nick != null && nick.length() > 5) {
            nick = nick.substring(0, 5) + "...";
        }
        friendNameTx.setText(nick);
        // For example, a count of 3 shows "等3位好友在玩".
        descTx.setText("等" + user_count + "位好友在玩");


        // 点击跳转到游戏介绍
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());
            }
        });

        // The open button has its own listener, so tapping it starts the game instead of
        // triggering the row's detail jump.
        openTx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayUtil.openGame(mContext, gameInfo.getGame_id());
            }
        });
    }


}
