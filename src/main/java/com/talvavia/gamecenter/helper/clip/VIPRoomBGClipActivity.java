/*
 * Runs ClipActivity's crop flow with the crop border's horizontal padding set to 40.
 */
package com.talvavia.gamecenter.helper.clip;

public class VIPRoomBGClipActivity extends ClipActivity{
    @Override
    public int getClipBorderHorizontalPadding() {
        return 40;
    }
}
