/*
 * Hosts the three tab fragments in R.id.tab_fragment_container and gives the base tab activity its
 * fragment slots, its tab bar and its per-tab rules. Each tab's fragment is created on first
 * selection, recorded in its own field and in slot 0, 1 or 2 of the inherited fragments array, and
 * only shown on later selections. After a restore, checkRedirectFragment rebinds the recreated
 * instances instead. On create the activity registers with TaskManager and, for a logged-in user,
 * asks the server whether the login is still valid.
 */
package com.talvavia.gamecenter.module.fragment.tab;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.umeng.update.UmengUpdateAgent;
import com.talvavia.gamecenter.R;
import com.talvavia.gamecenter.base.TaskManager;
import com.talvavia.gamecenter.helper.dialog.DialogUtil;
import com.talvavia.gamecenter.helper.dialog.InnerDialogUtil;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.helper.push.MIPushHelper;
import com.talvavia.gamecenter.http.api.LoginApi;
import com.talvavia.gamecenter.http.callback.CheckUserInfoCallback;
import com.talvavia.gamecenter.module.fragment.base.BaseTabActivity;
import com.talvavia.gamecenter.module.fragment.base.BaseTabBarCell;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.util.ToastUtil;

public class TabActivity extends BaseTabActivity{

    private Fragment1 fragment1;
    private Fragment2 fragment2;
    private Fragment3 fragment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 友盟更新
        UmengUpdateAgent.update(this);

        // Registered here and removed in onDestroy, so the two calls must stay paired.
        TaskManager.getInstance().pushActivity(this);

        checkUserInfoValid();
    }

    /**
     * 检测用户信息
     */
    private void checkUserInfoValid(){

        // Only a logged-in user is checked. A valid answer does nothing. An invalid one shows a
        // dialog: confirm opens the login screen and cancel does nothing. A failed request only
        // shows its message as a toast.
        if (LoginHelper.isLogin()) {
            LoginApi.checkLogin(new CheckUserInfoCallback() {
                @Override
                public void onSuccess(boolean login_user_valid) {
                    if (!login_user_valid) {
                        //非法用户
                        DialogUtil.showLoginInvalidDialog(mContext, new InnerDialogUtil.DialogCallback() {
                            @Override
                            public void onClickSure() {
                                JumpHelper.gotoLoginActivity(mContext, false);
                            }

                            @Override
                            public void onClickCancel() {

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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation.
        MIPushHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskManager.getInstance().popActivity(this);
    }

    @Override
    public Fragment[] getFragmentArray() {
        // Three empty slots, one for each tab index 0 to 2 used below and in TabBarView; they are
        // filled when a tab is first selected, not here.
        return new Fragment[3];
    }

    @Override
    public BaseTabBarCell getTabBarCellView() {
        return new TabBarView(mContext);
    }

    @Override
    public void checkRedirectFragment(Fragment fragment){
        // 恢复时候获取fragment的实例
        if(fragment1 == null && fragment instanceof Fragment1){
            fragment1 = (Fragment1) fragment;
            fragments[0] = fragment1;
        }else if(fragment2 == null && fragment instanceof Fragment2){
            fragment2 = (Fragment2) fragment;
            fragments[1] = fragment2;
        }else if(fragment3 == null && fragment instanceof Fragment3){
            fragment3 = (Fragment3) fragment;
            fragments[2] = fragment3;
        }
    }

    @Override
    public boolean checkCanShowTab(int selectIndex){
        boolean canShow = false;
        // Tab 2 needs a login: without one the login screen opens and false is returned; tabs 0
        // and 1 always return true.
        if(selectIndex == 2 && !LoginHelper.isLogin()){
            JumpHelper.gotoLoginActivity(this, false);
        }else{
            canShow = true;
        }
        return canShow;
    }

    @Override
    // fragment个数和排序
    public void initAndShowFragmentTab(FragmentTransaction tran, int selectIndex){
        switch (selectIndex){
            case 0:
                // First selection creates, records and adds the fragment; later selections only
                // show the existing instance.
                if(fragment1 == null){
                    fragment1 = new Fragment1();
                    fragments[0] = fragment1;
                    tran.add(R.id.tab_fragment_container, fragment1);
                }else{
                    tran.show(fragment1);
                }
                break;
            case 1:
                if(fragment2 == null){
                    fragment2 = new Fragment2();
                    fragments[1] = fragment2;
                    tran.add(R.id.tab_fragment_container, fragment2);
                }else{
                    tran.show(fragment2);
                }
                break;
            case 2:
                if(fragment3 == null){
                    fragment3 = new Fragment3();
                    fragments[2] = fragment3;
                    tran.add(R.id.tab_fragment_container, fragment3);
                }else{
                    tran.show(fragment3);
                }
                break;
        }

        // The transaction is committed here, so callers must not commit it again; an index outside
        // 0 to 2 commits it unchanged.
        tran.commit();
    }
}
