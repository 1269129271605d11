package com.garralia.Speed.window;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.preferences.AppPreferences;
import com.garralia.Speed.update.DisplayUtils;

/**
 * The floating browser: the window holds the activity's main layout while the activity is in the
 * background. The window's tag is the activity.
 */
public final class SpeedWindow extends XWindow {

    @Override
    final void createAndAttachView(WindowView window, FrameLayout body) {
        BrowserActivity activity = BrowserActivity.getInstance();
        window.setTag(activity);
        body.addView(BrowserActivity.detachMainLayout(), 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setFloatingMode(true);
    }

    // The bounds saved when the window was last maximized, else three quarters of the screen
    @Override
    final XLayoutParams getParams(WindowView window) {
        int[] bounds = AppPreferences.getWindowBounds();
        if (bounds == null) {
            bounds = new int[] {window.fullWidth * 3 / 4, window.fullHeight * 3 / 4,
                    window.fullWidth / 8, window.fullHeight / 8};
        }
        XLayoutParams params = new XLayoutParams(bounds[0], bounds[1], bounds[2], bounds[3]);
        params.minWidth = DisplayUtils.dpToPx(200);
        params.minHeight = DisplayUtils.dpToPx(200);
        params.maxWidth = window.fullWidth;
        params.maxHeight = window.fullHeight;
        return params;
    }
}
