/*
 * Builds a fixed-height ViewPager whose pages are made in code from a list of Focus items held by
 * the cell. update copies a new list in and notifies the adapter, which then drops every page and
 * asks getPageView to build each one again. Each page shows its item's image and title and opens
 * MaskDetailActivity with the item's url and title when tapped.
 */
package com.talvavia.gamecenter.module.mask.module;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.helper.imageloader.GameImageLoader;
import com.talvavia.gamecenter.module.mask.model.Focus;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

/**
 * The focus row at the top of a mask tab: a pager with one page per focus item, its image with
 * the title over the bottom edge. Tapping a page opens the item's page.
 */
public class FocusItemCell extends LinearLayout {

    private Context mContext;
    private ViewPager focusPager;
    private FocusAdapter adapter;

    /**
     * The adapter reads only this list, which belongs to the cell; it is filled from the caller's
     * list in update.
     */
    private ArrayList<Focus> mFocuses = new ArrayList<Focus>();

    public FocusItemCell(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FocusItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        focusPager = new ViewPager(mContext);
        adapter = new FocusAdapter();
        focusPager.setAdapter(adapter);

        // Half as tall as the screen is wide, like the home page banner.
        int height = ScreenUtil.getScreenWidth(mContext) / 2;
        // The pager takes the full width and this fixed height, so a 1080-pixel-wide screen gives
        // a 540-pixel-tall row.
        addView(focusPager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Called again each time the row is recycled; the pages are rebuilt from the new list.
     */
    public void update(ArrayList<Focus> focuses) {
        // focuses must not be null, since addAll on null throws. An empty list leaves the pager
        // with no pages.
        mFocuses.clear();
        // The items are copied, so later changes to the caller's list do not reach the pager until
        // the next update.
        mFocuses.addAll(focuses);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new page on every call; pages are never reused, so each instantiateItem loads its
     * image again.
     */
    private View getPageView(final Focus focus) {
        RelativeLayout pageLay = new RelativeLayout(mContext);

        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pageLay.addView(imageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GameImageLoader.loadBigImage(focus.getImage(), imageView);

        TextView titleTx = new TextView(mContext);
        titleTx.setTextColor(Color.WHITE);
        titleTx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // A half-transparent black band keeps the white title readable over any image.
        titleTx.setBackgroundColor(Color.parseColor("#80000000"));
        titleTx.setSingleLine(true);
        // A long title stays on one line and ends in an ellipsis.
        titleTx.setEllipsize(TextUtils.TruncateAt.END);
        int padding = ScreenUtil.dip2px(mContext, 8);
        titleTx.setPadding(padding, padding, padding, padding);
        titleTx.setText(focus.getTitle());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pageLay.addView(titleTx, params);

        pageLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // focus is captured per page, so each page opens its own item.
                MaskDetailActivity.go(mContext, focus.getUrl(), focus.getTitle());
            }
        });
        return pageLay;
    }

    class FocusAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mFocuses.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a view matches only its
            // own key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is added to the container before it is returned, as the pager expects.
            View view = getPageView(mFocuses.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Every page is dropped on notifyDataSetChanged, so an update shows the new items.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
