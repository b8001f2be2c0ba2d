/*
 * Supplies the fourth mask tab's content: onCreateView builds a MaskWebView from the base class's
 * mContext and returns it as the fragment's whole view.
 */
package com.talvavia.gamecenter.module.mask.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.gamecenter.module.basetab.BaseFragment;
import com.talvavia.gamecenter.module.mask.module.MaskWebView;

public class MaskFragment4 extends BaseFragment {
    private MaskWebView maskWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each onCreateView call makes a fresh view, replacing the one kept in the field.
        maskWebView = new MaskWebView(mContext);

        return maskWebView;
    }
}
