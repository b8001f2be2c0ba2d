/*
 * Drives the app's account screens under Robolectric. Each flow starts at StartActivity and the Me
 * tab, and every activity the app starts is followed as the next screen. Assertions check three
 * places: the user LoginHelper holds, what the test server recorded (sessions, nicknames, avatars,
 * feedbacks, requests), and what the screens, toasts and dialogs show. Results from screens the
 * test doesn't run, such as the photo chooser, the clip screen and the QQ screen, are handed back
 * with receiveResult. Asynchronous work is waited for with idleUntil or passTime.
 */
package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvavia.gamecenter.helper.clip.ClipActivity;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginActivity;
import com.talvavia.gamecenter.module.login.LoginHelper;
import com.talvavia.gamecenter.module.login.StartActivity;
import com.talvavia.gamecenter.module.main.me.AboutActivity;
import com.talvavia.gamecenter.module.main.me.EditNickActivity;
import com.talvavia.gamecenter.module.main.me.SelfInfoActivity;
import com.talvavia.gamecenter.module.main.tab.TabActivity;
import com.talvavia.gamecenter.module.mask.tab.MaskTabActivity;
import com.talvavia.gamecenter.wxapi.WXEntryActivity;
import com.tencent.tauth.StandInQQActivity;
import com.umeng.fb.StandInFeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/** Logging in and out, the profile, feedback, the update check and About, as a user runs them. */
public class AccountJobsTest extends AppTestBase {

    /** Launches the app and taps the Me tab: with a login the tab shows, without one LoginActivity opens. */
    static TabActivity startOnMeTab() {
        // setup runs StartActivity through create, start and resume, after which the tabs are
        // expected as the next started screen.
        Robolectric.buildActivity(StartActivity.class).setup();
        TabActivity tabs = follow(TabActivity.class);
        // Cell 3 is the Me tab; without a login, closingLoginReturnsToTheTabs shows the current
        // tab staying at 0.
        tap(tabs.getTabCell(3));
        return tabs;
    }

