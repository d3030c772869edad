package com.garsavik.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garsavik.server.LocalServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The local server for a test run (the app's hosts point at it: app.server, read by MyApplication),
 * and a wait that lets the main looper run while a request is under way.
 */
public final class TestSupport {

    private static LocalServer sServer;

    private TestSupport() {
    }

    /** This sandbox's server (each Robolectric sandbox has its own statics), named in app.server. */
    public static synchronized LocalServer server() {
        if (sServer == null) {
            try {
                sServer = LocalServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("app.server", sServer.url());
        return sServer;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
