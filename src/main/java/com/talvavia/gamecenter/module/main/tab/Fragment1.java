/*
 * Hosts the home tab, whose whole view is a MainPageNew built in onCreateView. The first onResume
 * only records the logged-in uid. Each later onResume forwards the resume to the page and, when
 * the current uid differs from the recorded one, asks the page to refresh its user data.
 */
package com.talvavia.gamecenter.module.main.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.gamecenter.module.basetab.BaseFragment;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.main.home.view.MainPageNew;

public class Fragment1 extends BaseFragment {
    private static final String TAG = "Fragment1";
    private MainPageNew mainPageView;
    /**
     * True until the first onResume. That resume skips forwarding because the page was just
     * created.
     */
    private boolean createResume = true;
    /**
     * Set only on the first resume, so every later resume compares against the uid seen then, not
     * the one seen on the previous resume.
     */
    private long last_login_uid;

    @Override
    public void onResume() {
        super.onResume();
        if (createResume) {
            last_login_uid = LoginHelper.getLoginUid();
            createResume = false;
        } else {
            if (mainPageView != null) {
                mainPageView.onResume();

                if (LoginHelper.getLoginUid() != last_login_uid) {
                    mainPageView.onRefreshUser();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainPageView = new MainPageNew(mContext);
        return mainPageView;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
    }

}
