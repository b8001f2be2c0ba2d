/*
 * Main four-tab screen built on BaseTabActivity, which calls back here for the fragment array, the
 * tab bar cell, whether a tab may be shown and how to show it. Fragments for indices 0–3 are
 * created on first selection in initAndShowFragmentTab and kept both in the typed fields and in
 * the inherited fragments array. checkRedirectFragment fills the same slots from fragments handed
 * in by the base class. onCreate checks that the stored login is still valid and runs the update
 * check, while onResume registers for push and returns to the first tab when resumeFromJS is set.
 */
package com.talvavia.gamecenter.module.main.tab;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.TaskManager;
import com.talvavia.gamecenter.base.UpdateUtil;
import com.talvavia.gamecenter.helper.dialog.DialogUtil;
import com.talvavia.gamecenter.helper.dialog.InnerDialogUtil;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.push.MIPushHelper;
import com.talvavia.gamecenter.http.api.LoginApi;
import com.talvavia.gamecenter.http.callback.ActInfoCallBack;
import com.talvavia.gamecenter.http.callback.CheckUserInfoCallback;
import com.talvavia.gamecenter.model.entity.ActInfo;
import com.talvavia.gamecenter.module.basetab.BaseTabActivity;
import com.talvavia.gamecenter.module.basetab.BaseTabBarCell;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.manager.ActManager;
import com.talvavia.gamecenter.util.LogUtil;
import com.talvavia.gamecenter.util.ToastUtil;

import java.util.ArrayList;

public class TabActivity extends BaseTabActivity {

    private Fragment1 fragment1;
    private Fragment2 fragment2;
    private Fragment3 fragment3;
    private Fragment4 fragment4;

    /**
     * Static flag read and cleared in onResume, so once set it sends only the next resume of this
     * activity to tab 0.
     */
    public static boolean resumeFromJS = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT) on, hence the version check.
        // The flag is set before super.onCreate runs.
        if (checkIsKITKAT()) {
            //透明状态栏
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // Pushed onto TaskManager here and popped in onDestroy, so the two calls must stay paired.
        TaskManager.getInstance().pushActivity(this);
        checkUserInfoValid();
        UpdateUtil.update(this);
    }

    public static boolean checkIsKITKAT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Runs only when a login is stored. A server answer of false shows a dialog whose confirm
     * button opens the login screen and whose cancel does nothing. A failed request only shows its
     * message as a toast.
     */
    private void checkUserInfoValid() {
        if (LoginHelper.isLogin()) {
            LoginApi.checkLogin(new CheckUserInfoCallback() {
                @Override
                public void onSuccess(boolean isOk) {
                    if (!isOk) {
                        DialogUtil.showLoginInvalidDialog(mContext, new InnerDialogUtil.DialogCallback() {
                            @Override
                            public void onClickCancel() {
                                ;
                            }

                            @Override
                            public void onClickSure() {
                                JumpHelper.gotoLoginActivity(mContext, false);
                            }
                        });
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(msg);
                }
            });
        }
    }

    /**
     * Fetches activity entries through ActManager, which has already merged read flags and saved
     * the list before this callback runs. A dot appears on tab 1 only when some entry is unread
     * and tab 1 is not current; for example, 2 unread while tab 0 is selected shows the dot.
     */
    private void updateActInfo() {
        ActManager.getInstance().getServerActInfos(new ActInfoCallBack() {
            @Override
            public void onSuccess(ArrayList<ActInfo> list) {
                int unreadNum = ActManager.getInstance().getUnReadNum();
                if (unreadNum > 0 && getCurrentTabIndex() != 1) {
                    BaseTabBarCell tabCell = getTabCell(1);
                    if (tabCell != null) {
                        tabCell.showDot(true);
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onTabSelect(int index) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MIPushHelper.register(this);
        if (resumeFromJS) {
            resumeFromJS = false;
            setTabSelected(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskManager.getInstance().popActivity(this);
    }

    @Override
    public Fragment[] getFragmentArray() {
        // Four empty slots, one per tab, matching indices 0–3 below. Each slot stays null until
        // initAndShowFragmentTab or checkRedirectFragment fills it.
        return new Fragment[4];
    }

    @Override
    public BaseTabBarCell getTabBarCellView() {
        return new TabBarView(mContext);
    }

    /**
     * A fragment is taken only when its typed field is still null, so the first instance of each
     * class wins and later ones are ignored. The slot written matches the index
     * initAndShowFragmentTab uses for that class.
     */
    @Override
    public void checkRedirectFragment(Fragment fragment) {
        LogUtil.i("999", "------->checkRedirectFragment fragment=" + fragment);
        if (fragment1 == null && (fragment instanceof Fragment1)) {
            fragment1 = (Fragment1) fragment;
            fragments[0] = fragment1;
        } else if (fragment2 == null && (fragment instanceof Fragment2)) {
            fragment2 = (Fragment2) fragment;
            fragments[1] = fragment2;
        } else if (fragment3 == null && (fragment instanceof Fragment3)) {
            fragment3 = (Fragment3) fragment;
            fragments[2] = fragment3;
        } else if (fragment4 == null && (fragment instanceof Fragment4)) {
            fragment4 = (Fragment4) fragment;
            fragments[3] = fragment4;
        }
    }

    @Override
    public boolean checkCanShowTab(int selectIndex) {
        // Tab 3 needs a login: without one the login screen opens, and false tells the caller not
        // to switch tabs.
        if (selectIndex == 3 && !LoginHelper.isLogin()) {
            JumpHelper.gotoLoginActivity(this, false);
            return false;
        }

        return true;
    }

    /**
     * Index 0–3 maps to Fragment1–Fragment4. The first selection adds a new fragment into
     * tab_fragment_container, and later selections only show the existing one. Any other index
     * adds nothing but still reaches the commit.
     */
    @Override
    public void initAndShowFragmentTab(FragmentTransaction transaction, int selectIndex) {
        switch (selectIndex) {
            case 0:
                if (fragment1 == null) {
                    fragment1 = new Fragment1();
                    fragments[0] = fragment1;
                    transaction.add(R.id.tab_fragment_container, fragment1);
                } else {
                    transaction.show(fragment1);
                }
                break;
            case 1:
                if (fragment2 == null) {
                    fragment2 = new Fragment2();
                    fragments[1] = fragment2;
                    transaction.add(R.id.tab_fragment_container, fragment2);
                } else {
                    transaction.show(fragment2);
                }
                break;
            case 2:
                if (fragment3 == null) {
                    fragment3 = new Fragment3();
                    fragments[2] = fragment3;
                    transaction.add(R.id.tab_fragment_container, fragment3);
                } else {
                    transaction.show(fragment3);
                }
                break;
            case 3:
                if (fragment4 == null) {
                    fragment4 = new Fragment4();
                    fragments[3] = fragment4;
                    transaction.add(R.id.tab_fragment_container, fragment4);
                } else {
                    transaction.show(fragment4);
                }
                break;
        }

        // The transaction is committed here for every index, so callers must hand over one they
        // have not committed.
        transaction.commit();
    }
}
