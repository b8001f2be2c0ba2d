/*
 * Profile tab fragment: onCreateView builds a FragmentMeView as its whole content, and onResume
 * passes the resume event on to it.
 */
package com.talvavia.gamecenter.module.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.gamecenter.module.fragment.base.BaseFragment;
import com.talvavia.gamecenter.module.main.me.FragmentMeView;

/**
 * 我的tab
 */
public class Fragment3 extends BaseFragment{

    private FragmentMeView fragmentMeView;

    @Override
    public void onResume() {
        super.onResume();

        // Null until onCreateView has run, so nothing is forwarded before the view exists.
        if(fragmentMeView != null){
            fragmentMeView.onResume();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentMeView = new FragmentMeView(mContext);
        return fragmentMeView;
    }
}
