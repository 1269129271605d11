package com.garralia.Speed.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garralia.Speed.preferences.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    /** Runs what the main looper has pending, as the phone would between two touches. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
