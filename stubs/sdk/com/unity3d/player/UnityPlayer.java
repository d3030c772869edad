// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer of a Unity export): an
// empty view that keeps the messages sent to the game; the game's calls into the app are the
// activity's own public methods (callApp), which a test calls in its place.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    private static final List<String[]> MESSAGES = new CopyOnWriteArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusableInTouchMode(true);
    }

    /** The messages sent to the game, oldest first, each {object, method, message}. */
    public static List<String[]> messages() {
        return MESSAGES;
    }

    public static void UnitySendMessage(String obj, String method, String message) {
        MESSAGES.add(new String[]{obj, method, message});
    }

    public void newIntent(Intent intent) {
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public boolean injectEvent(MotionEvent event) {
        return false;
    }
}
