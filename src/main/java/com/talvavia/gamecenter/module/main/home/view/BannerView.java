/*
 * Single banner image that inflates banner_view into itself. update loads the picture with
 * GameImageLoader and installs a click listener chosen by banner_type: type 1 opens the activity
 * detail screen with the activity id, URL and game id, and any other type opens the game detail
 * screen.
 */
package com.talvavia.gamecenter.module.main.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.model.entity.BannerInfo;
import com.talvavia.gamecenter.model.entity.GameInfo;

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
        LayoutInflater.from(mContext).inflate(R.layout.banner_view, this);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
    }

    /**
     * May be called again for a new banner; each call replaces the previous click listener.
     */
    public void update(final BannerInfo bannerInfo) {
        GameImageLoader.loadBigImage(bannerInfo.getPicture_url(), bannerImage);

        // Only the value 1 selects the activity branch; every other value, including 0, is treated
        // as a game banner.
        if (bannerInfo.getBanner_type() == 1) { // 活动的Banner
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the ActInfo and GameInfo are read when the banner is tapped, so a
                    // missing one only matters at click time.
                    ActInfo actInfo = bannerInfo.getActInfo();
                    GameInfo gameInfo = actInfo.getGameInfo();
                    JumpHelper.gotoActDetailActivity(mContext, actInfo.getActivity_id(), actInfo.getUrl(), gameInfo.getGame_id());
                }
            });


        } else { // 游戏的Banner
            // For game banners the game id also comes through getActInfo().getGameInfo(), but it
            // is resolved once here while update runs, unlike the type 1 branch.
            final ActInfo actInfo = bannerInfo.getActInfo();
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
