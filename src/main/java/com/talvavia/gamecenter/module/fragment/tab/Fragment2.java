/*
 * Activity tab fragment whose entire content is a new FragmentActView built in onCreateView;
 * unlike the other two tabs it passes no lifecycle events to that view.
 */
package com.talvavia.gamecenter.module.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.gamecenter.module.fragment.act.FragmentActView;
import com.talvavia.gamecenter.module.fragment.base.BaseFragment;

/**
 * 活动tab
 */
public class Fragment2 extends BaseFragment{

    private FragmentActView actView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        actView = new FragmentActView(mContext);
        return actView;
    }
}
