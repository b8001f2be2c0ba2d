package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvavia.gamecenter.module.game.detail.activity.GameInfoActivity;
import com.talvavia.gamecenter.module.login.LoginActivity;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.login.StartActivity;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.manager.GameInfoManager;
import com.talvavia.gamecenter.module.play.GamePlayActivity;
import com.talvavia.gamecenter.wxapi.WXEntryActivity;
import com.tencent.smtt.sdk.WebView;

import org.egret.egretruntimelauncher.EgretPayActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An Egret runtime game (game 4) played through the runtime stand-in, which writes on its
 * screen every answer the app's Nest plug-ins hand back to the game.
 */
public class EgretJobsTest extends AppTestBase {

    @Test
    public void runtimeGameGetsUserAfterLoginUnpaidOrderAndShareResult() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        TabActivity tabs = follow(TabActivity.class);
        idleUntil(() -> showsText(tabs.getWindow().getDecorView(), "Sky Racer 天空赛车"));
        tap(clickable(findText(tabs.getWindow().getDecorView(), "Sky Racer 天空赛车")));
        GameInfoActivity detail = follow(GameInfoActivity.class);
        idleUntil(() -> showsText(detail.getWindow().getDecorView(), "打开"));
        tap(findText(detail.getWindow().getDecorView(), "打开"));
        GamePlayActivity play = follow(GamePlayActivity.class);
        View game = play.getWindow().getDecorView();
        idleUntil(() -> server.playCount(0, 4) == 1);

        // Not logged in: the login plug-in asks for a login, which comes back for result.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(showsText(dialog, "亲，请先登录再进行游戏哦"));
        tap(findText(dialog, "确定"));
        Intent loginIntent = shadowOf(play).peekNextStartedActivityForResult().intent;
        LoginActivity login = follow(LoginActivity.class);
        tap(login.findViewById(R.id.login_wexin_login_bt));
        follow(WXEntryActivity.class);
        idleUntil(login::isFinishing);
        shadowOf(play).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(texts(game).contains("login.checkLogin: {\"result\":\"0\",\"spLogin\":\"1\",\"userId\":\"" + LoginHelper.getLoginUid() + "\""));

        // Pay: the shop's page answers unpaid, and its link back (followed as a browser does) fails the order.
        tap(findText(game, "支付"));
        Intent payIntent = shadowOf(play).peekNextStartedActivityForResult().intent;
        EgretPayActivity pay = follow(EgretPayActivity.class);
        WebView page = findView(pay.getWindow().getDecorView(), WebView.class);
        String html = fetch(page.getUrl());
        assertTrue(html.contains("订单未支付"));
        Matcher link = Pattern.compile("href=\"([^\"]*pay_result[^\"]*)\"").matcher(html);
        assertTrue(link.find());
        page.getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
        shadowOf(play).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(texts(game).contains("pay: {\"result\":\"2\"}"));

        // Share to a WeChat friend: WeChat's answer comes back to the game.
        tap(findText(game, "分享"));
        tap(clickable(findText(game, "微信好友")));
        follow(WXEntryActivity.class);
        idleUntil(() -> texts(game).contains("share: {\"status\":1,\"share\":\"0\"}"));
        assertEquals(1, server.playCount(0, 4));
    }

    /**
     * Logged in, the game gets the user without a dialog; a pay result on the same request code 1
     * (Back: cancelled) goes to the pay plug-in and is not taken for a login.
     */
    @Test
    public void loggedInUserGoesStraightToGameAndPayResultIsNotALogin() {
        logIn(10001);
        GameInfoManager.getInstance().getGameInfo(4, null);
        idleUntil(() -> GameInfoManager.getInstance().getGameInfo(4) != null);
        Intent intent = new Intent().putExtra("game_id", 4);
        GamePlayActivity play = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
        View game = play.getWindow().getDecorView();
        idleUntil(() -> texts(game).contains("\"userId\":\"10001\""));
        assertNull(ShadowDialog.getLatestDialog());

        tap(findText(game, "支付"));
        Intent payIntent = shadowOf(play).peekNextStartedActivityForResult().intent;
        EgretPayActivity pay = follow(EgretPayActivity.class);
        pay.onBackPressed();
        shadowOf(play).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(texts(game).contains("pay: {\"result\":\"1\"}"));
        assertEquals(1, texts(game).split("login.checkLogin").length - 1);
    }

    /** The texts of all shown TextViews under the root. */
    private static String texts(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder(root instanceof TextView ? ((TextView) root).getText() + "\n" : "");
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** A page as a browser gets it from the server stand-in. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
