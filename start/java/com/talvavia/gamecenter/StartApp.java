/*
 * Launches the app under Robolectric and builds the first screen the launcher starts. It then
 * prints that screen's activity class and visible texts and writes a PNG picture of it to
 * target/start-screen.png. Native graphics mode is what lets the draw produce real pixels. The
 * 360x640 mdpi qualifier makes one dp one pixel, so the view's measured size matches the bitmap.
 */
package com.talvavia.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvavia.gamecenter.module.login.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the app from its launcher under Robolectric, follows it to the
 * screen it opens with the server stand-in answering, prints that screen's activity and texts and
 * writes a picture of it to target/start-screen.png. Not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        final Intent[] next = new Intent[1];
        // The launcher starts its next screen through the application, so the intent is read from
        // the application's shadow instead of the launcher's.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> shown = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        // Robolectric does not launch a started activity by itself, so it is built from the intent
        // and driven to resumed here.
        Activity activity = Robolectric.buildActivity(shown, next[0]).setup().get();
        // Gives the screen's asynchronous loads three seconds of main-looper time before the
        // screen is read.
        idleFor(3000);

        View root = activity.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getName());
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Texts on screen:" + texts);

        // The decor view is never laid out by a window here, so it is measured and laid out at
        // exactly the bitmap's size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order and puts each non-empty TextView on its own
     * indented line. A view that is not VISIBLE is skipped with its whole subtree.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
