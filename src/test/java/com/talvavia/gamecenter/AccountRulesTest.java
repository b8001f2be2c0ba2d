/*
 * Checks three account rules through the app's own login code. First, a user stored by
 * LoginHandler.handlerLoginSuccess keeps every field until LoginHelper.doLogout clears it and
 * starts LoginActivity. Second, LoginActivity reacts only to login broadcasts sent through its own
 * static methods, and ignores look-alikes from elsewhere. Third, EditNickActivity never sends a
 * blank nickname and never keeps a name the server refuses.
 */
package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginActivity;
import com.talvavia.gamecenter.module.login.LoginHandler;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.main.me.EditNickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The rules the account jobs rest on: the stored login, the login broadcasts' token, the nickname check. */
public class AccountRulesTest extends AppTestBase {

    /**
     * Builds a User with every field derived from the uid, so the stored copy can be checked field
     * by field; uid 10004 gives sid "sid_10004", WeChat id "wx_10004" and push id "push_10004".
     */
    private static User user(long uid, String nickname) {
        User user = new User();
        user.setUid(uid);
        user.setSid("sid_" + uid);
        user.setNickname(nickname);
        user.setAvatar_url("http://server.example/img/avatar_" + uid + ".png");
        user.setWechat_id("wx_" + uid);
        user.setRegister_time(1500000000L);
        user.setPush_id("push_" + uid);
        return user;
    }

    @Test
    public void storedUserKeepsEveryFieldUntilLogoutStoresAnEmptyOne() {
        // Stores the user through the same call a real login ends in, so LoginHelper reads back
        // what the app itself persisted.
        LoginHandler.handlerLoginSuccess(user(10004, "Bob"));
        User stored = LoginHelper.getLoginUser();
        assertTrue(LoginHelper.isLogin());
        assertEquals(10004, stored.getUid());
        assertEquals("sid_10004", stored.getSid());
        assertEquals("Bob", stored.getNickname());
        assertEquals("http://server.example/img/avatar_10004.png", stored.getAvatar_url());
        assertEquals("wx_10004", stored.getWechat_id());
        assertEquals(1500000000L, stored.getRegister_time());
        assertEquals("push_10004", stored.getPush_id());

        // doLogout is given a created, started and resumed Activity; after it the getters return
        // empty strings, not null.
        LoginHelper.doLogout(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(LoginHelper.isLogin());
        assertEquals("", LoginHelper.getSid());
        assertEquals("", LoginHelper.getNickName());
        // The intent the logout started must open LoginActivity with login_enter_new_tab set to
        // true.
        Intent next = AccountJobsTest.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login_enter_new_tab", false));
    }

    @Test
    public void loginScreenTakesOnlyItsOwnProcesssLoginBroadcasts() {
        // The login screen is fully set up before anything is broadcast, so it is live when the
        // broadcasts arrive.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Another app's broadcast with the same action and extras, but not this process's token.
        Intent forged = new Intent("login_success");
        forged.putExtra("login_user", user(10005, "莉莉"));
        forged.putExtra("broadcast_token", "guessed");
        RuntimeEnvironment.getApplication().sendBroadcast(forged);
        // Nor a WeChat code that another app hands in.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("wx_auth_success").putExtra("access_token", "code_from_elsewhere"));
        // Idling the main looper delivers both broadcasts; neither may store a user or make the
        // app call wechat_login_fanqie with the foreign code.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginHelper.isLogin());
        assertFalse(server.requests().contains("server.example/login_api_v2/wechat_login_fanqie"));

        // A failure sent through the screen's own method is heard: its message is toasted, no user
        // is stored and the screen stays open.
        LoginActivity.sendLoginFailBroadcast("授权失败");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginHelper.isLogin());
        assertFalse(login.isFinishing());

        LoginActivity.sendLoginSuccessBroadcast(user(10005, "莉莉"));
        // The looper's clock is moved on 1000 ms rather than just idled, and only then are the
        // stored uid and the finishing screen checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(10005, LoginHelper.getLoginUid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void nicknameOfSpacesIsNeverSentAndARefusedOneIsNotStored() {
        // Uid 10001's seeded nickname is 小明, as the checks after the refused change show.
        logIn(10001);
        EditNickActivity edit = Robolectric.buildActivity(EditNickActivity.class).setup().get();
        EditText field = edit.findViewById(R.id.edit_nick_edit);

        // Three spaces count as empty, so the toast appears at once; the 200 ms wait gives any
        // network thread time before the check that no update request reached the server.
        field.setText("   ");
        tap(findText(edit.getWindow().getDecorView(), "完成"));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        idleFor(200);
        assertFalse(server.requests().contains("server.example/user_api/update"));

        // A newer login elsewhere ends this session, so the server refuses the change.
        server.login(10001);
        field.setText("大明");
        tap(findText(edit.getWindow().getDecorView(), "完成"));
        // Waits for the session-replaced toast; neither the stored nor the server's nickname may
        // have become 大明.
        idleUntil(() -> "您的账号已在其他设备上登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明", LoginHelper.getNickName());
        assertEquals("小明", server.nickname(10001));
        assertFalse(edit.isFinishing());
    }
}
