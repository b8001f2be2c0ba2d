/*
 * Builds a draggable floating button that opens and closes a companion menu view. onTouchEvent
 * follows the gesture in raw screen coordinates. DOWN records the start point and time, each MOVE
 * passes its step to doMove, which shifts this view's RelativeLayout margins and keeps them inside
 * the screen border, and UP decides between a tap and a drag or long press. doClick toggles the
 * menu view given through setMoreView and places it next to the button, depending on which screen
 * quarter the button's center is in. setMoreView has to be called before any touch arrives.
 */
package com.talvavia.gamecenter.module.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.util.ScreenUtil;

public class FloatBtView extends LinearLayout {
    private Context mContext;

    private ImageView moreBt;
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;
    private int sw, sh;//屏幕宽高
    private int touchSlop;
    private boolean moved = false;//小于touchSlop移动被判定为点击
    /**
     * Border kept between the button and the screen edges, in dp, in doMove. doClick uses one dp
     * less when it lines the menu up with the button.
     */
    private int borderWidth = 6;

    //long click
    private long touchDownTime;

    /**
     * Set only by setMoreView. Every UP, CANCEL and MOVE reads it, so it must be non-null before
     * touches start.
     */
    private View floatMoreView;

    public FloatBtView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FloatBtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.game_play_float_bt_view, this);
        moreBt = (ImageView) findViewById(R.id.float_more_bt);

        // Screen size is read once here and used both for clamping in doMove and for choosing the
        // quarter in doClick.
        sw = ScreenUtil.getScreenWidth();
        sh = ScreenUtil.getScreenHeight();
        // The system distance in pixels that a finger may travel and still count as a tap.
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

    }

    public void setMoreView(View view) {
        floatMoreView = view;
    }

    private void showPop() {
        PopupWindow popup = new PopupWindow(mContext);
        // 生成layout 视图
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View layout = layoutInflater.inflate(R.layout.share_pop_wx_red, null);

        // 设置layout 视图
        popup.setContentView(layout);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup. setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(mContext. getResources().getDrawable(R.color.color_transparent));
        popup.showAsDropDown(moreBt, 0, 20);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Raw coordinates are used because the view itself moves during a drag, so coordinates
        // relative to the view would shift under the finger.
        int rawX = (int)event.getRawX();
        int rawY = (int)event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = rawX;
                lastY = rawY;
                downX = rawX;
                downY = rawY;
                // Reset for each new gesture so an earlier drag does not turn the next tap into a
                // drag.
                moved = false;
                touchDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                int x = rawX - lastX;
                int y = rawY - lastY;
                //位移超过一定距离才判定为移动
                if (Math.abs(rawX - downX) > touchSlop || Math.abs(rawY - downY) > touchSlop) {
                    moved = true;
                }
                //相对位移
                lastX = rawX;
                lastY = rawY;

                // x and y are the step since the previous event; the slop test above measures
                // from DOWN, so a slow drag sets moved too.
                doMove(x, y);
                break;

            case MotionEvent.ACTION_UP:
                //移动或者长按，隐藏更多操作
                if (moved || System.currentTimeMillis() - touchDownTime > 400) {
                    // After a drag, or a press held more than 400 ms, the menu can only be closed,
                    // never opened. For example, a still press of 500 ms leaves a hidden menu
                    // hidden.
                    if (floatMoreView.isShown()) {
                        doClick();
                    }
                } else {
                    // A short press that stayed within touchSlop counts as a tap and toggles the
                    // menu.
                    doClick();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture closes an open menu and never opens one.
                if (floatMoreView.isShown()) {
                    doClick();
                }
                break;
        }
        // Consumes every event, so the MOVE and UP events of the same gesture keep coming to this
        // view.
        return true;
    }

    private void doClick() {
        // isShown is true only when the view and all its ancestors are visible.
        if (floatMoreView.isShown()) {
            floatMoreView.setVisibility(View.INVISIBLE);
        } else {
            //坐标摆放位置
            floatMoreView.setVisibility(View.VISIBLE);

            int w = floatMoreView.getWidth();
            int h = floatMoreView.getHeight();

            int lx = getLeft();
            int ty = getTop();
            // The button is treated as a 33 dp square, so cx and cy are its center worked out from
            // its left and top.
            int fw = ScreenUtil.dip2px(33);
            int cx = lx + fw / 2;

            int fx, hy;
            int cy = ty + fw / 2;
            // In the top half the menu goes 10 dp below the button, and in the bottom half 10 dp
            // above it, which is why h is subtracted. In the left half its left edge lines up with
            // the button, and in the right half its right edge does. For example, with sw 1080, sh
            // 1920, the button at (900, 100) and fw 99, cx is 949, which is at or past 540, and cy
            // is 149, under 960, so the menu goes below the button and right-aligned to it.
            if (cx < sw / 2 && cy < sh / 2) {
                //第二象限
                fx = lx - ScreenUtil.dip2px(borderWidth - 1);
                hy = ty + fw + ScreenUtil.dip2px(10);
            } else if (cx >= sw / 2 && cy < sh / 2) {
                //第一象限
                fx = lx + fw + ScreenUtil.dip2px(borderWidth - 1) - w;
                hy = ty + fw + ScreenUtil.dip2px(10);
            } else if (cx < sw / 2 && cy >= sh / 2) {
                //第三象限
                fx = lx - ScreenUtil.dip2px(borderWidth - 1);
                hy = ty - ScreenUtil.dip2px(10) - h;
            } else {
                //第四象限
                fx = lx + fw + ScreenUtil.dip2px(borderWidth - 1) - w;
                hy = ty - ScreenUtil.dip2px(10) - h;
            }

            // The cast requires the menu view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)floatMoreView.getLayoutParams();
            layoutParams.leftMargin = fx;
            layoutParams.topMargin = hy;
            floatMoreView.setLayoutParams(layoutParams);
        }
    }

    private void doMove(int dx, int dy) {
        //更多操作显示时不能移动
        if (!floatMoreView.isShown()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();

            // The new margins are the old ones plus the step since the last event.
            int left = layoutParams.leftMargin + dx;
            int top = layoutParams.topMargin + dy;

            int w = getWidth();
            int h = getHeight();
            //边界检测
            if (left < ScreenUtil.dip2px(borderWidth)) {
                left = ScreenUtil.dip2px(borderWidth);
            } else if (left > sw - w - ScreenUtil.dip2px(borderWidth)) {
                left = sw - w - ScreenUtil.dip2px(borderWidth);
            }
            if (top < ScreenUtil.dip2px(borderWidth)) {
                top = ScreenUtil.dip2px(borderWidth);
            } else if (top > sh - h - ScreenUtil.dip2px(borderWidth)) {
                top = sh - h - ScreenUtil.dip2px(borderWidth);
            }


            //应用坐标
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            // Setting the layout params again asks the parent to lay the view out at the new
            // margins.
            setLayoutParams(layoutParams);
        }
    }

}
