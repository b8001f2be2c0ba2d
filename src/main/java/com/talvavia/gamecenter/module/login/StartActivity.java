package com.talvavia.gamecenter.module.login;

import android.os.Bundle;

import com.talvavia.gamecenter.base.BaseActivity;
import com.talvavia.gamecenter.helper.jump.JumpHelper;
import com.talvavia.gamecenter.module.mask.http.callback.MaskShowCallback;
import com.talvavia.gamecenter.module.mask.util.MaskUtil;

/**
 * The launcher. Asks the server whether the mask tabs are shown, opens them or the main tab, and
 * finishes. A failed request opens the main tab.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MaskUtil.isShowMask(new MaskShowCallback() {
            @Override
            public void onSuccess(boolean isShow) {
                if (isShow) {
                    MaskUtil.gotoMaskTabActivity(mContext);
                } else {
                    JumpHelper.gotoMainTabActivity(mContext);
                }
                finish();
            }

            @Override
            public void onFail(String msg) {
                JumpHelper.gotoMainTabActivity(mContext);
                finish();
            }
        });
    }
}
