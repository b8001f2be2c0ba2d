/*
 * Hosts the ranking tab, whose whole view is a MainRankViewFixed built in onCreateView. The other
 * callbacks only log, pass through, or keep a reference to the hosting TabActivity.
 */
package com.talvavia.gamecenter.module.main.tab;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.gamecenter.module.basetab.BaseFragment;
import com.talvavia.gamecenter.module.main.ranking.MainRankViewFixed;
import com.talvavia.gamecenter.util.LogUtil;

public class Fragment2 extends BaseFragment {

    private MainRankViewFixed mainRankViewFixed;
    private TabActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to TabActivity: attaching it to any other activity throws
        // ClassCastException.
        this.activity = (TabActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("777", "---->Fragment2 onCreateView");
        mainRankViewFixed = new MainRankViewFixed(mContext);
        return mainRankViewFixed;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        // Only logs the new hidden state; the ranking view gets no notice of being shown or
        // hidden.
        LogUtil.i("777", "---->Fragment2 onHiddenChanged hidden=" + isHidden);
    }

}
