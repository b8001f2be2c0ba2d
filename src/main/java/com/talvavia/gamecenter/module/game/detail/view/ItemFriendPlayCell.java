/*
 * Shows one friend who plays the game as a head image and a nickname, inflated from its own item
 * layout.
 */
package com.talvavia.gamecenter.module.game.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.UserImageLoader;
import com.talvavia.gamecenter.model.entity.GamePlayer;

/**
 * 游戏Info 好友在玩列表项
 */
public class ItemFriendPlayCell extends LinearLayout {

    private ImageView headImage;
    private TextView nickName;

    private Context mContext;

    public ItemFriendPlayCell(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ItemFriendPlayCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating into this view attaches the item layout, so the lookups below find its
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.game_info_friend_play_item, this);
        headImage = (ImageView) findViewById(R.id.game_info_friend_item_head_image);
        nickName = (TextView) findViewById(R.id.game_info_friend_item_name);
    }

    /**
     * Loads the avatar through UserImageLoader and sets the nickname; gamePlayer must be non-null,
     * since both getters are called on it without a check.
     */
    public void update(GamePlayer gamePlayer, int index) {
        UserImageLoader.loadHeadImage(mContext, gamePlayer.getAvatar_url(), headImage);
        nickName.setText(gamePlayer.getNickname());
    }
}
