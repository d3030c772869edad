package com.garsavik.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Android's part for the app under Robolectric: starts the activities the app asks for and puts
 * them in front, closes the finished ones and resumes the one below, and runs the main looper's
 * clock on in step with real time (network answers arrive on other threads).
 */
final class AppHost {

    private static final long STEP_MS = 50;

    private final Application app = RuntimeEnvironment.getApplication();
    /** Front first. */
    private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
    /** Every activity started, in order, with its intent. */
    private final List<Intent> started = new ArrayList<>();

    /** Starts an activity as the launcher or the app would, and follows what it starts. */
    void start(Intent intent) {
        launch(intent);
        follow();
    }

    Activity front() {
        return stack.isEmpty() ? null : stack.getFirst().get();
    }

    /** The last intent that started an activity of that type, or null. */
    Intent started(Class<? extends Activity> type) {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (type.getName().equals(started.get(i).getComponent().getClassName())) {
                return started.get(i);
            }
        }
        return null;
    }

    /** The open activity of that type nearest the front, or null. */
    <T extends Activity> T find(Class<T> type) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (type.isInstance(controller.get())) {
                return type.cast(controller.get());
            }
        }
        return null;
    }

    /** The user leaves the front activity and comes back to it, as when the screen goes off and on. */
    void leaveAndReturnToFront() {
        stack.getFirst().pause().stop().restart().resume();
    }

    /** Rebuilds the front activity from its saved state, as after a process restore. */
    void recreateFront() {
        stack.getFirst().recreate();
    }

    /** What is on screen: the front activity, then the dialogs showing, last shown last. */
    List<Object> screens() {
        List<Object> screens = new ArrayList<>();
        if (front() != null) {
            screens.add(front());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                screens.add(dialog);
            }
        }
        return screens;
    }

    /** Lets the app run for the given time. */
    void run(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            follow();
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the app run until the condition holds; fails after ten seconds. */
    void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; in front: " + front());
            }
            run(Duration.ofMillis(STEP_MS));
        }
    }

    private void follow() {
        for (boolean changed = true; changed; ) {
            changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                launch(next);
                changed = true;
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    close(controller);
                    changed = true;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(no activity for " + intent + ")");
                return;
            }
            name = info.activityInfo.name;
            intent = new Intent(intent).setClassName(app, name);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        started.add(intent);
        ActivityController<? extends Activity> below = stack.peekFirst();
        if (below != null) {
            below.pause();
        }
        stack.addFirst(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    private void close(ActivityController<? extends Activity> controller) {
        boolean front = controller == stack.getFirst();
        stack.remove(controller);
        if (front) {
            controller.pause();
            if (!stack.isEmpty()) {
                stack.getFirst().restart().resume();
            }
            controller.stop();
        }
        controller.destroy();
    }
}
