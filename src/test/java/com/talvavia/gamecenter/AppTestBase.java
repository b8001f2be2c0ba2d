package com.talvavia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvavia.gamecenter.model.entity.User;
import com.talvavia.gamecenter.module.login.LoginHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs each test against a fresh server stand-in on 127.0.0.1:80 (the hosts file maps the app's
 * host names there) and offers the steps a user takes: start an activity, follow the one it opens,
 * wait for the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The app's singletons, which would otherwise carry one test's application and data into the next. */
    private static final String[] SINGLETONS = {"base.TaskManager", "helper.pref.LoginPref", "helper.pref.PrefUtil",
            "helper.pref.PrefUserUtil", "model.baseStore.DBHelper", "module.login.WXLogin", "module.manager.ActManager",
            "module.manager.GameInfoManager", "module.manager.GameFriendPlayManager", "module.manager.HomeFriendPlayManager",
            "module.manager.RecentPlayManager", "module.manager.GamePlayerManager", "module.manager.GameRankManager",
            "module.manager.HomeManager", "module.manager.CateInfoManager", "module.manager.GameListManager"};

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName("com.talvavia.gamecenter." + name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    if (field.get(null) instanceof java.io.Closeable) {
                        ((java.io.Closeable) field.get(null)).close();
                    }
                    field.set(null, null);
                }
            }
        }
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seeded user in on the server and stores it the way the app does after a login; returns the live sid. */
    protected String logIn(long uid) {
        User user = new Gson().fromJson(server.user(uid), User.class);
        user.setSid(server.login(uid));
        LoginHandler.handlerLoginSuccess(user);
        return user.getSid();
    }

    /** Runs the main looper, with pauses for the network threads, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending network answers arrive for a while without waiting on a condition. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app asked to start, waited for and then created, started and resumed. */
    public static <T extends Activity> T follow(Class<T> expected) {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Taps a view as a user does. */
    public static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view a tap on this one reaches: itself or the nearest ancestor with a click listener. */
    public static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first view of the type under the root (the root included), or null. */
    public static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when a shown TextView under the root reads exactly the text. */
    public static boolean showsText(View root, String text) {
        return findText(root, text) != null;
    }

    /** The first shown TextView under the root that reads exactly the text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
