package com.talvavia.gamecenter.helper.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvavia.gamecenter.util.ScreenUtil;

/**
 * Shows an image under a square clip border and cuts out what lies inside the border. The border
 * spans the width less the horizontal padding on each side and is centred vertically.
 */
public class ClipImageLayout extends RelativeLayout {

    private ImageView mImageView;
    private ClipBorderView mBorderView;

    /**
     * Space in pixels between each side of the view and the border.
     */
    private int mHorizontalPadding;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalPadding = ScreenUtil.dip2px(context, 20);

        // The image fills the whole view, so the border always lies over the image.
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBorderView = new ClipBorderView(context);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mImageView, params);
        addView(mBorderView, params);
    }

    /**
     * path is a local image file.
     */
    public void setImage(String path) {
        mImageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setHorizontalPadding(int px) {
        mHorizontalPadding = px;
        mBorderView.invalidate();
    }

    /**
     * The part of the shown image inside the border, at screen resolution. The view must have been
     * laid out.
     */
    public Bitmap clip() {
        int width = mImageView.getWidth();
        int height = mImageView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mImageView.draw(new Canvas(bitmap));

        int side = getBorderSide();
        Bitmap clipped = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
        bitmap.recycle();
        return clipped;
    }

    /**
     * A view shorter than the border's width limits the border to its height.
     */
    private int getBorderSide() {
        return Math.min(getWidth() - 2 * mHorizontalPadding, getHeight());
    }

    /**
     * Darkens the image outside the border and draws the border's white outline.
     */
    private class ClipBorderView extends View {
        private Paint mPaint = new Paint();

        public ClipBorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            int side = getBorderSide();
            int left = (width - side) / 2;
            int top = (height - side) / 2;

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#aa000000"));
            canvas.drawRect(0, 0, width, top, mPaint);
            canvas.drawRect(0, top + side, width, height, mPaint);
            canvas.drawRect(0, top, left, top + side, mPaint);
            canvas.drawRect(left + side, top, width, top + side, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(2);
            canvas.drawRect(left, top, left + side, top + side, mPaint);
        }
    }
}
