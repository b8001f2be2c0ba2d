/*
 * A reusable title bar: a horizontal LinearLayout that inflates its children from
 * common_title_view into itself and keeps handles to a logo, a back icon, a title text and a
 * right-hand text. Each setter makes its element visible when it is configured, so callers show
 * only the parts they set. Setting a title hides the logo.
 */
package com.talvavia.gamecenter.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;

public class TitleView extends LinearLayout{

    /**
     * Held only so init can inflate the layout; both constructors set it before calling init.
     */
    private Context mContext;

    private ImageView logoImage;
    private ImageView backIcon;
    private TextView titleTx;
    private TextView rightTx;



    public TitleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TitleView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById lookups below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.common_title_view, this);

        logoImage=(ImageView)findViewById(R.id.common_title_image);
        backIcon=(ImageView)findViewById(R.id.common_title_back_icon);
        titleTx=(TextView)findViewById(R.id.common_title_tx);
        rightTx=(TextView)findViewById(R.id.common_title_right_tx);
    }

    /**
     * The icon is shown here, so the back button appears only once a handler has been supplied.
     */
    public void setBackClickListener(OnClickListener listener){
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(listener);
    }

    public void setTitle(String content){
        titleTx.setVisibility(View.VISIBLE);
        // The title and the logo share the slot, so a text title replaces the logo.
        logoImage.setVisibility(View.GONE);
        titleTx.setText(content);
    }

    public void setRightTx(String tx, OnClickListener listener){
        rightTx.setVisibility(View.VISIBLE);
        rightTx.setText(tx);
        rightTx.setOnClickListener(listener);
    }

    /**
     * Exposes the right-hand text so callers can adjust or position it; it stays hidden until
     * setRightTx runs.
     */
    public View getRightView(){
        return rightTx;
    }
}
