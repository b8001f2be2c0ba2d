/*
 * Checks that the launcher opens the main tabs on tab 0 with its fragment visible and all four tab
 * titles shown, and that it asked the server whether to show the mask.
 */
package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvavia.gamecenter.module.login.StartActivity;
import com.talvavia.gamecenter.module.main.tab.Fragment1;
import com.talvavia.gamecenter.module.main.tab.TabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher asks the server about the mask and opens the main tabs with tab 0 shown. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainTabsOnTabZero() {
        Robolectric.buildActivity(StartActivity.class).setup();
        TabActivity tabs = follow(TabActivity.class);

        assertEquals(0, tabs.getCurrentTabIndex());
        assertTrue(tabs.fragments[0] instanceof Fragment1);
        assertTrue(tabs.fragments[0].isVisible());
        for (String title : new String[]{"首页", "排行榜", "微社区", "我"}) {
            assertTrue(title, showsText(tabs.getWindow().getDecorView(), title));
        }
        // The mask query must be sent even though the main tabs open.
        assertTrue(server.requests().contains("gamecenter.example/mask_api/show_mask_android"));
    }
}