    /** Like follow, but hands back the controller so the test can move the screen through its life. */
    static <T extends Activity> ActivityController<T> followController(Class<T> expected) {
        // Fails here, naming the class actually started, if the app opened some other screen.
        Intent next = nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Built from the app's own intent, so the activity sees the extras the app sent.
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** The next activity intent the app asked to start (for a host app's screen, too), waited for. */
    static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so the lambda keeps its
        // first non-null hit in the array, which it can assign where a local couldn't be.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void passTime(long millis) {
        // Advances the main looper's clock so that work posted with a delay up to millis runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void weChatLoginFromMeTabStoresTheServersUserAndShowsIt() {
        TabActivity tabs = startOnMeTab();
        LoginActivity login = follow(LoginActivity.class);
        // The login finishes asynchronously after WXEntryActivity is created, hence the wait on
        // isLogin.
        tap(login.findViewById(R.id.login_wexin_login_bt));
        follow(WXEntryActivity.class);
        idleUntil(LoginHelper::isLogin);

        User user = LoginHelper.getLoginUser();
        // Session and nickname must be the ones the server issued for that uid.
        assertEquals(server.sessionOf(user.getUid()), user.getSid());
        assertEquals(server.nickname(user.getUid()), user.getNickname());
        // The login screen finishes only after a delay, so it is checked after a second has
        // passed.
        passTime(1000);
        assertTrue(login.isFinishing());

        tap(tabs.getTabCell(3));
        assertEquals(3, tabs.getCurrentTabIndex());
        assertTrue(showsText(tabs.getWindow().getDecorView(), user.getNickname()));
    }

    @Test
    public void qqLoginAfterLogoutOpensNewMainTabsShowingTheUser() {
        logIn(10004);
        TabActivity oldTabs = startOnMeTab();
        tap(oldTabs.findViewById(R.id.me_self_lay));
        tap(follow(SelfInfoActivity.class).findViewById(R.id.self_info_logout_bt));
        LoginActivity login = follow(LoginActivity.class);

        tap(login.findViewById(R.id.login_qq_login_bt));
        Activity qq = follow(StandInQQActivity.class);
        // The QQ screen's result is handed to the login screen as it would return: the original
        // request intent, plus the code and data that screen set.
        shadowOf(login).receiveResult(qq.getIntent(), shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        TabActivity tabs = follow(TabActivity.class);

        // Logging in again opens new tabs, and the tabs from before the logout are finished.
        assertTrue(oldTabs.isFinishing());
        User user = LoginHelper.getLoginUser();
        assertEquals(server.sessionOf(user.getUid()), user.getSid());
        assertTrue(user.getNickname().startsWith("QQ用户"));
        tap(tabs.getTabCell(3));
        assertTrue(showsText(tabs.getWindow().getDecorView(), user.getNickname()));
        // The token and the session went over HTTPS only.
        assertTrue(server.plainRequests().stream().noneMatch(r -> r.contains("_api")));
    }

    @Test
    public void closingLoginReturnsToTheTabs() {
        TabActivity tabs = startOnMeTab();
        LoginActivity login = follow(LoginActivity.class);
        tap(login.findViewById(R.id.login_close_bt));
        assertTrue(login.isFinishing());
        // Closing login starts no screen, and the tabs fall back to tab 0 with no login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(tabs.isFinishing());
        assertEquals(0, tabs.getCurrentTabIndex());
        assertFalse(LoginHelper.isLogin());
    }

    @Test
    public void logoutEndsTheSessionAndBackFromLoginOpensNewMainTabs() {
        logIn(10001);
        TabActivity tabs = startOnMeTab();
        tap(tabs.findViewById(R.id.me_self_lay));
        SelfInfoActivity self = follow(SelfInfoActivity.class);
        tap(self.findViewById(R.id.self_info_logout_bt));
        LoginActivity login = follow(LoginActivity.class);

        assertTrue(self.isFinishing());
        assertFalse(LoginHelper.isLogin());
        // Logout ends the session on the server too, so 10001 no longer has a session there.
        assertNull(server.sessionOf(10001));

        // Back from login after a logout opens new tabs and finishes the old ones.
        login.onBackPressed();
        follow(TabActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void albumPhotoIsClippedUploadedAndShownAsTheNewAvatar() throws Exception {
        logIn(10001);
        TabActivity tabs = startOnMeTab();
        tap(tabs.findViewById(R.id.me_self_lay));
        SelfInfoActivity self = follow(SelfInfoActivity.class);
        tap(self.findViewById(R.id.self_info_head_image_lay));
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(showsText(choice.getWindow().getDecorView(), "拍照"));
        tap(findText(choice.getWindow().getDecorView(), "相册"));

        // The gallery (the host's) answers with a content Uri of a photo.
        Intent pick = nextStarted();
        // The photo pick goes out as a chooser, so the test answers it with a content Uri whose
        // stream is a generated 400x300 JPEG.
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(self.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(400, 300)));
        shadowOf(self).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        ClipActivity clip = follow(ClipActivity.class);
        tap(clip.findViewById(R.id.clip_title_right_text));
        // The clip screen's confirm sets RESULT_OK with its data, which is then passed back to
        // SelfInfoActivity as its result.
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(self).receiveResult(clip.getIntent(), Activity.RESULT_OK, shadowOf(clip).getResultIntent());

        // The upload runs asynchronously; the avatar url changes only once the image is stored
        // under the bucket path.
        idleUntil(() -> LoginHelper.getLoginUser().getAvatar_url().startsWith(StubServer.BASE + "/qiniu/talvavia-static/"));
        String url = LoginHelper.getLoginUser().getAvatar_url();
        assertEquals(url, server.avatarUrl(10001));
        // The key is what follows the bucket prefix, e.g. BASE/qiniu/talvavia-static/abc.jpg gives
        // abc.jpg; the server must hold an upload under that key.
        String key = url.substring((StubServer.BASE + "/qiniu/talvavia-static/").length());
        assertNotNull(server.upload("talvavia-static", key));
        // The wait ends when the server has seen a request for the uploaded image's path.
        idleUntil(() -> server.requests().contains("server.example/qiniu/talvavia-static/" + key));
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap compressed at quality 90 gives a valid JPEG of the requested size.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void nicknameIsEditedTrimmedSavedAndShown() {
        logIn(10001);
        TabActivity tabs = startOnMeTab();
        tap(tabs.findViewById(R.id.me_self_lay));
        ActivityController<SelfInfoActivity> self = followController(SelfInfoActivity.class);
        tap(self.get().findViewById(R.id.self_info_nick_lay));
        EditNickActivity edit = follow(EditNickActivity.class);
        EditText field = edit.findViewById(R.id.edit_nick_edit);
        // The field opens with the current nickname.
        assertEquals("小明", field.getText().toString());

        tap(edit.findViewById(R.id.edit_nick_delete_btn));
        assertEquals("", field.getText().toString());
        // An empty nickname is refused with a toast, and the screen stays open.
        tap(findText(edit.getWindow().getDecorView(), "完成"));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // Spaces around the name are trimmed before saving, so " 大明 " is stored and shown as 大明.
        field.setText(" 大明 ");
        tap(findText(edit.getWindow().getDecorView(), "完成"));
        idleUntil(edit::isFinishing);
        assertEquals("大明", server.nickname(10001));
        assertEquals("大明", LoginHelper.getNickName());
        // Pausing and resuming makes SelfInfoActivity show the saved nickname, as it would on
        // returning from the edit screen.
        self.pause().resume();
        assertEquals("大明", ((TextView) self.get().findViewById(R.id.self_info_nick_tx)).getText().toString());
    }

    @Test
    public void feedbackIsSentToTheServiceAndAnEmptyOneIsNot() {
        logIn(10001);
        tap(startOnMeTab().findViewById(R.id.me_fb_lay));
        StandInFeedbackActivity feedback = follow(StandInFeedbackActivity.class);
        View screen = feedback.getWindow().getDecorView();
        tap(findText(screen, "发送"));
        // An empty message is refused with a toast, and the screen stays open.
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // Spaces around the text are trimmed before sending, and exactly one feedback record is
        // kept.
        findView(screen, EditText.class).setText("  排行榜希望能看到更多好友  ");
        tap(findText(screen, "发送"));
        idleUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonArray kept = server.data.getAsJsonArray("feedbacks");
        assertEquals(1, kept.size());
        assertEquals("排行榜希望能看到更多好友", kept.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void updateCheckSaysLatestWhenAskedAndShowsANewerVersionInTheDialog() {
        logIn(10001);
        TabActivity tabs = startOnMeTab();
        tap(tabs.findViewById(R.id.check_update));
        // The check runs asynchronously, so the test waits for the toast; at the current version
        // no dialog appears.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A newer version: the silent check at the next start shows it, and so does the user's check.
        JsonObject newest = server.data.getAsJsonObject("update");
        // A version_code of 2 is what marks the update as newer; the name, notes and url fill the
        // dialog and the download.
        newest.addProperty("version_code", 2);
        newest.addProperty("version_name", "1.1");
        newest.addProperty("notes", "新增好友排行");
        newest.addProperty("url", "http://server.example/download/gamecenter-1.1.apk");
        // Cleared so the later assertNull shows that a newer version brings a dialog and no toast.
        ShadowToast.reset();
        // Starting again runs the silent check; its dialog is waited for and then reset, so the
        // manual check's own dialog can be told apart.
        tabs = startOnMeTab();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.reset();
        tap(tabs.findViewById(R.id.check_update));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("新增好友排行", shadowOf(dialog).getMessage().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Confirm opens the url with ACTION_VIEW and dismisses the dialog.
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://server.example/download/gamecenter-1.1.apk", download.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutShowsTheVersionAndTheTwentyFourthLogoTapOpensTheMask() {
        logIn(10001);
        TabActivity tabs = startOnMeTab();
        tap(tabs.findViewById(R.id.me_about_lay));
        AboutActivity about = follow(AboutActivity.class);
        assertTrue(showsText(about.getWindow().getDecorView(), "版本号：1.0"));

        View logo = about.findViewById(R.id.activity_about_icon_01);
        // The first 23 taps change nothing; the 24th finishes the tabs and opens MaskTabActivity.
        for (int i = 0; i < 23; i++) {
            tap(logo);
        }
        assertFalse(tabs.isFinishing());
        tap(logo);
        assertTrue(tabs.isFinishing());
        follow(MaskTabActivity.class);
        // About is finished only after half a second has passed.
        passTime(500);
        assertTrue(about.isFinishing());
    }
}
