/*
 * Abstract host activity for a tab bar. Subclasses supply the fragments, the cell view type,
 * whether a tab may be shown and how it is shown. This class builds one cell per fragment, tracks
 * the selected index and hides the other fragments on each switch. initView adds the cells in
 * index order and selects tab 0, and each cell click runs setTabSelected and then onTabSelect.
 * Nothing here commits the transaction begun in setTabSelected, so the hides only take effect once
 * initAndShowFragmentTab commits it.
 */
package com.talvavia.gamecenter.module.basetab;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

public abstract class BaseTabActivity extends BaseActivity {
	private FragmentManager fragmentManager;
	
	private LinearLayout			tabCellContainer ;
	private ArrayList<BaseTabBarCell> cellViewArray = new ArrayList<BaseTabBarCell>() ;
	public  Fragment[]				fragments ;
	public  int						curIndex = 0 ;
	public Context mContext ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this ;
		// This is read before initView because initView counts and sizes the cells from this
		// array; entries may be null, and hideFragments skips those.
		fragments = getFragmentArray() ;
		fragmentManager = getFragmentManager();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		initView() ;
	}
	
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		checkRedirectFragment(fragment);
	}
	
	private void doCheckRedirectFragment() {
	}
	
	public abstract void checkRedirectFragment(Fragment fragment);
	
	private void initView() {
		tabCellContainer = (LinearLayout) findViewById(R.id.tab_cell_container) ;
		for(int i=0; i<fragments.length; i++) {
			addTabCell(i) ;
		}
		
		setTabSelected(0) ;
	}
	
	private void addTabCell(final int index) {
		BaseTabBarCell view = getTabBarCellView();
		
		// Each cell gets an equal share of the screen width, e.g. 1080 px over 4 fragments gives
		// 270 px; integer division drops any remainder.
		int width = ScreenUtil.getScreenWidth(mContext) / fragments.length ;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT) ;
		view.init(index);
		tabCellContainer.addView(view, params) ;
		cellViewArray.add(view) ;
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This runs even when checkCanShowTab refuses the index, since onTabSelect is
				// called after setTabSelected regardless of its outcome.
				setTabSelected(index) ;
				BaseTabActivity.this.onTabSelect(index);
			}
		});
	}
	
	public abstract BaseTabBarCell getTabBarCellView();
	public abstract Fragment[] getFragmentArray() ;
	public   void onTabSelect(int index) {};

	
	public void setTabSelected(int selectIndex) {
		if (checkCanShowTab(selectIndex)) {
			curIndex = selectIndex;

			for (int i = 0; i < cellViewArray.size(); i++) {
				BaseTabBarCell view = cellViewArray.get(i);
				boolean selected = (i == selectIndex);

				view.setStatus(i, selected);
			}

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			hideFragments(transaction, selectIndex);
			
			initAndShowFragmentTab(transaction, selectIndex);
		}
	}
	
	public int getCurrentTabIndex(){
		LogUtil.i("777", "---->getCurrentTabIndex: "+curIndex);
		return curIndex ;
	}

	private void doInitAndShowFragmentTab() {
	}
	public abstract void initAndShowFragmentTab(FragmentTransaction transaction, int index) ;
	public abstract boolean checkCanShowTab(int index) ;
	
	
	private void hideFragments(FragmentTransaction transaction, int showIndex) {
		for(int i=0; i<fragments.length; i++) {
			if(i != showIndex) {
				if(fragments[i] != null) {
					transaction.hide(fragments[i]) ;
				} 
			}
		}
	}
	
	public BaseTabBarCell getTabCell(int index){
		return index < cellViewArray.size() ? cellViewArray.get(index) : null ;
	}
}
