/*
 * Screen whose whole content is a FragmentActView; that view loads and lists the events and
 * finishes this screen from its title back button.
 */
package com.talvavia.gamecenter.module.main.home.act;

import android.os.Bundle;

import com.talvavia.gamecenter.base.BaseActivity;

public class ActListActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActView actView=new FragmentActView(this);
        setContentView(actView);
    }
}
