/*
 * Shows a game's description images as a horizontal row of fixed-size, centre-cropped images
 * inside a scroll view. The image size is computed once at init from the screen width, and update
 * rebuilds the row from a URL list.
 */
package com.talvavia.gamecenter.module.fragment.game.detail;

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

public class GameInfoImageCell extends LinearLayout {

    private Context mContext;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout imageLay;

    private int imageWidth, imageHeight, margin;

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
        // Fits two images plus one gap into the screen width less 30 dp. For example, if the width
        // is 1080 px, 30 dp is 90 px and the gap is 27 px, each image is (1080 - 90 - 27) / 2 =
        // 481 px wide and 721 px tall at the 1.5 ratio.
        imageWidth = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 30) - margin) / 2;
        imageHeight = (int) (imageWidth * 1.5f);
    }

    public void update(ArrayList<String> urls) {
        // Old images are removed first, so repeated updates don't accumulate, and an empty list
        // leaves the row empty; the gap is added only between images, never before the first.
        imageLay.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GameImageLoader.loadGameDescImage(url, imageView);
            LinearLayout.LayoutParams params = new LayoutParams(imageWidth, imageHeight);
            if (i > 0) {
                params.leftMargin = margin;
            }
            imageLay.addView(imageView, params);
        }
    }
}
