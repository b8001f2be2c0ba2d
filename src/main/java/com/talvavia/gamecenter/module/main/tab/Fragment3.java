package com.talvavia.gamecenter.module.main.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.gamecenter.module.basetab.BaseFragment;
import com.talvavia.gamecenter.module.main.community.MicroCommunityView;

/**
 * Community tab. Its whole content is a MicroCommunityView, which handles Back through its page
 * history itself.
 */
public class Fragment3 extends BaseFragment {

    private MicroCommunityView microCommunityView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        microCommunityView = new MicroCommunityView(mContext);
        return microCommunityView;
    }

}
