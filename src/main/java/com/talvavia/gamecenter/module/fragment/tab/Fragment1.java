/*
 * Game tab fragment: its whole content is a FragmentGameView built in onCreateView, and onResume
 * passes the resume event on to that view.
 */
package com.talvavia.gamecenter.module.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.gamecenter.module.fragment.base.BaseFragment;
import com.talvavia.gamecenter.module.fragment.game.FragmentGameView;

/**
 * 游戏tab
 */
public class Fragment1 extends BaseFragment{
    private static final String TAG = "Fragment1";

    private FragmentGameView fragmentGameView;

    public Fragment1() {
        super();
    };

    @Override
    public void onResume() {
        super.onResume();

        // The field stays null until onCreateView runs, so this check keeps onResume from failing
        // if it arrives before the view exists.
        if(fragmentGameView != null){
            fragmentGameView.onResume();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentGameView = new FragmentGameView(mContext);
        return fragmentGameView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
