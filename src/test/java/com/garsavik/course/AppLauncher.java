package com.garsavik.course;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start command (README): starts the local server, points the app at it (app.server) and
 * launches SplashActivity as the launcher would, with the Application from the manifest. It runs
 * the main looper on for app.seconds (default 30), prints each screen (activity or dialog) that
 * comes to the front with the texts it shows and saves a picture of it under target/screens/. Taps and input are the
 * user's; it makes none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppLauncher {

    /** A window is captured once it has been up this long. */
    private static final Duration SETTLE = Duration.ofMillis(1500);

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void launch() throws IOException {
        System.out.println("server: " + System.getProperty("app.server"));
        AppHost host = new AppHost();
        host.start(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 30) * 1000;
        Map<Object, Long> seen = new HashMap<>();
        Set<Object> captured = new HashSet<>();
        while (System.currentTimeMillis() < end) {
            for (Object screen : host.screens()) {
                seen.putIfAbsent(screen, System.currentTimeMillis());
                if (!captured.contains(screen) && System.currentTimeMillis() - seen.get(screen) >= SETTLE.toMillis()) {
                    captured.add(screen);
                    capture(screen, captured.size());
                }
            }
            host.run(Duration.ofMillis(100));
        }
        System.out.println("(" + captured.size() + " screens; ended after " + Long.getLong("app.seconds", 30) + " s)");
    }

    /** Prints an activity's or dialog's texts and saves a picture of its window. */
    private static void capture(Object screen, int count) throws IOException {
        Window window = screen instanceof Activity ? ((Activity) screen).getWindow() : ((Dialog) screen).getWindow();
        View root = window.getDecorView();
        String name = screen.getClass().getSimpleName();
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
