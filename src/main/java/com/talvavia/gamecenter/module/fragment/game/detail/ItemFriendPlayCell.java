/*
 * Shows one friend who plays a game as a row with an avatar and a nickname, built from its own
 * inflated layout.
 */
package com.talvavia.gamecenter.module.fragment.game.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.GamePlayer;
import com.talvavia.gamecenter.helper.imageloader.UserImageLoader;

public class ItemFriendPlayCell extends LinearLayout
{
    private Context mContext;
    private ImageView headImage;
    private TextView nickName;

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
        LayoutInflater.from(mContext).inflate(R.layout.game_info_friend_play_item, this);
        headImage = (ImageView) findViewById(R.id.game_info_friend_item_head_image);
        nickName = (TextView) findViewById(R.id.game_info_friend_item_name);
    }

    /**
     * `cellNum` does not affect what is shown; `gamePlayer` must not be null, because it is read
     * directly.
     */
    public void update(GamePlayer gamePlayer, int cellNum) {
        UserImageLoader.loadHeadImage(mContext,gamePlayer.getAvatar_url(),headImage);
        nickName.setText(gamePlayer.getNickname());
    }
}
