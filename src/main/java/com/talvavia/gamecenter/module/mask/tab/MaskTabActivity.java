/*
 * Hosts the four mask tabs on top of BaseTabActivity, which supplies the inherited fragments array
 * and calls the overrides here. getFragmentArray sizes that array to four empty slots, and
 * getTabBarCellView supplies the tab bar whose entries follow the same 0 to 3 order. A fragment
 * gets into its slot in one of two ways: checkRedirectFragment takes an instance handed in from
 * outside, and initAndShowFragmentTab creates it the first time its tab is chosen. The activity
 * registers itself with TaskManager in onCreate and unregisters in onDestroy.
 */
package com.talvavia.gamecenter.module.mask.tab;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.TaskManager;
import com.talvavia.gamecenter.module.basetab.BaseTabActivity;
import com.talvavia.gamecenter.module.basetab.BaseTabBarCell;

public class MaskTabActivity extends BaseTabActivity {
    /**
     * Each field mirrors one slot of fragments: index 0 to 3 for fragment1 to fragment4, and it
     * stays null until its tab is first created or handed in.
     */
    private MaskFragment1 fragment1;
    private MaskFragment2 fragment2;
    private MaskFragment3 fragment3;
    private MaskFragment4 fragment4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with popActivity in onDestroy, so the activity is on the TaskManager stack only
        // while it is alive.
        TaskManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        TaskManager.getInstance().popActivity(this);
    }

    @Override
    public Fragment[] getFragmentArray() {
        // Four slots to match the four tabs in MaskTabCellView. All slots start null and are
        // filled later.
        return new Fragment[4];
    }

    @Override
    public BaseTabBarCell getTabBarCellView() {
        return new MaskTabCellView(mContext);
    }

    @Override
    public boolean checkCanShowTab(int selectIndex) {
        // Every index is allowed, so no tab choice is ever refused.
        return true;
    }

    @Override
    public void checkRedirectFragment(Fragment fragment) {
        // Only the first instance of each class is kept. For example, a MaskFragment3 handed in
        // while fragment3 is null lands in fragments[2], but a second MaskFragment3 is ignored.
        // Any other fragment type matches no branch and changes nothing.
        if (fragment1 == null && (fragment instanceof MaskFragment1)) {
            fragment1 = (MaskFragment1) fragment;
            fragments[0] = fragment1;
        } else if (fragment2 == null && (fragment instanceof MaskFragment2)) {
            fragment2 = (MaskFragment2) fragment;
            fragments[1] = fragment2;
        } else if (fragment3 == null && (fragment instanceof MaskFragment3)) {
            fragment3 = (MaskFragment3) fragment;
            fragments[2] = fragment3;
        } else if (fragment4 == null && (fragment instanceof MaskFragment4)) {
            fragment4 = (MaskFragment4) fragment;
            fragments[3] = fragment4;
        }
    }

    @Override
    public void initAndShowFragmentTab(FragmentTransaction transaction, int selectIndex) {
        // Lazy creation: the first call for an index builds the fragment and adds it to
        // R.id.tab_fragment_container, and later calls only show the existing instance. For
        // example, index 1 twice creates MaskFragment2 once, then shows it. An index outside 0 to
        // 3 adds nothing.
        switch (selectIndex) {
            case 0:
                if (fragment1 == null) {
                    fragment1 = new MaskFragment1();
                    fragments[0] = fragment1;
                    transaction.add(R.id.tab_fragment_container, fragment1);
                } else {
                    transaction.show(fragment1);
                }
                break;
            case 1:
                if (fragment2 == null) {
                    fragment2 = new MaskFragment2();
                    fragments[1] = fragment2;
                    transaction.add(R.id.tab_fragment_container, fragment2);
                } else {
                    transaction.show(fragment2);
                }
                break;
            case 2:
                if (fragment3 == null) {
                    fragment3 = new MaskFragment3();
                    fragments[2] = fragment3;
                    transaction.add(R.id.tab_fragment_container, fragment3);
                } else {
                    transaction.show(fragment3);
                }
                break;
            case 3:
                if (fragment4 == null) {
                    fragment4 = new MaskFragment4();
                    fragments[3] = fragment4;
                    transaction.add(R.id.tab_fragment_container, fragment4);
                } else {
                    transaction.show(fragment4);
                }
                break;
        }

        // The transaction is committed here, once per call, including when the index matched no
        // case.
        transaction.commit();
    }
}
