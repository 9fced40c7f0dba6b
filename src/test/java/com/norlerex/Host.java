/*
 * Does the system's part under Robolectric, where started intents are only recorded. startNext
 * builds the activity an intent names, and idle and idleUntil advance the paused main looper while
 * letting background threads run. Tests chain them: click, poll with idleUntil for the intent or
 * toast, then startNext.
 */
package com.norlerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run, which Android does on a device: it starts each activity that the app
 * asks for and runs the main thread. Used by the start and the tests.
 */
final class Host {

    private Host() {
    }

    /** Launches MainActivity as the launcher does and follows it through the welcome screen. */
    static MainActivity launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Builds the welcome screen that the first MainActivity asked for. Its completed fetch
        // later starts MainActivity again, which the wait below catches.
        startNext();
        idleUntil(() -> nextStarted() != null);
        MainActivity home = (MainActivity) startNext();
        // Home is ready once the internet check has answered: offline shows the error, online
        // gives the cards their listeners.
        idleUntil(() -> home.mError.getVisibility() == View.VISIBLE || home.mHistory.hasOnClickListeners());
        return home;
    }

    /** Creates and shows the next activity of the app that was started, or gives null. */
    @SuppressWarnings("unchecked")
    static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Implicit intents, such as choosers or store links, name no component; they are consumed
        // and give null.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drags the view up by its height, as a finger does. */
    static void swipeUp(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, view.getHeight() - 1, 0));
        for (int step = 1; step <= 10; step++) {
            // Each of ten moves rises a tenth of the height, 10 ms apart, so for a 500-pixel view
            // y runs 450, 400, down to 0.
            float y = view.getHeight() * (1 - step / 10f);
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, 0, 0));
        idle();
    }

    static Intent nextStarted() {
        // Peeks without removing, so a poll does not consume the intent that startNext later
        // takes.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Runs the main thread, background work going on meanwhile, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    static void idle() {
        // Runs main-looper tasks due within 20 ms of fake time, such as posts from worker threads.
        // It then sleeps 20 ms of real time so those threads progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
