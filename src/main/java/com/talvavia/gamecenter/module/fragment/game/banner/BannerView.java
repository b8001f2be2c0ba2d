/*
 * Shows one banner: update loads the banner picture into the inflated image and sets a click
 * listener on the whole view. The listener opens either an activity detail page or a game detail
 * page. Each update replaces the previous listener, so a reused view navigates for the last banner
 * given to it.
 */
package com.talvavia.gamecenter.module.fragment.game.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.model.entity.BannerInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;

public class BannerView extends LinearLayout {

    private Context mContext;

    private ImageView bannerImage;

    public BannerView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflates into this view itself, so the lookup below searches that inflated layout.
        LayoutInflater.from(mContext).inflate(R.layout.banner_view, this);

        bannerImage = (ImageView) findViewById(R.id.banner_image);
    }

    public void update(final BannerInfo bannerInfo) {
        GameImageLoader.loadBigImage(bannerInfo.getPicture_url(), bannerImage);

        // Only type 1 leads to the activity page; every other type value, including 0, is handled
        // as a game banner.
        if (bannerInfo.getBanner_type() == 1) {
            // 活动 跳转到活动详情页
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ActInfo and GameInfo are read at click time here, whereas the game branch
                    // below reads them once, when update runs.
                    ActInfo actInfo = bannerInfo.getActInfo();
                    GameInfo gameInfo = actInfo.getGameInfo();
                    JumpHelper.gotoActDetailActivity(mContext,
                            actInfo.getActivity_id(), // 活动id
                            actInfo.getUrl(),
                            gameInfo.getGame_id()); // game id
                }
            });
        } else {
            // 游戏 跳转到游戏详情页
            ActInfo actInfo = bannerInfo.getActInfo();
            final GameInfo gameInfo = actInfo.getGameInfo();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.gotoGameDetailInfoActivity(mContext, gameInfo.getGame_id());
                }
            });
        }
    }

}
