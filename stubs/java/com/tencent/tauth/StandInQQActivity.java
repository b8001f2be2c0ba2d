/*
 * Stand-in for the QQ app's sign-in and share screens (part of the QQ Open SDK stand-in): it
 * grants each request at once. A sign-in answers RESULT_LOGIN (10101) with openid, access_token
 * and expires_in; a share answers RESULT_OK with ret 0. The open id stays the same on a device.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class StandInQQActivity extends Activity {
    static final String EXTRA_ACTION = "stand_in_qq_action";
    static final String ACTION_LOGIN = "login";
    static final String ACTION_SHARE_QQ = "share_qq";
    static final String ACTION_SHARE_QZONE = "share_qzone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (ACTION_LOGIN.equals(getIntent().getStringExtra(EXTRA_ACTION))) {
            data.putExtra("openid", getOpenId());
            data.putExtra("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            data.putExtra("expires_in", "7776000");
            setResult(Tencent.RESULT_LOGIN, data);
        } else {
            data.putExtra("ret", 0);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * The QQ account of this device: made once, then kept.
     */
    private String getOpenId() {
        SharedPreferences pref = getSharedPreferences("stand_in_qq", MODE_PRIVATE);
        String openId = pref.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            pref.edit().putString("openid", openId).apply();
        }
        return openId;
    }
}
