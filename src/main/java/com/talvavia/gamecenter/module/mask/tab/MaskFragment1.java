/*
 * Supplies the first mask tab's content: onCreateView builds a MaskInfoView from the base class's
 * mContext and returns it as the fragment's whole view, and each call also sends a
 * MaskApi.getShowMask request whose outcome comes back through a MaskShowCallback.
 */
package com.talvavia.gamecenter.module.mask.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvavia.gamecenter.module.basetab.BaseFragment;
import com.talvavia.gamecenter.module.mask.http.api.MaskApi;
import com.talvavia.gamecenter.module.mask.http.callback.MaskShowCallback;
import com.talvavia.gamecenter.module.mask.module.MaskInfoView;

public class MaskFragment1 extends BaseFragment {
    private MaskInfoView maskInfoView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is built on each onCreateView call, so the field always holds the view from
        // the latest call.
        maskInfoView = new MaskInfoView(mContext);

        MaskApi.getShowMask(new MaskShowCallback() {

            @Override
            public void onSuccess(boolean isShowMask) {

            }

            @Override
            public void onFail(String msg) {

            }
        });

        return maskInfoView;
    }
}
