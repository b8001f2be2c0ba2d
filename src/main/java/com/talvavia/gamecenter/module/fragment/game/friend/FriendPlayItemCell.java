/*
 * Draws one row for a game that friends are playing: the game's icon and name, one friend's
 * nickname, and how many friends play it. Tapping the row opens the game's detail page, while the
 * open button launches the game through `PlayUtil`. Both `FriendGameActivity` and the home preview
 * reuse it. A holder may call `setLineImageInvisible` to drop the divider on a last row.
 */
package com.talvavia.gamecenter.module.fragment.game.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.FriendPlayInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.module.play.PlayUtil;

public class FriendPlayItemCell extends LinearLayout
{
    private Context mContext;
    private ImageView iconImage;
    private TextView gameNameTx;
    private TextView friendNameTx;
    private TextView descTx;
    private TextView openTx;


    private ImageView lineImage;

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
        LayoutInflater.from(mContext).inflate(R.layout.home_friend_cell, this);
        iconImage=(ImageView)findViewById(R.id.friend_home_cell_icon);
        gameNameTx=(TextView)findViewById(R.id.friend_home_cell_game_name);
        friendNameTx=(TextView)findViewById(R.id.friend_home_cell_user_name);
        descTx=(TextView)findViewById(R.id.friend_home_cell_user_num);
        openTx=(TextView)findViewById(R.id.friend_home_cell_open_bt);

        lineImage=(ImageView) findViewById(R.id.friend_home_cell_line);
    }

    /**
     * 设置行分割线不可见
     */
    public void setLineImageInvisible(){
        lineImage.setVisibility(View.INVISIBLE);
    }

    public void update(final FriendPlayInfo friendPlayInfo){
        // The game info and the user are read without null checks, so `friendPlayInfo` must carry
        // both.
        final GameInfo gameInfo=friendPlayInfo.getGameInfo();
        User user=friendPlayInfo.getUser();
        int user_count=friendPlayInfo.getUser_count();

        GameImageLoader.loadLogoIcon(gameInfo.getLogo_url(),iconImage);
        gameNameTx.setText(gameInfo.getName());

        String nick=user.getNickname();
        //如果昵称长度大于5,显示5个字+...
        if (null != nick && nick.length()> 5) {
            nick = nick.substring(0, 5)+"...";
        }

        friendNameTx.setText(nick);
        // `user_count` is put straight into the "等 N 位好友在玩" text, so 0 is shown as it is.
        descTx.setText("等"+user_count+"位好友在玩");

        //点击item跳转到游戏详情
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());
            }
        });

        //点击打开按钮，进入游戏
        openTx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final `gameInfo` captured here is the one from this update call, so the
                // button launches the game shown on this row.
                PlayUtil.openGame(mContext,gameInfo.getGame_id());
            }
        });

    }

}
