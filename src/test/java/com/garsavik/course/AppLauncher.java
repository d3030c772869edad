package com.garsavik.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garsavik.jigsawpuzzle.a.main.SplashActivity;
import com.garsavik.testing.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the local server, points the app at it (app.server) and
 * launches SplashActivity as the launcher would, with the Application from the manifest. It runs
 * the main looper on for app.seconds (default 30), prints each screen that comes to the front with
 * the texts it shows and saves a picture of it under target/screens/. Taps and input are the
 * user's; it makes none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** A screen is captured once it has stayed in front this long. */
    private static final Duration SETTLE = Duration.ofMillis(1500);

    @BeforeClass
    public static void startServer() {
        System.setProperty("app.server", TestSupport.server().url());
    }

    @Test
    public void launch() throws IOException {
        System.out.println("server: " + System.getProperty("app.server"));
        AppHost host = new AppHost();
        host.start(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 30) * 1000;
        Window shown = null;
        Window pending = null;
        long since = 0;
        int count = 0;
        while (System.currentTimeMillis() < end) {
            Window front = host.frontWindow();
            if (front != pending && front != shown) {
                pending = front;
                since = System.currentTimeMillis();
            }
            if (pending != null && System.currentTimeMillis() - since >= SETTLE.toMillis()) {
                capture(host.front(), pending, ++count);
                shown = pending;
                pending = null;
            }
            host.run(Duration.ofMillis(100));
        }
        if (pending != null) {
            capture(host.front(), pending, ++count);
        }
        System.out.println("(" + count + " screens; ended after the set time)");
    }

    private static void capture(Activity activity, Window window, int count) throws IOException {
        View root = window.getDecorView();
        boolean dialog = window != activity.getWindow();
        String name = activity.getClass().getSimpleName() + (dialog ? "-dialog" : "");
        System.out.println("== " + name);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens", String.format("%02d-%s.png", count, name));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (picture: " + file + ")");
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
