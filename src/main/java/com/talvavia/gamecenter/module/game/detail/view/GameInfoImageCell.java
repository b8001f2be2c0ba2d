/*
 * Builds a horizontal strip of game description images sized so that two fit across the screen,
 * and rebuilds its children on each update call.
 */
package com.talvavia.gamecenter.module.game.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 横向图片列表，每屏适合显示2张图片
 */
public class GameInfoImageCell extends LinearLayout {
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout imageLay;

    private Context mContext;

    private int margin;

    // 每个图片的宽度/高度
    private int imageWidth;
    private int imageHeight;

    public GameInfoImageCell(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public GameInfoImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.game_info_image_view, this);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.game_info_iamge_scroll_view);
        imageLay = (LinearLayout) findViewById(R.id.game_info_image_lay);

        margin = ScreenUtil.dip2px(mContext, 9);
        // Two images and one margin fill the width left after 30 dp; with a 1080 px screen, 90 px
        // for 30 dp and a 27 px margin, width is (1080 - 90 - 27) / 2 = 481 and height (int) (481
        // * 1.5) = 721.
        imageWidth = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 30) - margin) / 2;
        imageHeight = (int) (imageWidth * 1.5f);
    }

    public void update(ArrayList<String> urls) {
        // Old images are removed first, so repeated updates replace the strip rather than append
        // to it; an empty list leaves it blank.
        imageLay.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GameImageLoader.loadGameDescImage(url, imageView);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            // Only the gaps between images get the margin, so the first image sits flush at the
            // start.
            if (i > 0) {
                params.leftMargin = margin;
            }
            imageLay.addView(imageView, params);
        }
    }
}
