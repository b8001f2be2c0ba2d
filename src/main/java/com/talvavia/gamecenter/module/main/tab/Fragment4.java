/*
 * Hosts the "me" tab: onCreateView builds a FragmentMeView as the whole view, and each onResume
 * forwards to it once it exists.
 */
package com.talvavia.gamecenter.module.main.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.gamecenter.module.basetab.BaseFragment;
import com.talvavia.gamecenter.module.main.me.FragmentMeView;

public class Fragment4 extends BaseFragment {

    private FragmentMeView fragmentMeView;

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume that arrives before any view has been built.
        if (fragmentMeView != null) fragmentMeView.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentMeView = new FragmentMeView(mContext);
        return fragmentMeView;
    }

}
