/*
 * A list row that inflates mask_article_item_cell and shows one Article as a big image with its
 * title and publish time. Both constructors run init first, so update can rely on the child views
 * already being found. update binds an article into those views and makes the whole row open
 * MaskDetailActivity with the article's url and title.
 */
package com.talvavia.gamecenter.module.mask.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.module.mask.model.Article;

public class ArticleItemCell extends LinearLayout{

    /**
     * Kept so the layout can be inflated and the detail screen started from the click handler.
     */
    private Context mContext;
    private ImageView imageView;
    private TextView titleTx, timeTx;
    /**
     * Shown only under the last row of the list and hidden on every other row.
     */
    private ImageView spaceImage;

    public ArticleItemCell(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ArticleItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.mask_article_item_cell, this);
        imageView = (ImageView) findViewById(R.id.mask_item_image);

        titleTx = (TextView) findViewById(R.id.mask_item_title);
        timeTx = (TextView) findViewById(R.id.mask_item_time);
        spaceImage = (ImageView) findViewById(R.id.mask_item_space);
    }

    /**
     * The adapter recycles rows, so every text, the image, the visibility and the click listener
     * are set again on each call; skipping any of them would leave values from a previously shown
     * article.
     */
    public void update(final Article article, boolean isLastPosition){
        GameImageLoader.loadBigImage(article.getImage(), imageView);
        titleTx.setText(article.getTitle());
        timeTx.setText(article.getPub_time());
        spaceImage.setVisibility(isLastPosition ? VISIBLE : GONE);

        // Each call replaces the earlier listener, so a tap opens the article the row currently
        // shows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MaskDetailActivity.go(mContext, article.getUrl(), article.getTitle());
            }
        });
    }
}
