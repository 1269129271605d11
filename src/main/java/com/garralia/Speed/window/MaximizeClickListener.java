/*
 * Handles the maximize button: saves the window's width, height, x and y through AppPreferences,
 * hides the given view and stretches the window to full screen width and height. It then calls the
 * browser activity's suspend hook, starts MainActivity in a new task and hands off to
 * RestoreWaitRunnable, which polls until the layout reaches full size before showing the view
 * again.
 */
package com.garralia.Speed.window;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.activity.MainActivity;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.update.DisplayUtils;

final class MaximizeClickListener implements View.OnClickListener {
    final WindowView window;
    final View view;

    MaximizeClickListener(WindowView paramWindowView, View paramView) {
        this.window = paramWindowView;
        this.view = paramView;
    }

    @Override
    public final void onClick(View paramView) {

        XWindow.XLayoutParams localXLayoutParams = this.window.getLayoutParams();
        int[] arrSize = new int[] {localXLayoutParams.width, localXLayoutParams.height, localXLayoutParams.x, localXLayoutParams.y};
        AppPreferences.getInstance();
        AppPreferences.saveWindowBounds(arrSize);
        view.setVisibility(View.GONE);

        // Stretch the window over the whole screen, shifted up to hide the title bar
        LayoutHelper localLayoutHelper = window.getLayoutHelper();
        if (localLayoutHelper.params != null) {
            localLayoutHelper.params.x = 0;
            localLayoutHelper.params.y = -DisplayUtils.dpToPx(40);
            localLayoutHelper.params.width = localLayoutHelper.window.fullWidth;
            // y is negative, so subtracting it adds the 40dp back to the height; with fullHeight
            // 1920 and 40dp as 120px, height becomes 2040, the same value RestoreWaitRunnable
            // waits for.
            localLayoutHelper.params.height = localLayoutHelper.window.fullHeight - localLayoutHelper.params.y;
        }
        localLayoutHelper.apply();

        BrowserActivity.getInstance().onSuspend();

        Intent localIntent = new Intent(window.getContext().getApplicationContext(), MainActivity.class);
        // Required when starting an activity from the application context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        window.getContext().getApplicationContext().startActivity(localIntent);


        Handler localHandler = new Handler();
        // The first poll runs 10 ms later on the thread that created this Handler.
        localHandler.postDelayed(new RestoreWaitRunnable(this, localHandler), 10L);

    }
}
