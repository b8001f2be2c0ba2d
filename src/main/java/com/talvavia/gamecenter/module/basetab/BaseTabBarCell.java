/*
 * Abstract tab-bar cell that inflates an icon, title and dot view into itself. It then calls the
 * subclass's initArray to fill the per-tab icon, selected-icon and title arrays. init(index) sets
 * the normal look, and setStatus swaps the icon and text color on selection.
 */
package com.talvavia.gamecenter.module.basetab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.gamecenter.R;

public abstract class BaseTabBarCell extends LinearLayout{
	private ImageView cellImage ;
	private TextView  cellTitle ;
	private ImageView cellDot ;
	
	public int[] normalSrcArray  ;
	public int[] selectedSrcArray  ;
	public String[] titleArray  ;
	
	private int selectColor = Color.parseColor("#e03e3f") ;
	private int normalColor = Color.parseColor("#919191") ;
	private Context mContext ;
	
	public BaseTabBarCell(Context context) {
		super(context);
		
		mContext = context ;
		init() ;
	}
	public BaseTabBarCell(Context context, AttributeSet attrs){
		super(context, attrs) ;
		
		mContext = context ;
		init() ;
	}
	
	public abstract void initArray() ;
	
	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.tab_view_cell, this);
		
		cellImage = (ImageView) findViewById(R.id.tab_cell_icon) ;
		cellTitle = (TextView) findViewById(R.id.tab_cell_title) ;
		cellDot = (ImageView) findViewById(R.id.tab_cell_dot);
		
		// This is called from the superclass constructor after the views are found, so subclass
		// fields set by their own initializers are not yet assigned when initArray runs.
		initArray() ;
	}
	
	public void init(int index) {
		cellImage.setBackgroundResource(normalSrcArray[index]);
		cellTitle.setText(titleArray[index]);
	}
	
	public void setStatus(int index, boolean select) {
		cellImage.setBackgroundResource( select ? selectedSrcArray[index] : normalSrcArray[index]);
		cellTitle.setTextColor(select ? selectColor : normalColor);
	}
	
	
	public void showDot(boolean isShow) {
		// INVISIBLE keeps the dot's space in the layout, so toggling it does not shift the icon or
		// title.
		cellDot.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}
}
