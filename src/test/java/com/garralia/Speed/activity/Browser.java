package com.garralia.Speed.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garralia.Speed.callbacks.BackgroundTasks;
import com.garralia.Speed.preferences.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the browser as a user does: MainActivity with a VIEW intent, in a given layout mode. */
final class Browser {

    private Browser() {
    }

    static ActivityController<MainActivity> launch(int layoutMode, String url) {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.init(context);
        AppPreferences.setLayoutMode(layoutMode);
        Intent intent = new Intent(Intent.ACTION_VIEW, url == null ? null : Uri.parse(url), context,
                MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    static MainActivity start(int layoutMode, String url) {
        return launch(layoutMode, url).get();
    }

    /** Once both background threads meet at a barrier, all queued before them has run; then the main looper runs. */
    static void settle() throws Exception {
        CyclicBarrier barrier = new CyclicBarrier(3);
        for (int i = 0; i < 2; i++) {
            BackgroundTasks.execute(() -> {
                try {
                    barrier.await(5, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
            });
        }
        barrier.await(5, TimeUnit.SECONDS);
        idle();
    }

    /** Runs what the main looper has pending, as the phone would between two touches. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms, running what falls due, as the screen's frames would. */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until done holds, for up to five seconds: the app's background tasks post back to it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
