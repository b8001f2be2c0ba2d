/*
 * Abstract tab cell that inflates an icon, title and dot layout into itself and draws one tab from
 * parallel arrays filled in by the subclass. Both constructors inflate the layout and then call
 * initArray. That method must therefore set titleArray, normalSrcArray and selectedSrcArray before
 * init(index) or setStatus index into them.
 */
package com.talvavia.gamecenter.module.fragment.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;

public abstract class BaseTabBarCell extends LinearLayout {
    private Context mContext;

    public String[] titleArray;
    public int[] normalSrcArray;
    public int[] selectedSrcArray;

    private int selectColor = Color.parseColor("#e03e3f");
    private int normalColor = Color.parseColor("#919191");

    private ImageView cellImage;
    private TextView cellTitle;
    private ImageView cellDot;

    public BaseTabBarCell(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BaseTabBarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.tab_view_cell, this);
        cellImage = (ImageView) findViewById(R.id.tab_cell_icon);
        cellTitle = (TextView) findViewById(R.id.tab_cell_title);
        cellDot = (ImageView) findViewById(R.id.tab_cell_dot);

        initArray();
    }

    /**
     * Runs inside the constructor, before any field initializers in the subclass, so values set
     * here must not be overwritten by such initializers.
     */
    public abstract void initArray();

    public void init(int index) {
        cellImage.setBackgroundResource(normalSrcArray[index]);
        cellTitle.setText(titleArray[index]);
    }

    public void setStatus(int index, boolean selected) {
        // index must be valid for both icon arrays, and the title color switches between the two
        // fixed colors above.
        cellImage.setBackgroundResource(selected ? selectedSrcArray[index] : normalSrcArray[index]);
        cellTitle.setTextColor(selected ? selectColor : normalColor);
    }
}
