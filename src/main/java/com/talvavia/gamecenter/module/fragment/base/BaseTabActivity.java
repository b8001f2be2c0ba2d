/*
 * Abstract activity that builds a tab bar with one cell per fragment supplied by the subclass and
 * switches between those fragments when a cell is tapped. onCreate fetches the fragment array
 * before calling super.onCreate and setting the content view. initView then adds one equally wide
 * cell per fragment and selects tab 0. Selecting a tab asks the subclass whether that tab may be
 * shown. If so, it restyles every cell, hides all other fragments in a new transaction and passes
 * that transaction to the subclass, which must show the chosen fragment and commit.
 */
package com.talvavia.gamecenter.module.fragment.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.util.ScreenUtil;

import java.util.ArrayList;

public abstract class BaseTabActivity extends BaseActivity {

    private ArrayList<BaseTabBarCell> cellViewArray = new ArrayList<BaseTabBarCell>();
    private LinearLayout tabCellContainer;

    public Fragment[] fragments;
    public Context mContext;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Set before super.onCreate, so fragments and mContext already exist if restoring saved
        // fragments there triggers onAttachFragment.
        fragments = getFragmentArray();
        fragmentManager = getFragmentManager();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        initView();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each fragment attached to this activity, including any restored during super.onCreate,
        // is handed to the subclass.
        checkRedirectFragment(fragment);
    }

    private void doCheckRedirectFragment() {

    }

    /**
     * Called once per tab, and each result is added to the container, so it must return a new cell
     * each time; a view that already has a parent cannot be added again.
     */
    public abstract BaseTabBarCell getTabBarCellView();

    private void initView() {
        tabCellContainer = (LinearLayout) findViewById(R.id.tab_cell_container);
        for (int i = 0; i < fragments.length; i++) {
            addTabCell(i);
        }

        // This call also goes through checkCanShowTab, so if the subclass refuses index 0, no cell
        // starts out selected and no fragment is shown.
        setTabSelected(0);
    }

    private void addTabCell(final int index) {
        BaseTabBarCell view = getTabBarCellView();
        // Integer division gives equal shares. For example, 1080 px across 4 fragments gives 270
        // px each, while 7 fragments give 154 px each and leave 2 px unused.
        int width = ScreenUtil.getScreenWidth(mContext) / fragments.length;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets the normal icon and title for this position, so index must be within the cell's
        // arrays.
        view.init(index);
        tabCellContainer.addView(view, params);
        cellViewArray.add(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is captured per cell, so each cell selects its own position.
                setTabSelected(index);
            }
        });
    }

    /**
     * Returning false leaves the cells and fragments as they were, and no transaction is begun.
     */
    public abstract boolean checkCanShowTab(int selectIndex);

    private void setTabSelected(int selectIndex) {
        if (!checkCanShowTab(selectIndex)) {
            //do nothing
        } else {
            for (int i = 0; i < cellViewArray.size(); i++) {
                BaseTabBarCell view = cellViewArray.get(i);
                boolean selected = i == selectIndex;
                view.setStatus(i, selected);
            }

            FragmentTransaction ft = fragmentManager.beginTransaction();
            hideFragments(ft, selectIndex);
            // The base class never commits ft, so committing is left to initAndShowFragmentTab.
            initAndShowFragmentTab(ft, selectIndex);
        }
    }

    /**
     * 刷新需要显示的页面数据
     */
    public abstract void initAndShowFragmentTab(FragmentTransaction ft, int index);

    private void doInitAndShowFragmentTab() {

    }

    private void hideFragments(FragmentTransaction ft, int showIndex) {
        for (int i = 0; i < fragments.length; i++) {
            if (i != showIndex) {
                Fragment fragment = fragments[i];
                // Null slots are skipped, so array entries not yet created cause no error here.
                if (fragment != null) {
                    ft.hide(fragment);
                }
            }
        }
    }

    /**
     * Read once in onCreate, and its length fixes the number of tabs and the cell width.
     */
    public abstract Fragment[] getFragmentArray();

    public abstract void checkRedirectFragment(Fragment fragment);
}
